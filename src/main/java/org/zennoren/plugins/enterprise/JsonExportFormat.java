/*
 * Names the JSON export format. SimpleMessageChunkJsonWriter lists the same MEDIA_TYPE in its
 * @Produces.
 */
package org.zennoren.plugins.enterprise;

import jakarta.ws.rs.core.MediaType;

import org.zennoren.plugins.views.search.export.ExportFormat;

/**
 * A JSON array of the messages.
 */
public class JsonExportFormat implements ExportFormat {
    public static final String MEDIA_TYPE = "application/json";

    @Override
    public MediaType mimeType() {
        return MediaType.valueOf(MEDIA_TYPE);
    }
}
