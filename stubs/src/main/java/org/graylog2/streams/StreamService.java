// Stand-in for the host server's stream service, holding the streams in memory.
package org.graylog2.streams;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.graylog2.database.NotFoundException;
import org.graylog2.plugin.streams.Stream;

/**
 * Kept in memory only; the server stores streams in MongoDB.
 */
public class StreamService {
    private final Map<String, Stream> streams = new ConcurrentHashMap<>();

    public Stream load(String id) throws NotFoundException {
        final Stream stream = streams.get(id);
        if (stream == null) {
            throw new NotFoundException("Stream <" + id + "> not found");
        }
        return stream;
    }

    public String save(Stream stream) {
        streams.put(stream.getId(), stream);
        return stream.getId();
    }
}
