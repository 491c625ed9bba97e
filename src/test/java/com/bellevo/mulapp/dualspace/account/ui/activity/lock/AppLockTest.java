/*
 * Robolectric tests of the app lock screens. Patterns are drawn on the real LockPatternView with
 * synthetic touches, and PINs are entered by clicking the keys tagged with each digit. Each test
 * then reads the tv_desc hint, the lock state kept by LockSpUtil and AppLockDataManager, and what
 * the activities started or finished. Both input helpers idle the main looper for two seconds
 * afterwards, so any tasks the screens post with a delay have run before the next input.
 */
package com.bellevo.mulapp.dualspace.account.ui.activity.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellevo.mulapp.dualspace.account.R;
import com.bellevo.mulapp.dualspace.account.applock.AppIconManager;
import com.bellevo.mulapp.dualspace.account.applock.AppLockDataManager;
import com.bellevo.mulapp.dualspace.account.applock.AppLockManager;
import com.bellevo.mulapp.dualspace.account.applock.view.pattern.LockPatternView;
import com.bellevo.mulapp.dualspace.account.util.PatternSerializer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ad.mediation.AppSettings;
import common.ConfigSync;
import common.LockSpUtil;

@RunWith(RobolectricTestRunner.class)
public class AppLockTest {

    /**
     * Cells are {row, column} in the 3x3 grid. L goes down the left column and then one step right
     * along the bottom, four dots in all; its first three alone are rejected in the first test.
     */
    private static final int[][] L_SHAPE = {{0, 0}, {1, 0}, {2, 0}, {2, 1}};
    /**
     * Z goes along the top row, through the centre, and ends at the bottom-left cell: five dots
     * that share only the start with L.
     */
    private static final int[][] Z_SHAPE = {{0, 0}, {0, 1}, {0, 2}, {1, 1}, {2, 0}};

    /**
     * Finds the pattern view and divides its size into thirds. It sends DOWN at the first cell,
     * MOVE at each later cell and UP again at the last, each aimed at the cell's centre with x
     * taken from the column and y from the row. For example, a 300-pixel-wide view puts column 1
     * at (1 + 0.5) * 100 = 150. The view must already be laid out; with zero size every touch
     * would land at 0,0.
     */
    private static void draw(Activity activity, int[]... cells) {
        LockPatternView view = find(activity.getWindow().getDecorView());
        float cellW = view.getWidth() / 3f;
        float cellH = view.getHeight() / 3f;
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // Event times go up by 1 ms per cell, so the MOVEs arrive after the DOWN in order.
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i, action,
                    (cells[i][1] + 0.5f) * cellW, (cells[i][0] + 0.5f) * cellH, 0));
        }
        int[] last = cells[cells.length - 1];
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + cells.length, MotionEvent.ACTION_UP,
                (last[1] + 0.5f) * cellW, (last[0] + 0.5f) * cellH, 0));
        // Advances the looper clock by two seconds, so tasks the view or the activity posted with
        // a delay run before the next draw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Depth-first search from the decor view that returns the first LockPatternView found, or null
     * if there is none; draw would then throw at getWidth.
     */
    private static LockPatternView find(View view) {
        if (view instanceof LockPatternView) {
            return (LockPatternView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                LockPatternView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String hint(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_desc)).getText().toString();
    }

    /**
     * Both extras pick the screen's behaviour: lock_type chooses pattern input and lock_mode
     * chooses first-time creation.
     */
    private ActivityController<AppLockCreateActivity> createPatternLock() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppLockCreateActivity.class)
                .putExtra("lock_type", AppLockManager.LOCK_TYPE_PATTERN).putExtra("lock_mode", BaseLockCreateActivity.MODE_CREATE);
        return Robolectric.buildActivity(AppLockCreateActivity.class, intent).setup().visible();
    }

    @Test
    public void patternLockIsDrawnTwiceAndRejectsShortOrDifferentOnes() {
        ActivityController<AppLockCreateActivity> create = createPatternLock();
        AppLockCreateActivity activity = create.get();
        // Three dots are too few; the screen should stay on the first step and show the
        // minimum-dots hint.
        draw(activity, L_SHAPE[0], L_SHAPE[1], L_SHAPE[2]);
        assertEquals(activity.getString(R.string.draw_at_least_four_dots), hint(activity));
        draw(activity, L_SHAPE);
        assertEquals(activity.getString(R.string.lock_confirm), hint(activity));
        // A different second pattern is refused, and the screen stays open for another try.
        draw(activity, Z_SHAPE);
        assertEquals(activity.getString(R.string.pattern_do_not_match), hint(activity));
        assertFalse(activity.isFinishing());
        // The confirmation is still compared with the first L after the mismatch, so drawing L
        // again completes creation.
        draw(activity, L_SHAPE);
        assertTrue(activity.isFinishing());
        assertTrue(LockSpUtil.isLockEnabled());
        assertEquals(AppLockManager.LOCK_TYPE_PATTERN, AppLockDataManager.getInstance().getLockType());
        assertTrue(AppLockDataManager.getInstance().hasLock());
    }

    @Test
    public void lockReArmsAtScreenOffAndTheVerifyScreenReportsToTheCaller() {
        AppLockCreateActivity create = createPatternLock().get();
        draw(create, L_SHAPE);
        draw(create, L_SHAPE);
        // A newly created lock is not active until the screen turns off.
        assertFalse(AppLockDataManager.getInstance().isLockActive());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Idling delivers the broadcast to the receivers the app has registered.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppLockDataManager.getInstance().isLockActive());

        final List<Boolean> results = new ArrayList<>();
        // The results list collects whatever the verify screen reports to the caller for this
        // package.
        AppLockManager.lockForIntent(null, "com.example.clone", results::add);
        Intent started;
        // Other activities may have been started first, so intents are taken off the queue until
        // the verify screen's intent turns up or the queue is empty.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (started != null && !AppLockVerifyActivity.class.getName().equals(started.getComponent().getClassName()));
        AppLockVerifyActivity verify = Robolectric.buildActivity(AppLockVerifyActivity.class, started).setup().visible().get();
        draw(verify, Z_SHAPE);
        assertEquals(verify.getString(R.string.pattern_do_not_match), hint(verify));
        // A wrong pattern reports nothing to the caller; only success calls back.
        assertTrue(results.isEmpty());
        draw(verify, L_SHAPE);
        // Exactly one true is delivered for the correct pattern, and the lock is then inactive
        // again.
        assertEquals(List.of(true), results);
        assertTrue(verify.isFinishing());
        assertFalse(AppLockDataManager.getInstance().isLockActive());
    }

    @Test
    public void passwordIsChangedAndTheLockTurnedOffAfterTheOldOne() {
        AppLockCreateActivity create = createPatternLock().get();
        draw(create, L_SHAPE);
        draw(create, L_SHAPE);

        Intent modify = new Intent(RuntimeEnvironment.getApplication(), AppLockCreateActivity.class)
                .putExtra("lock_type", AppLockManager.LOCK_TYPE_PATTERN).putExtra("lock_mode", BaseLockCreateActivity.MODE_MODIFY);
        AppLockCreateActivity change = Robolectric.buildActivity(AppLockCreateActivity.class, modify).setup().visible().get();
        // Modify mode first asks for the current pattern: Z is refused and L is accepted, and only
        // then is a new pattern asked for.
        draw(change, Z_SHAPE);
        assertEquals(change.getString(R.string.pattern_do_not_match), hint(change));
        draw(change, L_SHAPE);
        assertEquals(change.getString(R.string.lock_draw_new), hint(change));
        // Z drawn twice becomes the new pattern.
        draw(change, Z_SHAPE);
        draw(change, Z_SHAPE);
        assertTrue(change.isFinishing());

        // Disable mode is given no lock_type; it checks against the stored pattern, which is now
        // Z.
        Intent off = new Intent(RuntimeEnvironment.getApplication(), AppLockCreateActivity.class)
                .putExtra("lock_mode", BaseLockCreateActivity.MODE_DISABLE);
        AppLockCreateActivity disable = Robolectric.buildActivity(AppLockCreateActivity.class, off).setup().visible().get();
        // The old L no longer works, so the lock stays enabled.
        draw(disable, L_SHAPE);
        assertTrue(LockSpUtil.isLockEnabled());
        draw(disable, Z_SHAPE);
        assertTrue(disable.isFinishing());
        assertFalse(LockSpUtil.isLockEnabled());
    }

    @Test
    public void theIconRowSwitchesTheAliasOnAndOffUnlessTheServerHidesIt() throws Exception {
        AppLockSettingActivity settings = Robolectric.buildActivity(AppLockSettingActivity.class).setup().visible().get();
        View iconSwitch = settings.findViewById(R.id.item_app_icon).findViewById(R.id.iv_right);
        ComponentName alias = AppIconManager.getInstance().getAliasComponent();
        PackageManager packages = settings.getPackageManager();
        // The first click enables the alias component and stores its class name in AppSettings;
        // the second disables it and stores an empty string.
        iconSwitch.performClick();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, packages.getComponentEnabledSetting(alias));
        assertEquals(alias.getClassName(), AppSettings.getReplaceAppIconAlias());
        iconSwitch.performClick();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, packages.getComponentEnabledSetting(alias));
        assertEquals("", AppSettings.getReplaceAppIconAlias());

        // A successful sync reply is fed straight into the task with no network call; the
        // assertion is made on a settings screen built afterwards, where the icon row is expected
        // to be gone.
        new ConfigSync.ConfigSyncTask().onResult(true, new JSONObject("{\"errno\": 0, \"data\": {\"hideAppLock\": true}}"));
        AppLockSettingActivity later = Robolectric.buildActivity(AppLockSettingActivity.class).setup().visible().get();
        assertEquals(View.GONE, later.findViewById(R.id.item_app_icon).getVisibility());
    }

    /**
     * Clicks the view tagged with each character of the PIN; for example, "1234" clicks the tags
     * "1", "2", "3" and "4". If a digit has no tagged view, findViewWithTag gives null and the
     * click throws.
     */
    private static void type(Activity activity, String pin) {
        for (char digit : pin.toCharArray()) {
            activity.getWindow().getDecorView().findViewWithTag(String.valueOf(digit)).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void pinLockIsEnteredTwiceAndRejectsADifferentOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppLockCreateActivity.class)
                .putExtra("lock_type", AppLockManager.LOCK_TYPE_PASSWORD).putExtra("lock_mode", BaseLockCreateActivity.MODE_CREATE);
        AppLockCreateActivity activity = Robolectric.buildActivity(AppLockCreateActivity.class, intent).setup().visible().get();
        type(activity, "1234");
        assertEquals(activity.getString(R.string.lock_confirm), hint(activity));
        // A different second PIN keeps the screen open; its hint is not checked here.
        type(activity, "4321");
        assertFalse(activity.isFinishing());
        type(activity, "1234");
        assertTrue(activity.isFinishing());
        assertEquals(AppLockManager.LOCK_TYPE_PASSWORD, AppLockDataManager.getInstance().getLockType());
        // The stored hint is the PatternSerializer form of the digits typed.
        assertEquals(PatternSerializer.intListToString(List.of(1, 2, 3, 4)), AppLockDataManager.getInstance().getHint());
    }
}
