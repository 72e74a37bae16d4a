package org.obretor.ext.apache;

import java.io.IOException;
import java.io.Writer;

import org.apache.commons.lang3.StringEscapeUtils;
import org.obretor.internal.HtmlEscapeHandler;

public class CommonsHtmlEscapeHandler implements HtmlEscapeHandler {
  @Override public void escapeHtml(Writer writer, String text) throws IOException {
    // escapeHtml4 returns null for null text, so the writer then receives the four characters
    // "null".
    writer.append(StringEscapeUtils.escapeHtml4(text));
  }
}
