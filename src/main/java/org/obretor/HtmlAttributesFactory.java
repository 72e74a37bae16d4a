package org.obretor;

public abstract class HtmlAttributesFactory {

    /**
     * The third argument true is passed through to HtmlAttributes.add unchanged.
     */
    public static HtmlAttributes cellpadding(String cellpadding) {
        return new HtmlAttributes().add("cellpadding", cellpadding, true);
    }
}
