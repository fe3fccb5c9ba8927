// Stand-in for the host server's action of an event procedure step: a title and what the action does.
package org.zennoren.events.procedures;

public record ActionDto(String title, ActionConfig config) {
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private String title;
        private ActionConfig config;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder config(ActionConfig config) {
            this.config = config;
            return this;
        }

        public ActionDto build() {
            return new ActionDto(title, config);
        }
    }
}
