package org.zennoren.plugins.datawarehouse;

import java.time.Instant;
import java.util.List;

import org.bson.BsonType;
import org.bson.codecs.pojo.annotations.BsonId;
import org.bson.codecs.pojo.annotations.BsonProperty;
import org.bson.codecs.pojo.annotations.BsonRepresentation;

/**
 * One stream's Data Lake archive, stored as a document of the catalog collection.
 */
public record CatalogEntry(@BsonId @BsonRepresentation(BsonType.OBJECT_ID) String id,
                           @BsonProperty("stream_id") String streamId,
                           @BsonProperty("last_known_stream_title") String lastKnownStreamTitle,
                           @BsonProperty("data_warehouse_enabled") boolean dataWareHouseEnabled,
                           @BsonProperty("iceberg_table_identifier") String icebergTableIdentifier,
                           @BsonProperty("record_count") Long recordCount) {

    /**
     * An index a restore wrote into, with the id of its index set.
     */
    public record RestoreIndex(@BsonProperty("index_set_id") String indexSetId,
                               @BsonProperty("index_name") String indexName) {
    }

    /**
     * One retrieval of the archive's rows between from and to into restore indices.
     */
    public record RestoreOperation(@BsonProperty("id") String id,
                                   @BsonProperty("restored_indices") List<RestoreIndex> restoredIndices,
                                   @BsonProperty("from") Instant from,
                                   @BsonProperty("to") Instant to,
                                   @BsonProperty("restored_at") Instant restoredAt,
                                   @BsonProperty("restored_documents") long restoredDocuments,
                                   @BsonProperty("index_failures") long indexFailures,
                                   @BsonProperty("partially_restored") boolean partiallyRestored) {
    }
}
