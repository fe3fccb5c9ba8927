// Stand-in for the host server's stream: its id, title and the index set it writes to.
package org.graylog2.plugin.streams;

public class Stream {
    private final String id;
    private final String title;
    private final String indexSetId;

    public Stream(String id, String title, String indexSetId) {
        this.id = id;
        this.title = title;
        this.indexSetId = indexSetId;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIndexSetId() {
        return indexSetId;
    }
}
