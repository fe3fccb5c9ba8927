// Stand-in for the host server's REST body writer of a chunk of exported messages; the media types a
// writer produces are named by its @Produces annotation.
package org.zennoren.plugins.views.search.export;

import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.ext.MessageBodyWriter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public interface SimpleMessageChunkWriter extends MessageBodyWriter<SimpleMessageChunk> {
    @Override
    default boolean isWriteable(Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
        return SimpleMessageChunk.class.equals(type);
    }
}
