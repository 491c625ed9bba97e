/*
 * Switches the launcher icon by enabling or disabling one activity-alias component of this
 * package. It then asks the system to kill background launcher processes so the home screen
 * reloads. The singleton builds its PackageManager and the alias ComponentName once, from
 * AppContextHolder, so the holder must be set before getInstance is first called. switchIcon
 * records the chosen alias in AppSettings.
 */
package com.bellevo.mulapp.dualspace.account.applock;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.bellevo.mulapp.framework.utils.AppContextHolder;

import java.util.List;

import ad.mediation.AppSettings;
import ad.mediation.Logger;

/**
 * 通过启用/禁用别名组件切换桌面图标，并结束桌面进程使其刷新。
 */
public class AppIconManager {
    private final String TAG = "AppIconChangeMgr";

    private ComponentName aliasComponent;
    private PackageManager packageManager;


    private volatile static AppIconManager instance;
    private final String aliasClassName = "com.bellevo.mulapp.dualspace.account.aliasDualSpace";

    AppIconManager() {
        initComponents();
    }

    /**
     * Double-checked locking: the volatile field lets calls skip the lock once the instance
     * exists, and the second null check inside the lock stops two racing threads from both
     * creating one.
     */
    public static AppIconManager getInstance() {
        if (instance == null) {
            synchronized (AppIconManager.class) {
                if (instance == null) {
                    instance = new AppIconManager();
                }
            }
        }
        return instance;
    }

    private void initComponents() {
        Context context = AppContextHolder.getContext().getApplicationContext();
        packageManager = context.getPackageManager();
        aliasComponent = new ComponentName("com.bellevo.mulapp.dualspace.account", aliasClassName);
    }

    public void enableComponent(ComponentName componentName) {
        Logger.info(TAG, "enableComponent =" + componentName.getClassName());
        // DONT_KILL_APP keeps this app's own process alive while the component state changes.
        packageManager.setComponentEnabledSetting(componentName,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    public void disableComponent(ComponentName componentName) {
        Logger.info(TAG, "disableComponent =" + componentName.getClassName());
        packageManager.setComponentEnabledSetting(componentName,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * Finds every activity that answers the HOME intent, meaning the installed launchers, and
     * calls killBackgroundProcesses on each package. That call affects only background processes
     * and needs the KILL_BACKGROUND_PROCESSES permission.
     */
    public void killLauncherProcesses() {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(home, 0);
        for (ResolveInfo resolveInfo : resolveInfoList) {
            if (resolveInfo.activityInfo != null) {
                Context context = AppContextHolder.getContext();
                final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                am.killBackgroundProcesses(resolveInfo.activityInfo.packageName);
            }
        }
    }

    public ComponentName getAliasComponent() {// 需要替换的组件类名
        return aliasComponent;
    }

    public void switchIcon(boolean turnOff) {
        // The alias is always disabled first. With turnOff it stays disabled and an empty alias is
        // stored. Otherwise it is enabled again and its class name is stored.
        disableComponent(aliasComponent);
        if (turnOff) {
            AppSettings.setReplaceAppIconAlias("");
        } else {
            enableComponent(aliasComponent);
            AppSettings.setReplaceAppIconAlias(aliasClassName);
        }
        killLauncherProcesses();
    }
}
