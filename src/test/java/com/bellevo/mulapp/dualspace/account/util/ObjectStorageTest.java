/*
 * Checks that ObjectStorage.saveObject followed by loadObject under the same name returns a list
 * equal to the one saved, and that loading a name that was never saved gives null.
 */
package com.bellevo.mulapp.dualspace.account.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ObjectStorageTest {

    @Test
    public void savedObjectLoadsBackAndMissingFileGivesNull() {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<String> apps = new ArrayList<>(Arrays.asList("com.a", "com.b"));
        ObjectStorage.saveObject(context, "installed_apps", apps);
        assertEquals(apps, ObjectStorage.loadObject(context, "installed_apps"));
        assertNull(ObjectStorage.loadObject(context, "no_such_file"));
    }
}
