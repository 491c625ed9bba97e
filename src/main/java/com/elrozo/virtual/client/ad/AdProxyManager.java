/*
 * Binder service that passes ad requests from a client to the app's com.proxy.AdManager through
 * reflection, and routes the app's ad callbacks back to a client-supplied IAdProxyListener. init
 * must run first. It binds the app if needed, then registers a dynamic proxy as the app's
 * listener. Until init completes, preLoad and show return without acting and isInsertEnable
 * returns false. One shared instance is exposed through get.
 */
package com.elrozo.virtual.client.ad;

import com.elrozo.virtual.client.VClientImpl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import reflect.Reflector;

public class AdProxyManager extends IAdProxyManager.Stub {

    private static final AdProxyManager gManager = new AdProxyManager();

    public static AdProxyManager get() {
        return gManager;
    }

    /**
     * Set only as the last step of init, which also covers the case where the listener class was
     * not found; any other exception thrown in init leaves it false.
     */
    private boolean inited = false;

    private IAdProxyListener mListener;

    @Override
    public void preLoad(String appid,String placeid) {
        if (!inited){
            return;
        }
        AdManager.preLoad.call(appid,placeid);

    }

    @Override
    public void show(String appid, String plaecid,boolean onebyone) {
        if (!inited){
            return;
        }
        AdManager.show.call(appid,plaecid);
    }

    @Override
    public boolean isInsertEnable(String appid,String placeid) {
        if (!inited){
            return false;
        }


        return AdManager.isInsertEnable.call(appid,placeid);
    }

    @Override
    public void init(IAdProxyListener listener) {
        // Binding first gives getCurrentApplication a class loader before AdManager and
        // com.proxy.AdProxyListener are resolved below.
        if (!VClientImpl.get().isAppRunning()){
            VClientImpl.get().bindApplication(VClientImpl.get().getClientConfig().packageName,VClientImpl.get().getClientConfig().processName);
        }
        mListener = listener;
        try {
            // Every callback of the app's listener is forwarded to mListener by method name.
            Reflector.forName(AdManager.ClassName, VClientImpl.get().getCurrentApplication().getClassLoader()).call(AdManager.initListener, new Object[]{
                    java.lang.reflect.Proxy.newProxyInstance(VClientImpl.get().getCurrentApplication().getClassLoader(),
                            new Class[]{
                                    Class.forName("com.proxy.AdProxyListener", true, VClientImpl.get().getCurrentApplication().getClassLoader())
                            },
                            new InvocationHandler() {
                                @Override
                                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                                    // Errors from relaying a callback are printed and passed to
                                    // the crash handler instead of being thrown back into the
                                    // app's ad code; the proxy returns null for every call.
                                    try {
                                        Reflector.of(mListener).call(method.getName(), args);
                                    }catch (Throwable e){
                                        e.printStackTrace();
                                        VClientImpl.get().getCrashHandler().handleException(e);
                                    }
                                    return null;
                                }
                            })
            });
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        inited = true;
    }

    public boolean isInited(){
        return inited;
    }

}
