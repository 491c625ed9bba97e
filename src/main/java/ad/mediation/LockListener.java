/*
 * Extends LockCallback with two entry-progress events: the new pwdStatus value, or a reset.
 */
package ad.mediation;

import common.LockCallback;

/**
 * A lock host that also follows the entry's progress: the step changed, or the entry was cleared.
 */
public interface LockListener extends LockCallback {
    void onStatusChanged(int pwdStatus);

    void onReset();
}
