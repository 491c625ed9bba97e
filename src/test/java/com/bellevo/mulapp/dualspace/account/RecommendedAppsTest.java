/*
 * Checks that a later start of the app shows the server's recommended app on the grid. The test
 * simulates two process starts. The first clones one app and waits for the server's recommended
 * list to be saved to storage. The second rebuilds the managers from scratch and reads the grid,
 * expecting clones first, then the recommendation, then the add tile. It reuses MainScreenTest's
 * helpers and waits on ServerRule for the server's answers.
 */
package com.bellevo.mulapp.dualspace.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.GridView;

import com.bellevo.mulapp.dualspace.account.dualspace.model.AppItemModel;
import com.bellevo.mulapp.dualspace.account.util.ObjectStorage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ad.mediation.AppListManager;
import ad.mediation.InstalledAppManager;
import ad.mediation.RecommendAppManager;
import server.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class RecommendedAppsTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /** The app's lists as a new process has them: loaded afresh, as the application starts them. */
    private static void newProcess() throws Exception {
        // Clears the static instance field of each manager, so nothing held from earlier in the
        // test reaches the next getInstance call, then starts both app loads on the new
        // AppListManager.
        for (Class<?> singleton : Arrays.asList(AppListManager.class, InstalledAppManager.class, RecommendAppManager.class)) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        AppListManager.getInstance().startLoadLaunchApps();
        AppListManager.getInstance().startLoadAllApps();
    }

    @Test
    public void aLaterStartListsTheClonesThenTheServersRecommendedAppThenTheAddTile() throws Exception {
        // There is no @Before here, so storage is granted in the test itself, which the guide
        // needs in order to reach the grid.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainScreenTest.installHostApp("com.example.recommended", "Recommended");
        newProcess();
        MainScreenTest.cloneThroughTheAddTile(MainScreenTest.startThroughTheGuide(), "com.example.cloned");
        // Waits until the server's recommended list has been saved under
        // server_recommend_apps.cfg, so the second start has it on disk.
        ServerRule.await(() -> ObjectStorage.loadObject(RuntimeEnvironment.getApplication(), "server_recommend_apps.cfg") != null);

        newProcess();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainScreenTest.settle();
        GridView grid = MainScreenTest.firstPage(activity);
        List<String> tiles = new ArrayList<>();
        // Stops one short of the count to leave out the trailing add tile; with three items, only
        // positions 0 and 1 are read.
        for (int i = 0; i < grid.getAdapter().getCount() - 1; i++) {
            tiles.add(((AppItemModel) grid.getAdapter().getItem(i)).getPackageName());
        }
        assertEquals(Arrays.asList("com.example.cloned", "com.example.recommended"), tiles);
        // Only the recommended tile is expected to show the iv_recommend badge.
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.iv_recommend).getVisibility());
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.iv_recommend).getVisibility());
        assertEquals(Boolean.TRUE, grid.getChildAt(2).getTag(R.id.plus_sign_tag));
    }
}
