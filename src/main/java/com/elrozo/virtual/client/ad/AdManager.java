/*
 * Reflection handles for static methods of com.proxy.AdManager, resolved through the current
 * application's class loader, so callers can invoke it without linking against it.
 */
package com.elrozo.virtual.client.ad;

import com.elrozo.virtual.client.VClientImpl;

import mirror.MethodParams;
import mirror.RefClass;
import mirror.RefStaticMethod;

// Reflected static methods of com.proxy.AdManager, bound when TYPE is loaded.
public class AdManager {

    static public String ClassName = "com.proxy.AdManager";

    /**
     * A current application must exist when this class is first initialized; AdProxyManager.init
     * binds the app, if it is not running, before it first reads this class.
     */
    public static Class<?> TYPE = RefClass.load(AdManager.class, ClassName, VClientImpl.get().getCurrentApplication().getClassLoader());


    static public String initListener = "initListener";

    @MethodParams({String.class, String.class})
    public static RefStaticMethod<Void> preLoad;

    @MethodParams({String.class, String.class})
    public static RefStaticMethod<Void> show;

    @MethodParams({String.class, String.class})
    public static RefStaticMethod<Boolean> isInsertEnable;



}
