/*
 * Keeps one process-wide list of app entries rebuilt from SerialInfo records stored in a file.
 * loadInstalledApps reads the records and keeps only those whose package exists, is marked
 * installed, passes h.b().j and resolves in the PackageManager. It then copies their package name
 * and flags into the list. saveSerialInfo writes records to the same file, so the next load reads
 * what was saved.
 */
package ad.mediation;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.elrozo.virtual.client.core.h;
import com.bellevo.mulapp.dualspace.account.dualspace.model.AppItemModel;
import com.bellevo.mulapp.dualspace.account.util.ObjectStorage;
import com.bellevo.mulapp.framework.utils.AppContextHolder;
import com.bellevo.mulapp.framework.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class InstalledAppManager {

    private static final String SERIAL_FILE_NAME = "va_pkg_info_serial.cfg";

    private static volatile InstalledAppManager instance;

    private PackageManager packageManager;
    private Context context;
    private List<AppItemModel> installedApps;
    public static InstalledAppManager getInstance(){
        // The field is checked once without the lock and again inside it, so only early calls
        // synchronize and two racing first calls still build one instance.
        if (instance == null){
            synchronized (AppListManager.class){
                if (instance == null){
                    instance = new InstalledAppManager();
                }
            }
        }
        return  instance;
    }

    /**
     * AppContextHolder must already hold a context, since getPackageManager is called on it here.
     */
    private InstalledAppManager(){
        installedApps = new ArrayList<>();
        context = AppContextHolder.getContext();
        packageManager = context.getPackageManager();
    }
    /**
     * Clears the list in place rather than replacing it, so a list returned earlier by
     * getInstalledApps sees the new contents. A missing file or one failing the type check leaves
     * it empty.
     */
    public void loadInstalledApps(){
        if (installedApps != null && !installedApps.isEmpty()){
            installedApps.clear();
        }
        Object object = ObjectStorage.loadObject(context, SERIAL_FILE_NAME);
        // The cast is unchecked, because isSerialInfoList looks only at the first element.
        List<AppItemModel.SerialInfo> serialInfoList = isSerialInfoList(object)? (ArrayList<AppItemModel.SerialInfo>)object : null;
        if (serialInfoList != null) {
            for (int i = 0; i < serialInfoList.size(); i++) {
                AppItemModel.SerialInfo app = serialInfoList.get(i);
                if (app != null) {
                    String pkgName = app.pkgName;
                    // Each failed filter skips the record silently; the stored file is not
                    // rewritten, so the record is read again on the next load.
                    if (!AppUtil.isPackageExists(pkgName)) continue;
                    if (!app.installed) continue;
                    if (!h.b().j(pkgName)) continue;
                    PackageInfo packageInfo = getPackageInfo(pkgName);
                    if(packageInfo != null){
                        AppItemModel appInfo = new AppItemModel(packageInfo.packageName, app.installed);
                        appInfo.isRecommend = app.isRecommend;
                        if (app.shortcutName != null){
                            Logger.log("appdebug", "get initInstalledAppList shortcutName=" + app.shortcutName, appInfo.pkgName);
                            appInfo.shortcutName = app.shortcutName;
                        }
                        installedApps.add(appInfo);
                    }
                }
            }
        }
    }

    /**
     * Returns the live list, not a copy, and its contents change whenever loadInstalledApps runs.
     */
    public List<AppItemModel> getInstalledApps(){
        return installedApps;
    }

    /**
     * A package that cannot be found makes getPackageInfo throw; this returns null instead, and
     * loadInstalledApps skips that record.
     */
    private PackageInfo getPackageInfo(String packageName){
        PackageInfo packageInfo = null;
        try{
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        }catch (Exception e){
            //do nothing
        }
        return packageInfo;
    }

    /**
     * An empty list counts as not a SerialInfo list, so it loads nothing, just like a missing
     * file.
     */
    private boolean isSerialInfoList(Object object) {
        boolean result;
        if(object == null) {
            result = false;
        } else if(!(object instanceof List)) {
            result = false;
        } else {
            List list = (List)object;
            if(list.isEmpty()) {
                result = false;
            } else if(!(list.get(0) instanceof AppItemModel.SerialInfo)) {
                result = false;
            } else {
                result = true;
            }
        }
        return result;
    }

    public void saveSerialInfo(List<AppItemModel.SerialInfo> serialInfoList){
        ObjectStorage.saveObject(context, SERIAL_FILE_NAME, serialInfoList);
    }

}
