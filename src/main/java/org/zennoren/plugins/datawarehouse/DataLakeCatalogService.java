package org.zennoren.plugins.datawarehouse;

import com.mongodb.client.MongoCollection;
import com.mongodb.client.model.Filters;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Optional;

import org.graylog2.database.MongoConnection;

/**
 * The Data Lake catalog: one entry per stream whose data is archived in the Data Lake.
 */
@Singleton
public class DataLakeCatalogService {
    public static final String COLLECTION_NAME = "data_lake_catalog";

    private final MongoCollection<CatalogEntry> collection;

    @Inject
    public DataLakeCatalogService(MongoConnection mongoConnection) {
        this.collection = mongoConnection.getMongoDatabase().getCollection(COLLECTION_NAME, CatalogEntry.class);
    }

    public Optional<CatalogEntry> findByStreamId(String streamId) {
        return Optional.ofNullable(collection.find(Filters.eq("stream_id", streamId)).first());
    }
}
