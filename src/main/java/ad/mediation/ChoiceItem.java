/*
 * Row model with public, mutable text and checked fields, so callers change a row in place.
 */
package ad.mediation;

/**
 * One row of a ChoiceDialog.
 */
public class ChoiceItem {
    public CharSequence text;
    public boolean checked;

    public ChoiceItem(CharSequence text, boolean checked) {
        this.text = text;
        this.checked = checked;
    }
}
