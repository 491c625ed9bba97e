/*
 * Immutable urlencoded form body built by its Builder, which encodes each name and value as UTF-8
 * and joins the pairs with & in the order they were added.
 */
package ad.mediation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * A form body, sent as application/x-www-form-urlencoded.
 */
public class RequestParams {

    private final String encoded;

    private RequestParams(String encoded) {
        this.encoded = encoded;
    }

    public String encode() {
        return encoded;
    }

    public static class Builder {
        private final List<String> pairs = new ArrayList<>();

        /**
         * A null value is sent as an empty one.
         */
        public Builder add(String name, String value) {
            try {
                // Example: add("a b", "x&y") stores a+b=x%26y, so reserved characters cannot split
                // pairs.
                pairs.add(URLEncoder.encode(name, "UTF-8") + "=" + URLEncoder.encode(value == null ? "" : value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a charset every Java platform must support, so this only wraps the
                // checked exception.
                throw new IllegalStateException(e);
            }
            return this;
        }

        public RequestParams build() {
            return new RequestParams(android.text.TextUtils.join("&", pairs));
        }
    }
}
