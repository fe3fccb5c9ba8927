/*
 * Serializes one chunk of exported messages to JSON, either as a bracketed, comma-separated array
 * or as one object a line, depending on the response media type. writeTo turns each message into
 * an ObjectNode whose keys follow chunk.fieldsInOrder(). It collects the whole chunk in a
 * StringBuilder and writes it as UTF-8 in one call.
 */
package org.zennoren.plugins.enterprise.search.export;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import jakarta.inject.Inject;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.MultivaluedMap;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

import org.zennoren.plugins.enterprise.JsonExportFormat;
import org.zennoren.plugins.enterprise.NDJsonExportFormat;
import org.zennoren.plugins.views.search.export.SimpleMessageChunk;
import org.zennoren.plugins.views.search.export.SimpleMessageChunkWriter;

/**
 * Writes a chunk as a JSON array of message objects, or, for ND-JSON, one message object a line.
 */
@Produces({JsonExportFormat.MEDIA_TYPE, NDJsonExportFormat.MEDIA_TYPE})
public class SimpleMessageChunkJsonWriter implements SimpleMessageChunkWriter {
    private final ObjectMapper objectMapper;

    @Inject
    public SimpleMessageChunkJsonWriter(ObjectMapper objectMapper) {
        this.objectMapper = objectMapper;
    }

    @Override
    public void writeTo(SimpleMessageChunk chunk, Class<?> type, Type genericType, Annotation[] annotations,
                        MediaType mediaType, MultivaluedMap<String, Object> httpHeaders,
                        OutputStream entityStream) throws IOException {
        // A type compatible with application/x-ndjson, a wildcard included, selects line output.
        // application/json and other types get the array form.
        final boolean newlineDelimited = mediaType.isCompatible(MediaType.valueOf(NDJsonExportFormat.MEDIA_TYPE));
        final StringBuilder out = new StringBuilder(newlineDelimited ? "" : "[");
        for (int i = 0; i < chunk.messages().size(); i++) {
            final ObjectNode node = objectMapper.createObjectNode();
            for (String field : chunk.fieldsInOrder()) {
                // Every field in fieldsInOrder becomes a key even when the message lacks it. The
                // missing value converts to null and is written as JSON null, so all objects share
                // the same keys.
                node.set(field, objectMapper.valueToTree(chunk.messages().get(i).fields().get(field)));
            }
            // A comma goes only before the second and later elements. Two messages give
            // [{...},{...}], an empty chunk gives [], and in line mode an empty chunk gives no
            // bytes.
            if (!newlineDelimited && i > 0) {
                out.append(',');
            }
            out.append(objectMapper.writeValueAsString(node));
            if (newlineDelimited) {
                out.append('\n');
            }
        }
        if (!newlineDelimited) {
            out.append(']');
        }
        entityStream.write(out.toString().getBytes(StandardCharsets.UTF_8));
    }
}
