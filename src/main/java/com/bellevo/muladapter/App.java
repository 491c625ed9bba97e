/*
 * Application subclass that passes its startup calls to Va. The platform calls attachBaseContext
 * before onCreate, so Va.attach always runs before Va.init.
 */
package com.bellevo.muladapter;

import android.app.Application;
import android.content.Context;

public class App extends Application
{
    @Override
    public void onCreate()
    {
        super.onCreate();
        Va.init(this);
    }

    @Override
    protected void attachBaseContext(Context base)
    {
        super.attachBaseContext(base);
        Va.attach(base);
    }
}
