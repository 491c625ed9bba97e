/*
 * Builds the plugin-install dialog from its layout. Listeners and the app name must be set before
 * the dialog is first shown, because onCreate reads them at that point. Any button whose listener
 * is null is hidden.
 */
package common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bellevo.mulapp.dualspace.account.R;

/**
 * Says that the app needs the 32-bit plugin: install it, contact us, or close.
 */
public class InstallDialog extends Dialog {

    private View.OnClickListener closeListener;
    private View.OnClickListener installListener;
    private View.OnClickListener contactUsListener;
    private String packageName;
    /**
     * Formatted into the message in onCreate; a null value prints as "null".
     */
    private String appName;

    public InstallDialog(Context context) {
        super(context);
    }

    public void setCloseListener(View.OnClickListener listener) {
        closeListener = listener;
    }

    public void setInstallListener(View.OnClickListener listener) {
        installListener = listener;
    }

    public void setContactUsListener(View.OnClickListener listener) {
        contactUsListener = listener;
    }

    public void setPackageName(String name) {
        // Only stored here, for the caller to read back through getPackageName.
        packageName = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setAppName(String name) {
        appName = name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the window rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_install_plugin);
        ((TextView) findViewById(R.id.tv_msg)).setText(getContext().getString(R.string.install_plugin_msg, appName));
        // The views are bound here, so listeners set after the first show have no effect.
        bind(R.id.iv_close, closeListener);
        bind(R.id.btn_confirm, installListener);
        bind(R.id.tv_contact, contactUsListener);
    }

    private void bind(int id, final View.OnClickListener listener) {
        View view = findViewById(id);
        if (listener != null) {
            view.setOnClickListener(listener);
        } else {
            // Views with no listener are hidden, not left as dead buttons.
            view.setVisibility(View.GONE);
        }
    }
}
