// Stand-in for the host server's column metadata of an entity listing.
package org.graylog2.rest.resources.entities;

import org.graylog2.search.SearchQueryField;

public record EntityAttribute(String id, String title, SearchQueryField.Type type, boolean hidden,
                              boolean searchable, boolean sortable) {
    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String id;
        private String title;
        private SearchQueryField.Type type;
        private boolean hidden;
        private boolean searchable;
        private boolean sortable = true;

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder type(SearchQueryField.Type type) {
            this.type = type;
            return this;
        }

        public Builder hidden(boolean hidden) {
            this.hidden = hidden;
            return this;
        }

        public Builder searchable(boolean searchable) {
            this.searchable = searchable;
            return this;
        }

        public Builder sortable(boolean sortable) {
            this.sortable = sortable;
            return this;
        }

        public EntityAttribute build() {
            return new EntityAttribute(id, title, type, hidden, searchable, sortable);
        }
    }
}
