/*
 * Shows the mail apps found by MailAppManager in a pager anchored to the bottom of the screen,
 * with a page indicator, and reports a tap to its listener. The pager's items come from the
 * manager's shared list, which is handed to the adapter once, in the constructor. FeedbackActivity
 * runs queryMailApps just before it first builds this dialog.
 */
package com.bellevo.mulapp.dualspace.account.feedback;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.bellevo.mulapp.dualspace.account.R;
import com.bellevo.mulapp.dualspace.account.dualspace.custom.PageIndicaor;
import com.bellevo.mulapp.dualspace.account.dualspace.custom.ScaleUpAnimator;

import ad.mediation.InjectView;
import ad.mediation.ViewInjector;

public class MailChooserDialog extends Dialog {
    @InjectView(viewId = R.id.view_pager)
    ViewPager viewPager;
    @InjectView(viewId = R.id.indicator)
    PageIndicaor indicator;

    private OnMailAppSelectedListener listener;
    private FeedbackPagerAdapter adapter;

    public MailChooserDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        initWindow();
    }

    public void setOnMailAppSelectedListener(OnMailAppSelectedListener listener) {
        // Replaces any previous listener; only one is kept.
        if (this.listener != null) {
            this.listener = null;
        }
        this.listener = listener;
    }

    private void initWindow() {
        // Android requires window features to be requested before setContentView, so this call
        // comes first.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_feedback);
        ViewInjector.inject(this);
        // Full width, height fitted to content, anchored at the bottom centre over a transparent
        // background.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        getWindow().setAttributes(layoutParams);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // A tap outside the dialog or the back key dismisses it without calling the listener.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initPager();
    }

    private void initPager() {
        if (adapter == null) {
            adapter = new FeedbackPagerAdapter(getContext());
            adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position is resolved against the tapped AdapterView's own adapter, not
                    // as an index into the whole list.
                    MailAppInfo info = (MailAppInfo) parent.getAdapter().getItem(position);
                    if (listener != null) {
                        listener.onMailAppSelected(info);
                    }
                }
            });
        }
        viewPager.setAdapter(adapter);
        indicator.setAnimationEnabled(true).setAnimatorClass(ScaleUpAnimator.class).setViewPager(viewPager);
        // Uses the list filled by the most recent queryMailApps call, then refreshes the indicator
        // for the new page count.
        adapter.setItems(MailAppManager.getInstance().getMailApps());
        indicator.refresh();
    }

    public interface OnMailAppSelectedListener {
        void onMailAppSelected(MailAppInfo info);
    }
}
