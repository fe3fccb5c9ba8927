// Stand-in for the host server's mark of an entity kept in MongoDB.
package org.graylog2.database;

public interface MongoEntity {
}
