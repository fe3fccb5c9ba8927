// Stand-in for the host server's searchable entity field; only its value types are used.
package org.graylog2.search;

public final class SearchQueryField {
    public enum Type {
        STRING, OBJECT_ID
    }

    private SearchQueryField() {
    }
}
