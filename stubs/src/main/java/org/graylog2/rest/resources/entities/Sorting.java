// Stand-in for the host server's sort field and direction of an entity listing.
package org.graylog2.rest.resources.entities;

public record Sorting(String id, Direction direction) {
    public enum Direction {
        ASC, DESC
    }

    public static Sorting create(String id, Direction direction) {
        return new Sorting(id, direction);
    }
}
