// Stand-in for the host server's export format: a media type that messages can be exported in.
package org.zennoren.plugins.views.search.export;

import jakarta.ws.rs.core.MediaType;

public interface ExportFormat {
    MediaType mimeType();
}
