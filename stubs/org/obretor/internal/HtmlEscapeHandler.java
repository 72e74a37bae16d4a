// A stand-in for org.obretor.internal.HtmlEscapeHandler (the HtmlCanvas library), which no
// registry serves: the escaping hook HtmlCanvas writes its text through.
package org.obretor.internal;

import java.io.IOException;
import java.io.Writer;

public interface HtmlEscapeHandler {
    void escapeHtml(Writer writer, String text) throws IOException;
}
