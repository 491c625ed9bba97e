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

public class ExitDialog extends Dialog implements android.view.View.OnClickListener
{
    private ViewGroup adContainer;
    private android.view.View.OnClickListener okListener;
    private View splitView;

    public ExitDialog(Context context)
    {
        super(context);
    }

    private int getResourceIdByName(String s)
    {
        return getContext().getResources().getIdentifier(s, StringDecoder.decode(""), getContext().getPackageName());
    }

    private void loadAd()
    {
        if (Preloader.getInstance(getContext()).canShow(StringDecoder.decode("")))
        {
            Preloader.getInstance(getContext()).showView(StringDecoder.decode(""), adContainer);
            splitView.setVisibility(0);
        }
    }

    private void setDialogWidth()
    {
        try
        {
            WindowManager.LayoutParams layoutparams = getWindow().getAttributes();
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
	
    public void setOkListener(android.view.View.OnClickListener onclicklistener)
    {
        okListener = onclicklistener;
    }

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.rpa_exit_dialog_layout);
        adContainer = (ViewGroup)findViewById(R.id.ad_container);
        Button button = (Button)findViewById(R.id.ok_button);
        Button button1 = (Button)findViewById(R.id.cancel_button);
        button.setOnClickListener(this);
        button1.setOnClickListener(this);
        splitView = findViewById(R.id.split_view);
        ImageView imageview = (ImageView)findViewById(R.id.rpa_app_icon);
        if (imageview != null)
        {
            imageview.setImageResource(getResourceIdByName(StringDecoder.decode("")));
        }
        loadAd();
        setDialogWidth();
    }
}
