// Stand-in for the host server's defaults of an entity listing (its default sort).
package org.graylog2.rest.resources.entities;

public record EntityDefaults(Sorting sort) {
    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private Sorting sort;

        public Builder sort(Sorting sort) {
            this.sort = sort;
            return this;
        }

        public EntityDefaults build() {
            return new EntityDefaults(sort);
        }
    }
}
