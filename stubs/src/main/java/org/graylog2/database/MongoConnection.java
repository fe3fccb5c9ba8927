// Stand-in for the host server's MongoDB connection: the database the server hands its plug-ins.
package org.graylog2.database;

import com.mongodb.client.MongoClients;
import com.mongodb.client.MongoDatabase;

public class MongoConnection {
    private final MongoDatabase database;

    public MongoConnection(String connectionString, String databaseName) {
        this.database = MongoClients.create(connectionString).getDatabase(databaseName);
    }

    public MongoDatabase getMongoDatabase() {
        return database;
    }
}
