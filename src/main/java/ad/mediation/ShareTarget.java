/*
 * Plain data for one share destination: package, optional activity, display label, icon and a sort
 * priority.
 */
package ad.mediation;

import android.graphics.drawable.Drawable;

public class ShareTarget {

    /**
     * The default of 100 places targets without a table priority after every ranked one; lower
     * values sort first.
     */
    public int priority = 100;

    public String packageName;

    public String label;

    public String activityName;

    public Drawable icon;

    public ShareTarget() {
    }

    public ShareTarget(String packageName, int priority) {
        this.packageName = packageName;
        this.priority = priority;
    }


    public ShareTarget(String packageName, int priority, String activityName) {
        this.packageName = packageName;
        this.activityName = activityName;
        this.priority = priority;
    }
}
