/*
 * Status code and full body text of a finished HttpEngine call, made only inside this package.
 * isSuccessful accepts 200 through 299, so a 304 or 404 counts as unsuccessful even though its
 * body text is still available.
 */
package ad.mediation;

public class HttpResponse {

    private final int code;
    private final Body body;

    HttpResponse(int code, String text) {
        this.code = code;
        this.body = new Body(text);
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public int code() {
        return code;
    }

    public Body body() {
        return body;
    }

    public static class Body {
        private final String text;

        Body(String text) {
            this.text = text;
        }

        public String string() {
            return text;
        }
    }
}
