/*
 * Names the newline-delimited JSON format. SimpleMessageChunkJsonWriter tests the request media
 * type against MEDIA_TYPE to switch from array output to one object a line.
 */
package org.zennoren.plugins.enterprise;

import jakarta.ws.rs.core.MediaType;

import org.zennoren.plugins.views.search.export.ExportFormat;

/**
 * Newline-delimited JSON: one message object a line.
 */
public class NDJsonExportFormat implements ExportFormat {
    public static final String MEDIA_TYPE = "application/x-ndjson";

    @Override
    public MediaType mimeType() {
        return MediaType.valueOf(MEDIA_TYPE);
    }
}
