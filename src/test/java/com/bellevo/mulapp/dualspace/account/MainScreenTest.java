/*
 * Drives the app's main screen end to end under Robolectric: the first-start guide, storage
 * permission, the grid of clones with its trailing add tile, cloning through the selection dialog,
 * opening clones through the loading screen, dragging tiles, home shortcuts, package removal, and
 * the update, share and menu flows. The static helpers build on one another. installHostApp fakes
 * an installed launcher app, startThroughTheGuide gets past the guide, cloneThroughTheAddTile
 * clones chosen packages and tapTheClone opens one. Between steps they settle the main looper so
 * background work can post its results, and RecommendedAppsTest reuses them.
 */
package com.bellevo.mulapp.dualspace.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.bellevo.mulapp.dualspace.account.dualspace.custom.SelectAppDialog;
import com.bellevo.mulapp.dualspace.account.feedback.FeedbackActivity;
import com.bellevo.mulapp.dualspace.account.ui.activity.FiveStarActivity;
import com.bellevo.mulapp.dualspace.account.ui.activity.WebActivity;
import com.bellevo.mulapp.dualspace.account.ui.activity.lock.SelectLockTypeActivity;
import com.bellevo.mulapp.dualspace.account.util.ShortcutHandleActivity;
import com.bellevo.mulapp.dualspace.account.virtualapp.VappLoadingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.bellevo.mulapp.dualspace.account.dualspace.model.AppItemModel;
import ad.mediation.AppListManager;
import ad.mediation.AppSettings;
import ad.mediation.ShareChannelDialog;
import common.InviteDialog;
import common.UpdateDialog;
import ad.mediation.RenameDialog;
import ad.mediation.StartGuideDialog;
import com.elrozo.virtual.client.core.h;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Storage access is granted by default so that the guide's start leads straight to the
        // grid; the permission tests deny it again before building the activity.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Registers a fake installed package with the shadow package manager, with a label, an APK
     * path and a launcher activity named pkg + ".Main" answering MAIN with the LAUNCHER category,
     * so queries for launchable apps find it; for com.example.chat the launcher component is
     * com.example.chat.Main.
     */
    static void installHostApp(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = 1;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.sourceDir = "/data/app/" + pkg + "/base.apk";
        info.applicationInfo.nonLocalizedLabel = label;
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.installPackage(info);
        ComponentName launcher = new ComponentName(pkg, pkg + ".Main");
        packages.addActivityIfNotPresent(launcher);
        packages.addIntentFilterForActivity(launcher, new IntentFilter(Intent.ACTION_MAIN) {{
            addCategory(Intent.CATEGORY_LAUNCHER);
        }});
    }

    /**
     * Lets asynchronous work finish: each of twenty rounds advances the paused main looper by 500
     * ms of simulated time, then sleeps 20 ms of real time so background threads can post back,
     * about 10 s simulated and 0.4 s real in all.
     */
    static void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Creates, starts and resumes MainActivity, expects StartGuideDialog to be the latest dialog
     * and showing, and taps its start button; with storage already granted the grid then shows,
     * and the returned activity stays resumed for further steps.
     */
    static MainActivity startThroughTheGuide() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof StartGuideDialog && guide.isShowing());
        guide.findViewById(R.id.btn_start).performClick();
        settle();
        return activity;
    }

    @Test
    public void startUpShowsTheGridWithTheAddTile() {
        MainActivity activity = startThroughTheGuide();
        // The main content is expected visible once the guide is passed with storage granted; the
        // permission and update tests cover the cases where it stays GONE.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_main_content).getVisibility());
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertTrue(pager.getAdapter().getCount() >= 1);
        // Page 0 of the pager is read as a GridView, and child indexes are taken as adapter
        // positions, which holds while the page shows its items from position 0.
        GridView firstPage = (GridView) pager.getChildAt(0);
        View last = firstPage.getChildAt(firstPage.getAdapter().getCount() - 1);
        // The add tile is marked by the plus_sign_tag view tag and is expected as the last item of
        // the first page.
        assertEquals(Boolean.TRUE, last.getTag(R.id.plus_sign_tag));
    }

    @Test
    public void aNewInstallsStartUpLogsTheCacheShownEvent() {
        List<String> events = new ArrayList<>();
        // No activity is started here, so only what was logged while Robolectric created the
        // application for this test is collected.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            // Keeps the second space-separated word of each message as the event name; a message
            // without a space would throw ArrayIndexOutOfBoundsException.
            events.add(item.msg.split(" ")[1]);
        }
        // Exactly one event is expected, so any other logged event, or show_cache logged twice,
        // fails the test.
        assertEquals(Arrays.asList("show_cache"), events);
    }

    static GridView firstPage(MainActivity activity) {
        // Looks up page 0 afresh from the activity, so callers get the current first GridView
        // after the grid has been refreshed.
        return (GridView) ((ViewPager) activity.findViewById(R.id.view_pager)).getChildAt(0);
    }

    /**
     * Clones the given packages through the add tile and returns the refreshed first page; every
     * package is installed with the label "Chat", which the loading-screen test later reads back.
     */
    static GridView cloneThroughTheAddTile(MainActivity activity, String... pkgs) {
        Application app = RuntimeEnvironment.getApplication();
        for (String pkg : pkgs) {
            installHostApp(pkg, "Chat");
            // The PACKAGE_ADDED broadcast with a package: URI is what tells the app's receivers
            // about the new package, since installing in the shadow package manager sends none.
            app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        }
        settle();
        GridView firstPage = firstPage(activity);
        // The add tile is the last adapter position, and that position also serves as the item id
        // passed to performItemClick.
        int addTile = firstPage.getAdapter().getCount() - 1;
        firstPage.performItemClick(firstPage.getChildAt(addTile), addTile, addTile);
        settle();

        Dialog select = ShadowDialog.getLatestDialog();
        assertTrue(select instanceof SelectAppDialog && select.isShowing());
        GridView choices = select.findViewById(R.id.grid);
        // Brings the dialog's checked set to exactly pkgs: an item is clicked only when its
        // checked flag differs from whether its package was asked for. For example, an unchecked
        // com.example.chat that was asked for gets one click, and an already checked one is left
        // alone. The click goes to a freshly inflated view from getView and relies on that click
        // flipping the model's checked flag.
        for (int i = 0; i < choices.getAdapter().getCount(); i++) {
            AppItemModel choice = (AppItemModel) choices.getAdapter().getItem(i);
            if (choice.checked != Arrays.asList(pkgs).contains(choice.getPackageName())) {
                choices.getAdapter().getView(i, null, choices).performClick();
            }
        }
        select.findViewById(R.id.btn_ok).performClick();
        settle();
        // Confirming closes the dialog, and the first page is read again afterwards because the
        // clones have been added to the grid.
        assertFalse(select.isShowing());
        return firstPage(activity);
    }

    @Test
    public void theAddTileClonesTheChosenAppsOntoTheGrid() {
        cloneThroughTheAddTile(startThroughTheGuide(), "com.example.chat", "com.example.music");

        for (String pkg : Arrays.asList("com.example.chat", "com.example.music")) {
            assertTrue(h.b().j(pkg));
            assertTrue(AppListManager.getInstance().findAppItem(pkg).installed);
        }
    }

    /**
     * The two permissions the guide's start asks for, in the order the request is expected to list
     * them.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Starts without storage access and taps the guide's start, which asks the system for it. */
    private ShadowActivity.PermissionsRequest startAskingForStorage(MainActivity activity) {
        settle();
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof StartGuideDialog && guide.isShowing());
        guide.findViewById(R.id.btn_start).performClick();
        // Robolectric records the request instead of showing a system prompt; the caller answers
        // it by calling onRequestPermissionsResult itself with the returned request code.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Compared as ordered lists, so a request naming the two permissions in the other order
        // fails.
        assertEquals(Arrays.asList(STORAGE), Arrays.asList(request.requestedPermissions));
        return request;
    }

    @Test
    public void withoutStorageAccessTheGuideAsksForItAndTheGridFollowsTheGrant() {
        // Denied before the activity is built, so its first permission check finds no storage
        // access.
        shadowOf(app).denyPermissions(STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = startAskingForStorage(activity);
        // While the request is pending, the main content stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_main_content).getVisibility());

        // The shadow grant and the callback go together: the callback reports the answer, and any
        // later permission check by the app reads the shadow state; 0 is
        // PackageManager.PERMISSION_GRANTED for each of the two.
        shadowOf(app).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(request.requestCode, STORAGE, new int[]{0, 0});
        settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_main_content).getVisibility());
        assertTrue(firstPage(activity).getAdapter().getCount() >= 1);
    }

    @Test
    public void aRefusalThenTheRationalesNoClosesTheApp() {
        shadowOf(app).denyPermissions(STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = startAskingForStorage(activity);
        // -1 is PackageManager.PERMISSION_DENIED for both, and the app is expected to answer the
        // refusal with a rationale AlertDialog.
        activity.onRequestPermissionsResult(request.requestCode, STORAGE, new int[]{-1, -1});
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rationale.isShowing());

        rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs whatever the negative button posted to the main looper before checking that the
        // activity is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /** Taps the clone's tile and runs the loading screen that it starts. */
    static VappLoadingActivity tapTheClone(MainActivity activity, String pkg) {
        Application app = RuntimeEnvironment.getApplication();
        GridView firstPage = cloneThroughTheAddTile(activity, pkg);
        // Drains the record of activities started so far, since getNextStartedActivity removes
        // what it returns; the next one read is then the one the tap starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
            continue;
        }
        int tile = 0;
        // Scans adapter positions for the tile whose model has this package, and the child at that
        // index is taken as the tile's view.
        while (!pkg.equals(((AppItemModel) firstPage.getAdapter().getItem(tile)).getPackageName())) {
            tile++;
        }
        firstPage.performItemClick(firstPage.getChildAt(tile), tile, tile);
        // A clone opens through VappLoadingActivity rather than directly; the recorded intent is
        // then used to build and run that screen.
        Intent loading = shadowOf(app).getNextStartedActivity();
        assertEquals(VappLoadingActivity.class.getName(), loading.getComponent().getClassName());
        return Robolectric.buildActivity(VappLoadingActivity.class, loading).setup().get();
    }

    @Test
    public void tappingACloneOpensItThroughTheLoadingScreen() {
        VappLoadingActivity screen = tapTheClone(startThroughTheGuide(), "com.example.mail");
        // The label shown is the host app's "Chat" from installHostApp, not the package name.
        assertEquals("Chat", ((TextView) screen.findViewById(R.id.tv_open_text)).getText().toString());
        // Settling lets the loading screen finish its work and start the clone's own activity,
        // which is read next from the recorded starts.
        settle();
        Intent clone = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.mail", clone.getComponent().getPackageName());
    }

    @Test
    public void whenAClonesActivityFinishesTheRatingPromptShowsOnceDue() {
        // Installs a host app under com.android.vending and raises the enter count ten times
        // before the screen starts, the conditions under which this test expects the rating
        // prompt.
        installHostApp("com.android.vending", "Store");
        for (int i = 0; i < 10; i++) {
            AppSettings.incrementEnterAppCount();
        }
        tapTheClone(startThroughTheGuide(), "com.example.video");
        settle();
        List<String> started = new ArrayList<>();
        // Pops every recorded start in order; the rating screen is expected first, then the
        // clone's launcher activity com.example.video.Main, and nothing else.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.add(next.getComponent().getClassName());
        }
        assertEquals(Arrays.asList(FiveStarActivity.class.getName(), "com.example.video.Main"), started);
    }

    /** Long-presses the tile, then moves it to the given point of the grid and lets it go there. */
    private static void drag(GridView grid, int tile, float toX, float toY) {
        View cell = grid.getChildAt(tile);
        // Starts at the centre of the tile's cell, in the grid's own coordinates, which is what
        // dispatchTouchEvent on the grid takes.
        float x = cell.getLeft() + cell.getWidth() / 2f;
        float y = cell.getTop() + cell.getHeight() / 2f;
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // One simulated second with the finger down is longer than the platform's long-press
        // timeout, so the long press fires before the move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A single move straight to the target and an up at the same point; every event uses time
        // 0 and no meta state.
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, toX, toY, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, toY, 0));
        settle();
    }

    @Test
    public void draggingATileReordersOrPinsItsNamedShortcutOrDeletesTheClone() {
        MainActivity activity = startThroughTheGuide();
        GridView grid = cloneThroughTheAddTile(activity, "com.example.photos", "com.example.notes");
        AppListManager list = AppListManager.getInstance();
        // List indexes also serve as grid child indexes here, since both clones sit on the first
        // page from position 0.
        int from = list.getAppItems().indexOf(list.findAppItem("com.example.notes"));
        int to = list.getAppItems().indexOf(list.findAppItem("com.example.photos"));
        View target = grid.getChildAt(to);
        // Dropping notes on the centre of the photos tile is expected to move notes to the index
        // photos had.
        drag(grid, from, target.getLeft() + target.getWidth() / 2f, target.getTop() + target.getHeight() / 2f);
        assertEquals("com.example.notes", list.getAppItem(to).getPackageName());

        // The next two drops go to y = 5, near the top of the grid, at three quarters and one
        // quarter of the screen width; on a 320 px wide screen that is x = 240 and x = 80. The
        // right-hand drop is expected to open RenameDialog and the left-hand one to delete the
        // clone.
        int width = app.getResources().getDisplayMetrics().widthPixels;
        // Notes now sits at index to, so that index is dragged again from a freshly read first
        // page.
        drag(firstPage(activity), to, width * 0.75f, 5);
        Dialog rename = ShadowDialog.getLatestDialog();
        assertTrue(rename instanceof RenameDialog && rename.isShowing());
        ((EditText) rename.findViewById(R.id.edit_rename)).setText("Notes two");
        rename.findViewById(R.id.tv_confirm).performClick();
        // Confirming pins a shortcut carrying the typed name as its short label, read back as the
        // first pinned shortcut.
        ShortcutInfo pinned = app.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0);
        assertEquals("Notes two", pinned.getShortLabel().toString());

        drag(firstPage(activity), to, width * 0.25f, 5);
        assertFalse(h.b().j("com.example.notes"));
        assertEquals(null, AppListManager.getInstance().findAppItem("com.example.notes"));
    }

    @Test
    public void aHomeShortcutOpensItsClone() {
        cloneThroughTheAddTile(startThroughTheGuide(), "com.example.maps");
        // The first pinned shortcut's intent is what a tap on the home screen would send.
        AppListManager.getInstance().installShortcuts();
        Intent shortcut = app.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0).getIntent();
        while (shadowOf(app).getNextStartedActivity() != null) {
            continue;
        }

        // ShortcutHandleActivity is run with that intent, as if launched from the home screen, and
        // is expected to start the clone's activity and finish itself.
        ShortcutHandleActivity handler = Robolectric.buildActivity(ShortcutHandleActivity.class, shortcut).setup().get();
        settle();
        assertEquals("com.example.maps", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        assertTrue(handler.isFinishing());
    }

    @Test
    public void removingAHostPackageTakesItsTileOffTheGrid() {
        MainActivity activity = startThroughTheGuide();
        cloneThroughTheAddTile(activity, "com.example.games");
        // Both steps are needed: the deletion makes the package manager agree, and the
        // PACKAGE_REMOVED broadcast is what tells the app, since the shadow sends none itself.
        shadowOf(app.getPackageManager()).deletePackage("com.example.games");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.games")));
        settle();

        assertEquals(null, AppListManager.getInstance().findAppItem("com.example.games"));
        GridView grid = firstPage(activity);
        // Every adapter position is checked, so the tile must be gone from the grid as well as
        // from the list.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            assertFalse("com.example.games".equals(((AppItemModel) grid.getAdapter().getItem(i)).getPackageName()));
        }
    }

    /**
     * Searches every dialog shown so far rather than only the latest, since another dialog may
     * have been shown after the one sought. It returns the first dialog of the type that is still
     * showing; otherwise it throws an AssertionError naming the type.
     */
    private static Dialog shownDialog(Class<?> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return dialog;
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not showing");
    }

    @Test
    public void aNewerVersionBringsTheUpdateDialogOnALaterStartWhoseConfirmOpensTheDownload() {
        // The stored update data names a versionCode one above the running build's, for example 13
        // against 12, together with a download URL.
        AppSettings.setUpdateData("{\"versionCode\": " + (BuildConfig.VERSION_CODE + 1) + ", \"url\": \"https://example.com/new.apk\"}");
        // The first start goes through the guide; the update dialog is expected only on the second
        // MainActivity, the later start.
        startThroughTheGuide();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        Dialog update = shownDialog(UpdateDialog.class);
        // The main content stays GONE while the update dialog is up.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_main_content).getVisibility());

        update.findViewById(R.id.btn_confirm).performClick();
        // Confirming shows the content and starts a view of the URL, read back as the recorded
        // intent's data string.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_main_content).getVisibility());
        Intent download = shadowOf(app).getNextStartedActivity();
        assertEquals("https://example.com/new.apk", download.getDataString());
    }

    @Test
    public void theSharePromptOpensTheShareDialog() {
        // The process starts with the ad flag down; the clone launches counted reach the threshold.
        AppSettings.setAdFlag(false);
        // With a threshold of 1, a single counted clone launch is enough for the invite dialog to
        // appear at start.
        AppSettings.setShareOpenAppNum(1);
        AppSettings.incrementEnterAppCountShare();
        startThroughTheGuide();
        Dialog invite = shownDialog(InviteDialog.class);

        invite.findViewById(R.id.btn_confirm).performClick();
        settle();
        // shownDialog throws if the share channel dialog is not showing, which makes it the
        // assertion here.
        shownDialog(ShareChannelDialog.class);
    }

    /**
     * Returns the next recorded start as its class name when the intent is explicit, or as its
     * action when it is implicit; it throws NullPointerException if nothing was started.
     */
    private static String nextScreen() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
    }

    @Test
    public void menuButtonOpensTheMenuAndEachItemItsScreen() throws Exception {
        MainActivity activity = startThroughTheGuide();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
        activity.findViewById(R.id.dots_more).performClick();
        // menuPopup is private, so the popup is read by reflection to check that it is showing.
        Field popup = MainActivity.class.getDeclaredField("menuPopup");
        popup.setAccessible(true);
        assertTrue(((PopupWindow) popup.get(activity)).isShowing());

        // Menu positions go straight to the callback, and each is expected to start exactly one
        // screen, popped by nextScreen. Position 0 opens the lock type chooser, 1 opens feedback,
        // 2 sends an implicit ACTION_VIEW and 5 opens WebActivity; 3 and 4 are not checked.
        activity.onMenuItemClick(0);
        assertEquals(SelectLockTypeActivity.class.getName(), nextScreen());
        activity.onMenuItemClick(1);
        assertEquals(FeedbackActivity.class.getName(), nextScreen());
        activity.onMenuItemClick(2);
        assertEquals(Intent.ACTION_VIEW, nextScreen());
        activity.onMenuItemClick(5);
        assertEquals(WebActivity.class.getName(), nextScreen());
    }
}
