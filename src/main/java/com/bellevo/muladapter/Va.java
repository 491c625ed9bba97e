/*
 * Static wrappers that call Vb or MultiDex inside try blocks catching both Exception and Error, so
 * failures there do not propagate to the caller. attach and init log failures at verbose level
 * under TAG. call, isAdLoaded and showAdView instead show a short toast made of the key and a
 * suffix from StringDecoder. isAdLoaded reports false after a failure.
 */
package com.bellevo.muladapter;

import android.content.Context;
import androidx.multidex.MultiDex;
import android.view.ViewGroup;
import android.widget.Toast;

public class Va
{
    /**
     * Assigned in the static initializer from StringDecoder, before any method here can log.
     */
    private static final String TAG;
    static {
        TAG = StringDecoder.decode("");
    }
    public static void attach(Context context)
    {
          try
          {
              // MultiDex.install belongs in attachBaseContext, before code in secondary dex files
              // is loaded. App calls this method from there.
              MultiDex.install(context);
          }
          catch (Exception exception)
          {
              android.util.Log.v(TAG, StringDecoder.decode("") + exception);
          }
          catch (Error error) { 
            android.util.Log.v(TAG, StringDecoder.decode("") + error);  
          }
    }

    public static void call(Context context, String key)
    {
        try
        {
            Vb.call(context, key);
        }
        catch (Exception exception)
        {
            Toast.makeText(context, key + StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
        }
        catch (Error error)
        {
            Toast.makeText(context, key + StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
        }
    }

    public static void init(Context context)
    {
          try
          {
              Vb.init(context);
          }
          catch (Exception exception)
          {
              android.util.Log.v(TAG, StringDecoder.decode("") + exception);
          }
          catch (Error error)
          {
              android.util.Log.v(TAG, StringDecoder.decode("") + error);
          }
    }

    public static boolean isAdLoaded(Context context, String key)
    {
        try
        {
            return Vb.isAdLoaded(context, key);
        }
        catch (Exception exception)
        {
            Toast.makeText(context, key + StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            return false;
        }
        catch (Error error)
        {
            Toast.makeText(context, key + StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    public static void showAdView(ViewGroup container, String key)
    {
        // The null check comes before the try, because the catch blocks need
        // container.getContext() for their toasts.
        if (container == null)
        {
            return;
        }
        try
        {
            Vb.showAdView(container, key);
        }
        catch (Exception e)
        {
            Toast.makeText(container.getContext(), key + StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            return;
        }
        catch (Error error)
        {
            Toast.makeText(container.getContext(), key + StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            return;
        }
    }
}
