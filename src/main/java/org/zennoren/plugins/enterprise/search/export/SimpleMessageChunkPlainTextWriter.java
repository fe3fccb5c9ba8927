/*
 * Renders a chunk of exported messages as text lines, one a message ending in a newline, and
 * writes them as UTF-8 in a single call.
 */
package org.zennoren.plugins.enterprise.search.export;

import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.MultivaluedMap;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.stream.Collectors;

import org.zennoren.plugins.enterprise.PlainTextExportFormat;
import org.zennoren.plugins.views.search.export.SimpleMessageChunk;
import org.zennoren.plugins.views.search.export.SimpleMessageChunkWriter;

/**
 * Writes each message of a chunk as one line: its values of the chunk's fields, in order, separated by
 * a space; a missing value is an empty string.
 */
@Produces(PlainTextExportFormat.MEDIA_TYPE)
public class SimpleMessageChunkPlainTextWriter implements SimpleMessageChunkWriter {
    @Override
    public void writeTo(SimpleMessageChunk chunk, Class<?> type, Type genericType, Annotation[] annotations,
                        MediaType mediaType, MultivaluedMap<String, Object> httpHeaders,
                        OutputStream entityStream) throws IOException {
        final StringBuilder out = new StringBuilder();
        for (SimpleMessageChunk.SimpleMessage message : chunk.messages()) {
            // Values are joined by one space with no quoting or escaping. With fields [source,
            // message, level] and a message {source=a, level=c}, the missing message becomes ""
            // and the line is "a  c" with two spaces. Spaces or newlines inside a value pass
            // through unchanged.
            out.append(chunk.fieldsInOrder().stream()
                    .map(field -> Objects.toString(message.fields().get(field), ""))
                    .collect(Collectors.joining(" "))).append('\n');
        }
        entityStream.write(out.toString().getBytes(StandardCharsets.UTF_8));
    }
}
