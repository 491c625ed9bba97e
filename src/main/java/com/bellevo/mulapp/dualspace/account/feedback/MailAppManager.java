/*
 * Finds installed apps that accept an email send, orders them, and starts the chosen one with a
 * prefilled feedback message. queryMailApps fills a list held by the singleton, and getMailApps
 * later returns that same list to the chooser dialog, so the query must run first for the dialog
 * to show current data. The device summary appended to each mail is built once, when the class is
 * loaded, from build fields and CPU, memory, storage, screen and locale helpers.
 */
package com.bellevo.mulapp.dualspace.account.feedback;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import com.bellevo.mulapp.dualspace.account.application.SuperBoostApplication;
import com.bellevo.mulapp.dualspace.account.base.AppEnvironment;
import com.bellevo.mulapp.dualspace.account.util.CpuHelper;
import com.bellevo.mulapp.dualspace.account.util.MemoryInfo;
import com.bellevo.mulapp.dualspace.account.util.StorageInfo;
import com.bellevo.mulapp.framework.utils.AppContextHolder;
import com.bellevo.mulapp.framework.utils.AppUtil;
import com.bellevo.mulapp.framework.utils.ByteFormatUtil;
import com.bellevo.mulapp.framework.utils.DensityUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import ad.mediation.StatisticsManager;

public class MailAppManager {
    private static final String FEEDBACK_EMAIL = "feedback@mail.example";
    /**
     * volatile for the double-checked locking in getInstance: a thread that sees a non-null value
     * also sees a fully constructed object.
     */
    private static volatile MailAppManager instance;
    /**
     * Starts with blank lines and a dash rule so the user types above it, and uses CRLF line ends
     * with Locale.ENGLISH formatting. Built once per process, so values such as language stay as
     * they were read at class load.
     */
    private static String deviceInfo = new StringBuffer()
            .append("\r\n\r\n\r\n\r\n\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\r\n")
            .append("For fixing problem, please keep info below:\r\n")
            .append(String.format(Locale.ENGLISH, "Brand: %s\r\n", Build.BRAND))
            .append(String.format(Locale.ENGLISH, "Model: %s\r\n", Build.MODEL))
            .append(String.format(Locale.ENGLISH, "CPU: %s Cores %s\r\n", CpuHelper.countCpus(), ByteFormatUtil.formatStorage(CpuHelper.getMaxFreqMhz())))
            .append(String.format(Locale.ENGLISH, "RAM: %s\r\n", MemoryInfo.getTotalMemoryLabel()))
            .append(String.format(Locale.ENGLISH, "Storage: %s\r\n", ByteFormatUtil.formatSize(StorageInfo.getTotalBytes(), false)))
            .append(String.format(Locale.ENGLISH, "Resolution: %dx%d\r\n", DensityUtil.getScreenWidth(AppContextHolder.getContext()), DensityUtil.getScreenHeight(AppContextHolder.getContext())))
            .append(String.format(Locale.ENGLISH, "System Language: %s\r\n", AppEnvironment.language))
            .append(String.format(Locale.ENGLISH, "Country: %s\r\n", AppEnvironment.simCountry))
            .append(String.format(Locale.ENGLISH, "Android Version: %s\r\n", Build.VERSION.RELEASE))
            .append(String.format(Locale.ENGLISH, "From Multiple Space %s(%s)", AppUtil.getVersionName(), AppUtil.getVersionCode()))
            .toString();
    private ArrayList<String> mailPackageNames =  new ArrayList<String>(5) ;
    /**
     * Both queryMailApps and getMailApps return this list itself, so every caller shares it and
     * sees later changes.
     */
    private ArrayList<MailAppInfo> mailApps = new ArrayList<MailAppInfo>();
    private MailAppManager() {
    }

    public static MailAppManager getInstance() {
        if (instance == null) {
            synchronized (MailAppManager.class) {
                if (instance == null) {
                    instance = new MailAppManager();
                }
            }
        }
        return instance;
    }

    public List<MailAppInfo> queryMailApps(){
        // Cleared on every query, so the result reflects only the current scan.
        mailApps.clear();
        // An app whose package is in this list is marked recommended and sorted first.
        mailPackageNames.add("com.google.android.gm");
        mailPackageNames.add("com.microsoft.office.outlook");
        mailPackageNames.add("com.samsung.android.email.provider");
        mailPackageNames.add("com.yahoo.mobile.client.android.mail");
        mailPackageNames.add("ru.mail.mailapp");
        PackageManager pm = SuperBoostApplication.getInstance().getPackageManager();
        Intent mailIntent = new Intent(Intent.ACTION_SEND, null);
        // message/rfc822 limits the query to activities that declare they can send email.
        mailIntent.setType("message/rfc822");
        List<ResolveInfo> apps = pm.queryIntentActivities(mailIntent, 0);
        for (int i = 0; i < apps.size(); i++) {
            ResolveInfo info = apps.get(i);
            boolean recommended = mailPackageNames.contains(info.activityInfo.packageName);
            // Keeps an activity if its package is recommended or ends with "mail". For the two
            // packages named here, only the activity whose class name ends with the given suffix
            // passes. Example: an unlisted package "x.y.mail" passes through the suffix rule with
            // recommended false.
            if ((recommended || info.activityInfo.packageName.endsWith("mail") )
                    && (!TextUtils.equals(info.activityInfo.packageName,"com.tencent.androidqqmail") || info.activityInfo.name.endsWith("LaunchComposeMail"))
                    && (!TextUtils.equals(info.activityInfo.packageName,"ru.mail.mailapp") || info.activityInfo.name.endsWith("SharingActivity"))){
                MailAppInfo appInfo = new MailAppInfo();
                appInfo.appName = info.loadLabel(pm).toString();
                appInfo.icon = info.loadIcon(pm);
                appInfo.packageName = info.activityInfo.packageName;
                appInfo.activityName = info.activityInfo.name;
                appInfo.needsPadding = false;
                appInfo.recommended = recommended;
                mailApps.add(appInfo);
            }
        }
        // Collections.sort is stable, so recommended apps move to the front while each group keeps
        // the package manager's order.
        if (mailApps.size() > 1){
            Collections.sort(mailApps, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareRecommendedFirst((MailAppInfo) o1, (MailAppInfo) o2);
                }
                public int compareRecommendedFirst(MailAppInfo obj1, MailAppInfo obj2) {
                    if (obj1.recommended != obj2.recommended) {
                        return obj1.recommended ? -1 : 1;
                    }
                    return 0;
                }
            });
        }
        return mailApps;
    }

    public List<MailAppInfo> getMailApps() {
        return mailApps;
    }

    /**
     * Returns without action if the package has been removed since the query. Otherwise it builds
     * a send intent to the feedback address, pins it to the chosen activity and starts it from the
     * application context, hence NEW_TASK. A start failure is printed and ignored.
     */
    public void sendFeedbackEmail(MailAppInfo app,String lastMessage){
        if (!AppUtil.isPackageExists(app.packageName)) {
            return;
        }

        StatisticsManager.getInstance().send("FEEDBACK", "feedback_by_email", app.packageName,false);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{FEEDBACK_EMAIL});
        ComponentName componentName = new ComponentName(app.packageName,
                app.activityName);
        intent.setComponent(componentName);
        intent.setClassName(app.packageName, app.activityName);
        // Example: a typed message becomes that text followed by four blank lines, the dash rule
        // and the device lines.
        intent.putExtra(android.content.Intent.EXTRA_TEXT, lastMessage +
                deviceInfo);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            SuperBoostApplication.getInstance().startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }

    }


}
