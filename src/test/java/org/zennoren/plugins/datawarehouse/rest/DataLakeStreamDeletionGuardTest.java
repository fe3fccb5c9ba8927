/*
 * Picks DataLakeStreamDeletionGuard out of the injected set of StreamDeletionGuard and seeds the
 * data lake catalog collection in MongoDB with five entries. It then checks which stream ids the
 * guard refuses to let be deleted.
 */
package org.zennoren.plugins.datawarehouse.rest;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.TypeLiteral;

import java.util.Set;

import org.bson.types.ObjectId;
import org.graylog2.StandInHost;
import org.graylog2.database.MongoConnection;
import org.graylog2.streams.StreamDeletionGuard;
import org.graylog2.streams.StreamGuardException;
import org.junit.jupiter.api.Test;
import org.zennoren.plugins.datawarehouse.CatalogEntry;
import org.zennoren.plugins.datawarehouse.DataLakeCatalogService;

class DataLakeStreamDeletionGuardTest {
    private final Injector injector = StandInHost.injector();

    @Test
    void refusesStreamsRoutingIntoTheDataLake() throws Exception {
        // orElseThrow fails the test if the guard is not bound into the set.
        final StreamDeletionGuard guard = injector.getInstance(Key.get(new TypeLiteral<Set<StreamDeletionGuard>>() {}))
                .stream().filter(DataLakeStreamDeletionGuard.class::isInstance).findFirst().orElseThrow();
        final var catalog = injector.getInstance(MongoConnection.class).getMongoDatabase()
                .getCollection(DataLakeCatalogService.COLLECTION_NAME, CatalogEntry.class);

        // Each entry sets at most one reason to refuse: enabled, a table name, or a record count.
        // The loops below show any one is enough. A count of 0, no reason at all, or no entry lets
        // deletion go ahead.
        catalog.insertOne(entry("enabled", true, null, null));
        catalog.insertOne(entry("table", false, "logs.stream_table", null));
        catalog.insertOne(entry("counted", false, null, 3L));
        catalog.insertOne(entry("unset", false, null, null));
        catalog.insertOne(entry("empty", false, null, 0L));

        for (String streamId : new String[]{"enabled", "table", "counted"}) {
            final var e = assertThrows(StreamGuardException.class, () -> guard.checkGuard(streamId));
            // The refusal message opens with the catalog title, not the bare id.
            assertTrue(e.getMessage().startsWith("Not able to delete Title of " + streamId + ". "), e.getMessage());
        }
        for (String streamId : new String[]{"unset", "empty", "no-entry"}) {
            assertDoesNotThrow(() -> guard.checkGuard(streamId));
        }
    }

    private static CatalogEntry entry(String streamId, boolean enabled, String table, Long recordCount) {
        // A fresh ObjectId gives each entry its own id, and the title built here is what the
        // refusal message quotes.
        return new CatalogEntry(new ObjectId().toHexString(), streamId, "Title of " + streamId, enabled, table, recordCount);
    }
}
