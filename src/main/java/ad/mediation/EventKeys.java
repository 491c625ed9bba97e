/*
 * Defines three string constants: one event type and two action names.
 */
package ad.mediation;

public interface  EventKeys {

    public static final String TYPE = "inter_dualspace";

    public static final String PAGE_INIT = "page_init";

    public static final String FEEDBACK_CLICK = "feedback_click";
}
