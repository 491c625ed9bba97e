package com.bellevo.muladapter;

import android.content.Context;
import androidx.multidex.MultiDex;
import android.view.ViewGroup;
import android.widget.Toast;

public class Va
{
    private static final String TAG;
    static {
        TAG = StringDecoder.decode("");
    }
    public static void attach(Context context)
    {
          try
          {
              MultiDex.install(context);
          }
          catch (Exception exception)
          {
              android.util.Log.v(TAG, (new StringBuilder(StringDecoder.decode(""))).append(exception).toString());
          }
          catch (Error error) { 
            android.util.Log.v(TAG, (new StringBuilder(StringDecoder.decode(""))).append(error).toString());  
          }
    }

    public static void call(Context context, String s)
    {
        try
        {
            Vb.call(context, s);
        }
        catch (Exception exception)
        {
            Toast.makeText(context, (new StringBuilder()).append(s).append(StringDecoder.decode("")).toString(), 0).show();
        }
        catch (Error error)
        {
            Toast.makeText(context, (new StringBuilder()).append(s).append(StringDecoder.decode("")).toString(), 0).show();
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
              android.util.Log.v(TAG, (new StringBuilder(StringDecoder.decode(""))).append(exception).toString());
          }
          catch (Error error)
          {
              android.util.Log.v(TAG, (new StringBuilder(StringDecoder.decode(""))).append(error).toString());
          }
    }

    public static boolean isAdLoaded(Context context, String s)
    {
        try
        {
            return Vb.isAdLoaded(context, s);
        }
        catch (Exception exception)
        {
            Toast.makeText(context, (new StringBuilder()).append(s).append(StringDecoder.decode("")).toString(), 0).show();
            return false;
        }
        catch (Error error)
        {
            Toast.makeText(context, (new StringBuilder()).append(s).append(StringDecoder.decode("")).toString(), 0).show();
            return false;
        }
    }

    public static void showAdView(ViewGroup viewgroup, String s)
    {
        if (viewgroup == null)
        {
            return;
        }
        try
        {
            Vb.showAdView(viewgroup, s);
        }
        catch (Exception e)
        {
            Toast.makeText(viewgroup.getContext(), (new StringBuilder()).append(s).append(StringDecoder.decode("")).toString(), 0).show();
            return;
        }
        catch (Error error)
        {
            Toast.makeText(viewgroup.getContext(), (new StringBuilder()).append(s).append(StringDecoder.decode("")).toString(), 0).show();
            return;
        }
    }
}
