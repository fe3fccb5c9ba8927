// Stand-in for the host server's paginated REST response: a page of a listing under its list key.
package org.graylog2.rest.models;

import org.graylog2.database.PaginatedList;

public record PaginatedResponse<T>(String listKey, PaginatedList<T> paginatedList) {
    public static <T> PaginatedResponse<T> create(String listKey, PaginatedList<T> paginatedList) {
        return new PaginatedResponse<>(listKey, paginatedList);
    }
}
