// A stand-in for org.obretor.HtmlCanvas, an HTML builder no registry serves: each tag method opens
// its tag, content(text) writes the escaped text and closes the last open tag, and _tr()/_table()
// close rows and tables.
package org.obretor;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayDeque;
import java.util.Deque;

import org.obretor.ext.apache.CommonsHtmlEscapeHandler;
import org.obretor.internal.HtmlEscapeHandler;

public class HtmlCanvas {

    private final StringWriter writer = new StringWriter();
    private final Deque<String> openTags = new ArrayDeque<>();
    private final HtmlEscapeHandler escapeHandler = new CommonsHtmlEscapeHandler();

    public HtmlCanvas h2() throws IOException {
        return open("h2");
    }

    public HtmlCanvas p() throws IOException {
        return open("p");
    }

    public HtmlCanvas table() throws IOException {
        return open("table");
    }

    public HtmlCanvas tr() throws IOException {
        return open("tr");
    }

    public HtmlCanvas th() throws IOException {
        return open("th");
    }

    public HtmlCanvas td() throws IOException {
        return open("td");
    }

    public HtmlCanvas _tr() throws IOException {
        return close();
    }

    public HtmlCanvas _table() throws IOException {
        return close();
    }

    /**
     * Writes the text escaped (null writes no text) and closes the last open tag.
     */
    public HtmlCanvas content(String text) throws IOException {
        if (text != null) {
            escapeHandler.escapeHtml(writer, text);
        }
        return close();
    }

    public String toHtml() {
        return writer.toString();
    }

    private HtmlCanvas open(String tag) {
        writer.append('<').append(tag).append('>');
        openTags.push(tag);
        return this;
    }

    private HtmlCanvas close() {
        writer.append("</").append(openTags.pop()).append('>');
        return this;
    }
}
