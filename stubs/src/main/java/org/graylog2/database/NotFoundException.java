// Stand-in for the host server's exception for an entity that does not exist.
package org.graylog2.database;

public class NotFoundException extends Exception {
    public NotFoundException(String message) {
        super(message);
    }
}
