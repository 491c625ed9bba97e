/*
 * Holds three boolean switches with getters and setters, and prints them as a labeled string that
 * ends with a closing brace.
 */
package ad.cm.view;

import com.bellevo.muladapter.StringDecoder;

public class AdFlags {
    public static final String tag = StringDecoder.decode("");
    /**
     * All three start true, so an object that no setter has touched reports every switch on.
     */
    private boolean speedEnabled = true;
    private boolean continuousEnabled = true;
    private boolean trickleEnabled = true;

    public boolean getTrickleEnabled() {
        return trickleEnabled;
    }

    public boolean getContinuousEnabled() {
        return continuousEnabled;
    }

    public boolean getSpeedEnabled() {
        return speedEnabled;
    }

    @Override
    public String toString() {
        return StringDecoder.decode("") + speedEnabled + StringDecoder.decode("") + continuousEnabled + StringDecoder.decode("") + trickleEnabled + "}";
    }

    public void setTrickleEnabled(boolean trickleEnabled) {
        this.trickleEnabled = trickleEnabled;
    }

    public void setContinuousEnabled(boolean continuousEnabled) {
        this.continuousEnabled = continuousEnabled;
    }

    public void setSpeedEnabled(boolean speedEnabled) {
        this.speedEnabled = speedEnabled;
    }
}
