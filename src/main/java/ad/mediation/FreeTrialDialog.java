/*
 * Free-trial dialog whose price and click listeners can be set at any time. setPriceText stores
 * the text and also updates the view once the content exists, and onCreate applies any stored
 * text. The buttons read the listener fields when they are clicked, so a listener set after show
 * still takes effect, and a null listener makes the click do nothing. The dialog never dismisses
 * itself; closing is left to the listeners.
 */
package ad.mediation;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bellevo.mulapp.dualspace.account.R;

/**
 * The free-trial offer: the price after the trial, a subscribe button and a close button.
 */
public class FreeTrialDialog extends Dialog {

    private View.OnClickListener subscribeListener;
    private View.OnClickListener closeListener;
    private String priceText;

    public FreeTrialDialog(Context context) {
        super(context);
    }

    public void setSubscribeListener(View.OnClickListener listener) {
        subscribeListener = listener;
    }

    public void setCloseListener(View.OnClickListener listener) {
        closeListener = listener;
    }

    public void setPriceText(String price) {
        priceText = price;
        // While the content is not set yet, this lookup gives null, so the text is only stored and
        // onCreate applies it later.
        TextView view = findViewById(R.id.tv_price);
        if (view != null) {
            view.setText(price);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_free_trial);
        if (priceText != null) {
            ((TextView) findViewById(R.id.tv_price)).setText(priceText);
        }
        findViewById(R.id.btn_subscribe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (subscribeListener != null) {
                    subscribeListener.onClick(view);
                }
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (closeListener != null) {
                    closeListener.onClick(view);
                }
            }
        });
    }
}
