/*
 * Stores an A1c result as an estimated average glucose in mg/dL, derives the A1c percentage from
 * that value on demand, and exposes both, plus notes, as ordered HTML columns.
 */
package mobi.melsanex.android.bloodglucosetracker.data.models.a1c;

import mobi.melsanex.android.bloodglucosetracker.data.html.adapters.HtmlColumn;
import mobi.melsanex.android.bloodglucosetracker.data.html.adapters.Stringifier;
import mobi.melsanex.android.bloodglucosetracker.data.models.BaseEntry;

/**
 * A1c db entries have a Glucose Concentration and a few additional fields that are read from
 * the Concentration.
 */
public class A1cEntry extends BaseEntry<A1cEntry> {

    @HtmlColumn(order = 3, title = "eAG", converter = Stringifier.Concentration)
    public Double concentration = 0.0; //milligrams per deciliter

    @HtmlColumn(order = 4, title = "Notes")
    public String notes = "";

    @HtmlColumn(order = 2, title = "A1C", converter = Stringifier.ToString)
    public Double getA1c(){
        // Linear conversion from mg/dL to A1c percent, for example 154.0 gives (154.0 + 46.7) /
        // 28.7 ≈ 6.99. The concentration is unboxed here, so it must be non-null.
        return ((this.concentration + 46.7) / 28.7);
    }

    public void setA1c(Double a1c){
        // Exact inverse of getA1c, for example 7.0 gives 7.0 * 28.7 - 46.7 = 154.2, so only the
        // concentration is stored and the A1c is never kept separately.
        this.concentration = (a1c * 28.7) - 46.7;
    }

    @Override
    protected void copyCustomFieldsFrom(A1cEntry template) {
        this.concentration = template.concentration;
        this.notes = template.notes;
    }

    @Override
    public A1cEntry newInstance() {
        return new A1cEntry();
    }
}
