/*
 * Converts each message of a chunk into a GELF 1.1 object and writes them all, one a line, as
 * UTF-8 in one call. writeTo walks chunk.fieldsInOrder() for every message. It maps three reserved
 * field names to GELF keys and underscore-prefixes the rest. toSeconds turns the timestamp into
 * fractional seconds since the epoch.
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
import java.util.Map;

import org.joda.time.DateTime;
import org.zennoren.plugins.enterprise.NDGelfExportFormat;
import org.zennoren.plugins.views.search.export.SimpleMessageChunk;
import org.zennoren.plugins.views.search.export.SimpleMessageChunkWriter;

/**
 * Writes each message of a chunk as a GELF 1.1 JSON object on a line of its own: "source" is the host,
 * "message" the short message, "timestamp" seconds since the epoch, every other field an additional
 * field with a leading underscore.
 */
@Produces(NDGelfExportFormat.MEDIA_TYPE)
public class SimpleMessageGelfWriter implements SimpleMessageChunkWriter {
    private final ObjectMapper objectMapper;

    @Inject
    public SimpleMessageGelfWriter(ObjectMapper objectMapper) {
        this.objectMapper = objectMapper;
    }

    @Override
    public void writeTo(SimpleMessageChunk chunk, Class<?> type, Type genericType, Annotation[] annotations,
                        MediaType mediaType, MultivaluedMap<String, Object> httpHeaders,
                        OutputStream entityStream) throws IOException {
        final StringBuilder out = new StringBuilder();
        for (SimpleMessageChunk.SimpleMessage message : chunk.messages()) {
            // version is put first, so it leads every line ahead of the message's own fields.
            final ObjectNode node = objectMapper.createObjectNode().put("version", "1.1");
            for (String field : chunk.fieldsInOrder()) {
                final Object value = message.fields().get(field);
                switch (field) {
                    // String.valueOf makes a missing value the text "null", so host and
                    // short_message are written rather than left out.
                    case "source" -> node.put("host", String.valueOf(value));
                    case "message" -> node.put("short_message", String.valueOf(value));
                    case "timestamp" -> node.put("timestamp", toSeconds(value));
                    // Any other field becomes an additional field, so a field "user" with value 7
                    // is written as "_user":7, with the value converted by Jackson.
                    default -> node.set("_" + field, objectMapper.valueToTree(value));
                }
            }
            out.append(objectMapper.writeValueAsString(node)).append('\n');
        }
        entityStream.write(out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static double toSeconds(Object timestamp) {
        // A Joda DateTime is used as it is. Any other value is parsed from its string form with
        // Joda's ISO-8601 parser, which throws IllegalArgumentException for text it cannot read.
        final DateTime dateTime = timestamp instanceof DateTime d ? d : DateTime.parse(String.valueOf(timestamp));
        // Dividing by 1000.0 keeps the milliseconds as the fraction. 1700000000123 ms gives about
        // 1700000000.123 seconds.
        return dateTime.getMillis() / 1000.0;
    }
}
