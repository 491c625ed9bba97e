/*
 * Load listener: when onComplete fires for a slot, it shows that slot's preloaded view in the
 * view's adLayout, makes the layout visible and passes it to reportView. The placement and type
 * arguments are not read.
 */
package ad.cm.view;

import android.view.View;

import app.callback.EmptyReportListener;
import app.preload.Preloader;

/** Shows the slot's ad in the charging screen once it is loaded, and reports it. */
class ResultCallback extends EmptyReportListener {
    private final BatteryAdView view;

    ResultCallback(BatteryAdView view) {
        this.view = view;
    }

    @Override
    public void onComplete(String slot, String placement, String type) {
        Preloader.getInstance(view.activity).showView(slot, view.adLayout);
        view.adLayout.setVisibility(View.VISIBLE);
        view.reportView(view.adLayout);
    }
}
