package app.misc;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.log.Logger;

import com.bellevo.muladapter.StringDecoder;

/**
 * Share text helper
 */
public class ShareHelper {
    private Context appContext;
    private static ShareHelper instance;

    private ShareHelper(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Gets single instance of this class
     * @param context context
     * @return instance
     */
    public static ShareHelper getInstance(Context context) {
        synchronized(ShareHelper.class) {
            if (instance == null) {
                initInstance(context);
            }
        }
        return instance;
    }

    /**
     * Initializes single instance
     * @param context context
     */
    private static void initInstance(Context context) {
        synchronized(ShareHelper.class) {
            if (instance == null) {
                instance = new ShareHelper(context);
            }
        }
    }

    /**
     * Displays share activity for given text
     * @param title title of the chooser
     * @param text text to share
     */
    public void shareText(String title, String text) {
        if (TextUtils.isEmpty(title)) {
            title = StringDecoder.decode("");
        }

        try {
            Intent shareIntent = new Intent(StringDecoder.decode(""));
            shareIntent.putExtra(StringDecoder.decode(""), text);
            shareIntent.setType(StringDecoder.decode(""));
            Intent chooser = Intent.createChooser(shareIntent, title);
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(chooser);
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(""), StringDecoder.decode("") + e);
        }
    }
}
