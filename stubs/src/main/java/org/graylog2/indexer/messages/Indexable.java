// Stand-in for the host server's indexable message: a document with an id and a timestamp.
package org.graylog2.indexer.messages;

import java.util.Map;

import org.joda.time.DateTime;

public interface Indexable {
    String getId();

    DateTime getTimestamp();

    /**
     * The document's fields; its "timestamp" is getTimestamp().
     */
    Map<String, Object> toElasticSearchObject();
}
