/*
 * Builds a ChannelInfo from AppUtil.getChannel(); a new object is made on every call.
 */
package ad.mediation;

import android.content.Context;

import com.bellevo.mulapp.framework.utils.AppUtil;

public class ChannelLoader {

    /**
     * The channel of META-INF/CHANNEL in the APK, else of the "channel" meta-data.
     */
    public static ChannelInfo getChannelInfo(Context context) {
        return new ChannelInfo(AppUtil.getChannel());
    }
}
