/*
 * Contract for one named section of a batched server request and its reply.
 */
package ad.mediation;

import org.json.JSONException;
import org.json.JSONObject;

public interface ApiModule {
    String getModuleName();

    JSONObject buildPostData() throws JSONException;

    boolean onResult(boolean success, JSONObject jsonObject);
}
