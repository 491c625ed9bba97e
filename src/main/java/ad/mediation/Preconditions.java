/*
 * Checks that throw RuntimeException with the given message; requireNonNull returns its non-null
 * argument unchanged.
 */
package ad.mediation;

public class Preconditions {

    public static <T> T requireNonNull(T obj, String message) {
        if (obj == null) {
            fail(message);
        }

        return obj;

    }

    public static void fail(String message) {
        throw new RuntimeException(message);
    }
}
