/*
 * Dialog with OK and cancel buttons, an optional icon and an ad area. onCreate inflates the
 * layout, wires both buttons to this class and sets the icon. Then, if Preloader.canShow allows
 * it, it shows an ad in the container and reveals the split view. Finally it widens the window. OK
 * dismisses the dialog and then calls the listener set through setOkListener with the clicked
 * view. Cancel only dismisses.
 */
package com.bellevo.muladapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import app.preload.Preloader;

public class ExitDialog extends Dialog implements View.OnClickListener
{
    private ViewGroup adContainer;
    private View.OnClickListener okListener;
    private View splitView;

    public ExitDialog(Context context)
    {
        super(context);
    }

    /**
     * getIdentifier returns 0 when no resource of that name and type exists in the app package.
     */
    private int getResourceIdByName(String name)
    {
        return getContext().getResources().getIdentifier(name, StringDecoder.decode(""), getContext().getPackageName());
    }

    private void loadAd()
    {
        // The ad view and split view are touched only when canShow allows it. Otherwise the split
        // view keeps the visibility it has in the layout.
        if (Preloader.getInstance(getContext()).canShow(StringDecoder.decode("")))
        {
            Preloader.getInstance(getContext()).showView(StringDecoder.decode(""), adContainer);
            splitView.setVisibility(View.VISIBLE);
        }
    }

    private void setDialogWidth()
    {
        try
        {
            WindowManager.LayoutParams layoutparams = getWindow().getAttributes();
            // The width is 95% of the screen width in pixels, truncated. A 1080 px screen gives
            // 1026 px.
            layoutparams.width = (int)(0.95F * (float)getContext().getResources().getDisplayMetrics().widthPixels);
            getWindow().setAttributes(layoutparams);
            return;
        }
        catch (Exception exception)
        {
            return;
        }
    }

    public void onClick(View view)
    {
        if (view.getId() == R.id.ok_button)
        {
            // The dialog is dismissed before the listener runs, so the listener sees it already
            // closed.
            dismiss();
            if (okListener != null)
            {
                okListener.onClick(view);
            }
        } else if (view.getId() == R.id.cancel_button)
        {
            dismiss();
            return;
        }
    }
	
    public void setOkListener(View.OnClickListener listener)
    {
        // The listener is read only at click time, so it may be set before or after the dialog is
        // shown. A null listener means OK only dismisses.
        okListener = listener;
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rpa_exit_dialog_layout);
        adContainer = (ViewGroup)findViewById(R.id.ad_container);
        Button okButton = (Button)findViewById(R.id.ok_button);
        Button cancelButton = (Button)findViewById(R.id.cancel_button);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        splitView = findViewById(R.id.split_view);
        ImageView iconView = (ImageView)findViewById(R.id.rpa_app_icon);
        // The icon view is optional in the layout. The buttons are not, and a missing button id
        // throws when its listener is set.
        if (iconView != null)
        {
            iconView.setImageResource(getResourceIdByName(StringDecoder.decode("")));
        }
        // This must come after the findViewById calls, because loadAd uses adContainer and
        // splitView.
        loadAd();
        // This runs after setContentView, once the dialog window exists.
        setDialogWidth();
    }
}
