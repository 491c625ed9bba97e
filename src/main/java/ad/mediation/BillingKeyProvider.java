/*
 * Supplies the billing library with the product ID list and a public key string put together from
 * fixed pieces and an app string resource. getPublicKey builds the key on the first call by
 * joining the head, the app_key resource, the body constant and a tail that starts with the number
 * 14, then caches it.
 */
package ad.mediation;

import android.text.TextUtils;

import com.bellevo.mulapp.dualspace.account.R;
import com.bellevo.mulapp.dualspace.account.application.SuperBoostApplication;

import java.util.ArrayList;
import java.util.List;

public class BillingKeyProvider implements com.google.billing.c_2 {
    private static final String PUBLIC_KEY_PART = "ReZhC1mvmCs9p6Ebng2Xp4xeM2a1w2TdYgqX4z8Qt9PAG9TkxjtJaUNvfpyhIEWdhWtSqKSTIY+RFgHdF4mPWvfbuCNyax3umegNbs0By0ZbzTqtbclYjYYvsH6fKra8a7NG6MH5LTdDZDjti9W6Gv8kSG8ImRZNbhUSOOik/2lhEFi+mUbtLXhTFz9/FS9gP2/vhYOsp+O6uED3TSXcKZkqVA0h0";
    private String cachedKey;

    public List<String> createEmptyList() {
        return new ArrayList<>();
    }

    @Override
    public List<String> b() {
        List<String> skus = new ArrayList<>();
        for (int i = 0; i < VipManager.SKU_LIST.size(); i++) {
            skus.add(VipManager.SKU_LIST.getAt(i));
        }
        return skus;
    }

    public String getPublicKey() {
        // The check is for emptiness, not just null, so an empty built key would be rebuilt on
        // every call.
        if (TextUtils.isEmpty(cachedKey)) {
            cachedKey = buildPublicKey();
        }
        return cachedKey;
    }

    private String buildPublicKey() {
        StringBuffer keyBuffer = new StringBuffer();
        return keyBuffer.append(getKeyHead()).append(getAppKey()).append(getKeyBody()).append(buildKeyTail()).toString();
    }

    private String getAppKey() {
        return SuperBoostApplication.getInstance().getResources().getString(R.string.app_key);
    }

    private StringBuffer buildKeyTail() {
        StringBuffer buffer = new StringBuffer();
        return buffer.append(getSplitIndex()).append("jM4EKYZ7bWXsUgOm/eeyRj7hxuOhPg8QpvTjkwIDAQAB");
    }

    private String getKeyHead() {
        return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAlm5baaAkiTCZiK";
    }

    private String getKeyBody() {
        return PUBLIC_KEY_PART;
    }

    private int getSplitIndex() {
        return 14;
    }
}
