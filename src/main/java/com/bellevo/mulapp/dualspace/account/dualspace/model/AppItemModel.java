/*
 * Holds one app entry's package name and display flags, and looks up its label, icon and APK path
 * from the system package manager through the application singleton. The label and icon are looked
 * up only when first needed and are then kept in their public fields. The source path is looked up
 * again on every call. Equality and hashing use only the package name. getSerialInfo copies the
 * package name, installed and recommend flags and shortcut name into a Serializable snapshot that
 * leaves out the drawable.
 */
package com.bellevo.mulapp.dualspace.account.dualspace.model;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bellevo.mulapp.dualspace.account.application.SuperBoostApplication;

import java.io.Serializable;

public class AppItemModel {
    public String pkgName;
    public boolean installed;
    public String appName;
    public Drawable drawable;
    public String shortcutName;
    public boolean isStart;
    public boolean isAddSymbol;
    public boolean isRecommend;
    public boolean isNeedDown;
    public boolean checked;

    public AppItemModel() {
    }

    /**
     * Sets the four display flags to false explicitly; the no-arg constructor leaves them at
     * Java's default, which is also false.
     */
    public AppItemModel(String pkgName, boolean installed) {
        this.pkgName = pkgName;
        this.installed = installed;
        isStart = false;
        isAddSymbol = false;
        isRecommend = false;
        isNeedDown = false;
    }

    public String getPackageName() {
        return pkgName;
    }

    /**
     * Returns the stored label when it is non-empty; otherwise asks the package manager for it. If
     * the package is not installed, the exception is printed and the old value (null or empty) is
     * returned, so the lookup runs again on the next call.
     */
    public String getAppName() {
        if (TextUtils.isEmpty(appName)) {
            SuperBoostApplication instance = SuperBoostApplication.getInstance();
            PackageManager pm = instance.getPackageManager();
            PackageInfo info;
            try {
                info = pm.getPackageInfo(pkgName, 0);
                CharSequence labelChar = info.applicationInfo.loadLabel(pm);
                if (labelChar != null) {
                    appName = labelChar.toString();
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return this.appName;
    }

    /**
     * Same pattern as getAppName: a null drawable triggers a lookup. It stays null if the package
     * is missing, so each later call tries again.
     */
    public Drawable getLogoDrawable() {
        if (drawable == null) {
            SuperBoostApplication instance = SuperBoostApplication.getInstance();
            PackageManager pm = instance.getPackageManager();
            PackageInfo info;
            try {
                info = pm.getPackageInfo(pkgName, 0);
                drawable = info.applicationInfo.loadIcon(pm);

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return this.drawable;
    }

    /**
     * Not stored: returns the installed APK path on every call, or null when the package is not
     * found.
     */
    public String getSourceDir() {
        SuperBoostApplication instance = SuperBoostApplication.getInstance();
        PackageManager pm = instance.getPackageManager();
        String sourceDir = null;
        try {
            PackageInfo info = pm.getPackageInfo(pkgName, 0);
            sourceDir = info.applicationInfo.sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return sourceDir;
    }

    public SerialInfo getSerialInfo() {
        return new SerialInfo(getPackageName(), installed, isRecommend, shortcutName);
    }

    /**
     * Two models are equal when their package names match, with two nulls counting as a match.
     * installed, checked and the other flags are ignored, so a hash set holds one entry per
     * package.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AppItemModel that = (AppItemModel) o;

        return pkgName != null ? pkgName.equals(that.pkgName) : that.pkgName == null;
    }

    @Override
    public int hashCode() {
        return pkgName != null ? pkgName.hashCode() : 0;
    }

    /**
     * Carries only the strings and booleans of a model so it can be written with Java
     * serialization; the fixed serialVersionUID is what stored copies are matched against.
     */
    public static class SerialInfo implements Serializable {
        private static final long serialVersionUID = 461370158495910886L;
        public String pkgName;
        public boolean installed;
        public boolean isRecommend;
        public String shortcutName;

        public SerialInfo(String pkgName, boolean installed, boolean isRecommend, String shortcutName) {
            this.pkgName = pkgName;
            this.installed = installed;
            this.isRecommend = isRecommend;
            this.shortcutName = shortcutName;
        }
    }
}
