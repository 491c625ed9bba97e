/*
 * Share dialog that pages through share targets in a ViewPager with a page indicator. Each time
 * onCreate runs, its channel list is fetched again from ShareManager.getSortedChannels. A tap
 * records a statistics event and hands the chosen ShareTarget to ShareManager.share.
 */
package ad.mediation;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import androidx.viewpager.widget.ViewPager;

import com.bellevo.mulapp.dualspace.account.R;
import com.bellevo.mulapp.dualspace.account.dualspace.adapter.SharePagerAdapter;
import com.bellevo.mulapp.dualspace.account.dualspace.custom.PageIndicaor;
import com.bellevo.mulapp.dualspace.account.dualspace.custom.ScaleUpAnimator;

/**
 * 分享框
 */
public class ShareChannelDialog extends BaseShareDialog {


    @InjectView(viewId = R.id.view_pager)
    ViewPager viewPager;
    @InjectView(viewId = R.id.share_indicator)
    PageIndicaor indicator;

    private SharePagerAdapter adapter;

    public ShareChannelDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dialog_share_channel);
        // Fills the annotated viewPager and indicator fields from the layout just set. It must
        // follow setContentView and come before any use of those fields.
        ViewInjector.inject(this);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // The adapter is created once and survives repeated onCreate calls. The click handler sets
        // dismissOnPause before sharing, so the dialog closes when the share target comes up.
        if (adapter == null) {
            adapter = new SharePagerAdapter(getContext());
            adapter.setItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ShareChannelDialog.this.dismissOnPause = true;
                    StatisticsManager.getInstance().send("SHARE", "fixed_entrance_channel_click", false);
                    ShareManager.getInstance().share((ShareTarget) parent.getAdapter().getItem(position));
                }
            });
        }
        viewPager.setAdapter(adapter);
        // The indicator is bound to the pager after the adapter is set. The channels are then
        // replaced, and refresh() redraws the indicator for the new page count.
        indicator.setAnimationEnabled(true).setAnimatorClass(ScaleUpAnimator.class).setViewPager(viewPager);
        adapter.replaceChannels(ShareManager.getInstance().getSortedChannels());
        indicator.refresh();
    }
}
