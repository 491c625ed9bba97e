package ad.cm.view;

import com.earch.sunny.StringDecoder;

public class AdFlags {
    public static final String tag = StringDecoder.decrypt("");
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
        return StringDecoder.decrypt("") + speedEnabled + StringDecoder.decrypt("") + continuousEnabled + StringDecoder.decrypt("") + trickleEnabled + "}";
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
