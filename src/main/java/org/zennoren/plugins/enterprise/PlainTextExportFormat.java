/*
 * Names the plain text export format, whose MEDIA_TYPE SimpleMessageChunkPlainTextWriter declares
 * in @Produces.
 */
package org.zennoren.plugins.enterprise;

import jakarta.ws.rs.core.MediaType;

import org.zennoren.plugins.views.search.export.ExportFormat;

/**
 * Plain text: one message a line.
 */
public class PlainTextExportFormat implements ExportFormat {
    public static final String MEDIA_TYPE = "text/plain";

    @Override
    public MediaType mimeType() {
        return MediaType.valueOf(MEDIA_TYPE);
    }
}
