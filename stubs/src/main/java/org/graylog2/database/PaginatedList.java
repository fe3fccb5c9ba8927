// Stand-in for the host server's paginated list: one page of a listing, its place and the totals.
package org.graylog2.database;

import java.util.List;

/**
 * total counts what the query and filter matched; grandTotal counts everything stored.
 */
public record PaginatedList<E>(List<E> delegate, int total, int page, int perPage, long grandTotal) {
}
