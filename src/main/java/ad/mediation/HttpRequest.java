/*
 * Immutable request made through its Builder: build copies url and body, so later builder changes
 * do not affect a built request. In HttpEngine.Call a null body means GET. build does not check
 * url, so a missing url fails only when the call is executed.
 */
package ad.mediation;

/**
 * A GET of url, or a form POST when it has a body.
 */
public class HttpRequest {

    private final String url;
    private final RequestParams body;

    private HttpRequest(Builder builder) {
        url = builder.url;
        body = builder.body;
    }

    public String url() {
        return url;
    }

    public RequestParams body() {
        return body;
    }

    public static class Builder {
        private String url;
        private RequestParams body;

        public Builder url(String value) {
            url = value;
            return this;
        }

        public Builder body(RequestParams value) {
            body = value;
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(this);
        }
    }
}
