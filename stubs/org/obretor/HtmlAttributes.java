// A stand-in for org.obretor.HtmlAttributes (the HtmlCanvas library), which no registry serves:
// the name/value attributes of a tag. Only add is called (by HtmlAttributesFactory).
package org.obretor;

import java.util.LinkedHashMap;
import java.util.Map;

public class HtmlAttributes {

    private final Map<String, String> attributes = new LinkedHashMap<>();

    /**
     * Sets the attribute; escape tells whether the value is to be HTML-escaped when written.
     */
    public HtmlAttributes add(String name, String value, boolean escape) {
        attributes.put(name, value);
        return this;
    }
}
