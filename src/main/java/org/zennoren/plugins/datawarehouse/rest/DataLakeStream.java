/*
 * Holds one data lake archive as a REST record with snake_case JSON names, plus the list-view
 * metadata for a page of these records: which attributes exist, how each is shown, and a default
 * ascending sort by stream title.
 */
package org.zennoren.plugins.datawarehouse.rest;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import org.zennoren.plugins.datawarehouse.CatalogEntry;
import org.graylog2.rest.resources.entities.EntityAttribute;
import org.graylog2.rest.resources.entities.EntityDefaults;
import org.graylog2.rest.resources.entities.Sorting;
import org.graylog2.search.SearchQueryField;

public record DataLakeStream(@JsonProperty(ARCHIVE_ID) String archiveId,
                             @JsonProperty("stream_id") String streamId,
                             @JsonProperty("last_known_stream_title") String lastKnownStreamTitle) {
    /**
     * The JSON name of archiveId is this constant, so the serialized field and the hidden
     * attribute id are both "id".
     */
    public static final String ARCHIVE_ID = "id";
    /**
     * Serves as the id of the visible, searchable attribute and as the default sort field, and
     * equals the JSON name given to lastKnownStreamTitle.
     */
    public static final String DEFAULT_SORT_FIELD = "last_known_stream_title";

    /**
     * The archive id is hidden and neither searchable nor sortable; the title attribute leaves
     * sortable unset, so the builder's default applies.
     */
    public static final List<EntityAttribute> ENTITY_ATTRIBUTES = List.of(
            EntityAttribute.builder()
                    .id(ARCHIVE_ID)
                    .title("Archive Id")
                    .type(SearchQueryField.Type.OBJECT_ID)
                    .hidden(true)
                    .searchable(false)
                    .sortable(false)
                    .build(),
            EntityAttribute.builder()
                    .id(DEFAULT_SORT_FIELD)
                    .title("Last known stream title")
                    .type(SearchQueryField.Type.STRING)
                    .hidden(false)
                    .searchable(true)
                    .build()
    );
    public static final EntityDefaults ENTITY_DEFAULTS = EntityDefaults.builder()
            .sort(Sorting.create(DEFAULT_SORT_FIELD, Sorting.Direction.ASC))
            .build();

    /**
     * Copies only id, stream id and last known title from the catalog entry.
     */
    public static DataLakeStream fromCatalogEntry(CatalogEntry catalogEntry) {
        return new DataLakeStream(catalogEntry.id(), catalogEntry.streamId(), catalogEntry.lastKnownStreamTitle());
    }
}
