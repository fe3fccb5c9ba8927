/*
 * Blocks deletion of a stream whose data lake catalog entry shows it still routes or holds data
 * lake data, by throwing StreamGuardException. Each check looks up the stream id through the
 * injected catalog service.
 */
package org.zennoren.plugins.datawarehouse.rest;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Optional;

import org.zennoren.plugins.datawarehouse.CatalogEntry;
import org.zennoren.plugins.datawarehouse.DataLakeCatalogService;
import org.graylog2.streams.StreamDeletionGuard;
import org.graylog2.streams.StreamGuardException;

@Singleton
public class DataLakeStreamDeletionGuard implements StreamDeletionGuard {
    private final DataLakeCatalogService catalogService;

    @Inject
    public DataLakeStreamDeletionGuard(DataLakeCatalogService catalogService) {
        this.catalogService = catalogService;
    }

    @Override
    public void checkGuard(String streamId) throws StreamGuardException {
        Optional<CatalogEntry> optionalCatalogEntry = catalogService.findByStreamId(streamId);
        if (optionalCatalogEntry.isPresent()) {
            final CatalogEntry catalogEntry = optionalCatalogEntry.get();
            // Any one condition blocks deletion: data lake enabled, an Iceberg table identifier
            // set, or a record count above zero. A null count counts as zero, and a stream with no
            // catalog entry always passes.
            if (catalogEntry.dataWareHouseEnabled() || catalogEntry.icebergTableIdentifier() != null || (catalogEntry.recordCount() != null && catalogEntry.recordCount() > 0L)) {
                throw new StreamGuardException("Not able to delete " + catalogEntry.lastKnownStreamTitle()+ ". Stream is routing data into the Data Lake. " +
                    "Please disable Data Lake and delete the complete archive");
            }
        }
    }
}
