/*
 * Holds integer codes for how an adapter's load was requested and turns them into short names.
 */
package app.constant;

public class AdConstants {

    /** How an adapter's load was asked for. */
    public static class RequestType {
        public static final int NONE = -1;
        public static final int FIRST = 0;
        public static final int REFRESH = 1;

        public static String nameOf(int type) {
            // Any value other than FIRST or REFRESH, NONE included, maps to "none"; for example 7
            // gives "none".
            switch (type) {
                case FIRST:
                    return "first";
                case REFRESH:
                    return "refresh";
                default:
                    return "none";
            }
        }
    }
}
