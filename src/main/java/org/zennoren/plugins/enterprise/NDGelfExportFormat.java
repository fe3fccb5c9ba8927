/*
 * Names the newline-delimited GELF export format. MEDIA_TYPE is the same constant
 * SimpleMessageGelfWriter declares in @Produces, which ties this format to that writer.
 */
package org.zennoren.plugins.enterprise;

import jakarta.ws.rs.core.MediaType;

import org.zennoren.plugins.views.search.export.ExportFormat;

/**
 * Newline-delimited GELF: one GELF 1.1 message a line.
 */
public class NDGelfExportFormat implements ExportFormat {
    public static final String MEDIA_TYPE = "application/x-ndgelf";

    @Override
    public MediaType mimeType() {
        return MediaType.valueOf(MEDIA_TYPE);
    }
}
