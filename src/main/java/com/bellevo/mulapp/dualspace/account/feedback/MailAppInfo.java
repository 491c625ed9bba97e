/*
 * Data for one mail app that can handle a send intent: label, icon, target component, plus a
 * padding flag and a sort flag.
 */
package com.bellevo.mulapp.dualspace.account.feedback;

import android.graphics.drawable.Drawable;

public class MailAppInfo{
    public String appName;
    public Drawable icon;
    public String packageName;
    public String activityName;
    public boolean needsPadding;
    public boolean recommended;
}
