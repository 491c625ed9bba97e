/*
 * Base for ad-network controllers that an AdHost drives: init stores the context and AdSource
 * config, gets the shared event reporter and builds a Handler that calls back into this object.
 * scheduleRefresh(true, 1) starts the load clock and posts message 1000 after the load timeout. If
 * scheduleRefresh(false, ...) does not cancel it first, handleMessage runs handleFailure, which
 * reports the failure, stops the clock and gives the listener code 5. setSuspended(true) posts
 * message 1001, which clears the suspension after 60 s, while refresh posts an ExpiryRunnable that
 * ends in notifyExpired. Show times live in a static map shared by all instances, and the last
 * load time is kept in preferences per slot and placement.
 */
package ads.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewGroup;

import app.constant.AdConstants;
import app.event.EventReporter;
import app.event.TrackerApi;
import app.log.Logger;
import app.service.config.AdSource;
import com.bellevo.muladapter.AppUtils;
import app.mediation.host.AdEventListener;
import app.mediation.host.AdAdapter;
import app.mediation.host.AdHost;
import com.bellevo.muladapter.StringDecoder;
import com.earch.sunny.picfg.ContextProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// 广告控制器基类
public abstract class BaseAdController implements AdAdapter, Handler.Callback {
    protected static final String logTag = StringDecoder.decode("");
    protected static final String logTagAlt = StringDecoder.decode("");
    // 已展示时间映射, 用于判断是否过期
    private static Map<Object, Long> shownTimes = new ConcurrentHashMap<>();
    /**
     * Set by init; most readers fall back to null, 0 or false while it is absent, but isExpired
     * dereferences it directly.
     */
    public AdSource config;
    protected Context context;
    protected AdHost host;
    private TrackerApi tracker;
    // 是否正在刷新
    private boolean refreshing = false;
    // 是否超时
    private boolean timedOut = false;
    /**
     * Created in init; every posting and message method skips its Handler work while this is still
     * null.
     */
    private Handler handler = null;
    /**
     * elapsedRealtime captured by recordElapsed phase 1; 0 means no measurement is running.
     */
    private long startTime = 0;
    /**
     * Stays -1 until setRequestType; toString turns it into a name through
     * AdConstants.RequestType.nameOf.
     */
    private int requestType = -1;
    /**
     * Cleared automatically by message 1001 about 60 s after setSuspended(true).
     */
    private boolean suspended = false;
    /**
     * A single shared instance, so postRefresh's removeCallbacks can cancel a pending post of it
     * before posting again.
     */
    private Runnable refreshTask = new ExpiryRunnable(this);

    
    //判断广告是否已过期或潜在过时
    protected boolean isStale(Object key) {
        boolean stale = false;
        try {
            Long shownAt = shownTimes.get(key);
            // A key that was never marked, or was cleared, counts as stale, as does a non-positive
            // timestamp.
            if (shownAt == null) {
                return true;
            }
            if (shownAt <= 0) {
                return true;
            }
            // 当前时间减去展示时间, 超过过期间隔则视为过期
            if (SystemClock.elapsedRealtime() - shownAt > getExpiryInterval()) {
                // The comparison is strict: with the default 1,800,000 ms, shown at 10,000 and now
                // 1,810,000 gives exactly the interval and stays fresh, and one more millisecond
                // makes it stale.
                stale = true;
            }
            return stale;
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(""), StringDecoder.decode("") + e);
            return false;
        }
    }

    // 获取过期时间
    private long getExpiryInterval() {
        long interval = 0;
        if (this.config != null) {
            interval = this.config.getExpiryMs();
        }
        // A missing config or a zero or negative value falls back to 1,800,000 ms, which is 30
        // minutes.
        if (interval <= 0) {
            return 1800000;
        }
        return interval;
    }

    //获取加载超时
    private long getLoadTimeout() {
        long interval = 0;
        if (this.config != null) {
            interval = this.config.getLoadTimeoutMs();
        }
        // A missing config or a zero or negative value falls back to 60,000 ms, which is one
        // minute.
        if (interval <= 0) {
            return 60000;
        }
        return interval;
    }

    
    //通知广告过期: 标记超时并回调 listener
    final void notifyExpired() {
        // When the host yields no listener nothing happens, not even markTimedOut.
        if (getListener() != null) {
            markTimedOut();
            getListener().onExpired(this);
        }
    }

    
    //获取最后一次加载时间
    protected long getLastLoadTime() {
        // Reads what recordLoadTime stored under the same slot-name-plus-placement key. A null
        // config or a preference failure gives 0, which makes isExpired true for any realistic
        // interval.
        try {
            return AppUtils.getLongPref(this.context, getSlotName() + StringDecoder.decode("") +
                    this.config.getPlacementId(), 0);
        } catch (Exception e) {
            return 0;
        }
    }


    // 返回广告位id
    public String getPlacementId() {
        if (this.config != null) {
            return this.config.getPlacementId();
        }
        return null;
    }


    /**
     * A null config throws inside the try and is reported as unavailable.
     */
    public boolean isAvailable() {
        try {
            return this.config.isAvailable();
        } catch (Exception e) {
            return false;
        }
    }


    // 是否有多元广告单元
    public boolean hasMultipleUnits() {
        // True only with two or more units.
        return this.config != null && this.config.getUnitCount() > 1;
    }

    /**
     * Synchronized to pair with the synchronized writer scheduleRefresh.
     */
    protected synchronized boolean isRefreshing() {
        return this.refreshing;
    }

    protected synchronized boolean isSuspended() {
        return this.suspended;
    }

    
    //是否过期
    protected boolean isExpired() {
        // Uses wall-clock millis because recordLoadTime stores System.currentTimeMillis. For
        // example, loaded at 1,000,000 with a 300,000 ms interval, it is expired from 1,300,000
        // on, inclusive.
        if (System.currentTimeMillis() - getLastLoadTime() >= this.config.getReloadIntervalMs()) {
            return true;
        }
        return false;
    }

    // 超时消息触发: 上报并通知失败
    protected void handleFailure() {
        Logger.verbose(StringDecoder.decode(""), getSlotName() + StringDecoder.decode("") +
                getAdType() + StringDecoder.decode("") + getSourceId() + StringDecoder.decode(""));
        reportCustom(StringDecoder.decode(""));
        // Clears the refreshing flag and cancels any further message 1000. Phase 4 makes
        // recordElapsed report the elapsed time with its alternate status and reset the clock.
        scheduleRefresh(false, 4);
        // The ad type decides which listener callback receives code 5. An ad type matching none of
        // the branches gets no callback, though the failure is still reported.
        if (TextUtils.equals(getAdType(), StringDecoder.decode(""))) {
            if (getListener() != null) {
                getListener().onShowFailed(5);
            }
        } else if (TextUtils.equals(getAdType(), StringDecoder.decode(""))) {
            if (getListener() != null) {
                getListener().onLoadFailed(5);
            }
        } else if ((TextUtils.equals(getAdType(), StringDecoder.decode("")) || TextUtils.equals(getAdType(), StringDecoder.decode(""))) && getListener() != null) {
            getListener().onClosed(5);
        }
    }

    // 上报展示
    public void reportShow() {
        // Each report method does nothing until init has set the tracker. Each sends the same
        // source, slot, type, placement and eCPM fields, with eCPM as text.
        if (this.tracker != null) {
            this.tracker.trackExposure(this.context, getSourceId(), getSlotName(), getAdType(), getPlacementId(), String.valueOf(getEcpm()), null);
        }
    }

    // 上报点击
    public void reportClick() {
        if (this.tracker != null) {
            this.tracker.trackClick(this.context, getSourceId(), getSlotName(), getAdType(), getPlacementId(), String.valueOf(getEcpm()), null);
        }
    }

    // 标记为展示
    public void markShown() {
        // Passes no extra, so the extras map sent to the tracker is null.
        reportWithExtra(null);
    }

    // 上报关闭
    public void reportClose() {
        if (this.tracker != null) {
            this.tracker.trackPage(this.context, getSourceId(), getSlotName(), getAdType(), getPlacementId(), String.valueOf(getEcpm()), null);
        }
    }

    // 上报加载失败
    protected void reportLoadFailure() {
        if (this.tracker != null) {
            this.tracker.trackError(this.context, getSourceId(), getSlotName(), getAdType(), getPlacementId(), String.valueOf(getEcpm()), null);
        }
    }

    // 上报请求
    public void reportRequest() {
        if (this.tracker != null) {
            this.tracker.trackPurchase(this.context, getSourceId(), getSlotName(), getAdType(), getPlacementId(), String.valueOf(getEcpm()), null);
        }
    }

    // 上报缓存
    protected void reportCache() {
        if (this.tracker != null) {
            this.tracker.trackUser(this.context, getSourceId(), getSlotName(), getAdType(), getPlacementId(), String.valueOf(getEcpm()), null);
        }
    }

    // 标记为超时
    public void markTimedOut() {
        // The flag stays set until consumeTimedOut reads and clears it, and the host is told at
        // once.
        this.timedOut = true;
        if (this.host != null) {
            this.host.onTimedOut(this);
        }
    }

    // 记录加载时间
    public void recordLoadTime() {
        try {
            // The key must match the one built in getLastLoadTime. Failures such as a null config
            // are swallowed, and then nothing is stored.
            String key = getSlotName() + StringDecoder.decode("") + this.config.getPlacementId();
            AppUtils.putLongPref(this.context, key, System.currentTimeMillis());
            Logger.debug(StringDecoder.decode(""), key + StringDecoder.decode("") + System.currentTimeMillis());
        } catch (Exception e) {

        }
    }

    @Override
    public boolean isTimedOut() {
        return this.timedOut;
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    /**
     * After removal, isStale reports the key as stale. A null key makes ConcurrentHashMap throw,
     * and that exception is ignored.
     */
    public void clearShownTime(Object obj) {
        try {
            shownTimes.remove(obj);
        } catch (Exception | Error e) {
        }
    }

    /**
     * Supplies the styler whose text map reportWithExtra logs and then clears; returning null is
     * handled.
     */
    protected abstract NativeCardStyler createExtras();

    @Override
    public void createView(ViewGroup viewGroup) {
    }

    /**
     * Stores elapsedRealtime, the same monotonic clock isStale compares against. A null key is
     * rejected by the map and the exception is ignored.
     */
    public void markShownTime(Object obj) {
        try {
            shownTimes.put(obj, SystemClock.elapsedRealtime());
        } catch (Exception e) {
        }
    }

    @Override
    public void destroy() {
    }

    // 获取广告位名称
    @Override
    public abstract String getSlotName();

    @Override
    public boolean isLoaded() {
        return false;
    }

    public Context getContext() {
        return this.context;
    }

    public double getEcpm() {
        if (this.config != null) {
            return this.config.getEcpm();
        }
        return 0.0d;
    }

    // 获取请求类型
    public int getRequestType() {
        return this.requestType;
    }

    /**
     * Prefers the host's activity, and otherwise asks ContextProxy for one built from the
     * application context. A failed cast or proxy call leaves the result null.
     */
    public Activity findActivity() {
        Activity activity = null;
        if (this.host != null) {
            activity = this.host.getActivity();
        }
        if (activity == null) {
            try {
                activity = ContextProxy.createActivityProxy((Application) this.context.getApplicationContext());
                if (activity != null) {
                    Logger.verboseIfDebug(StringDecoder.decode(""), getSlotName() + " " +
                            getAdType() + StringDecoder.decode(""));
                }
            } catch (Exception e) {
            }
        }
        return activity;
    }

    @Override
    public String toString() {
        return StringDecoder.decode("") + getSourceId() + StringDecoder.decode("") + getAdType()
                + StringDecoder.decode("") + getSlotName() + StringDecoder.decode("")
                + AdConstants.RequestType.nameOf(getRequestType()) + StringDecoder.decode("") + getEcpm();
    }

    /**
     * Resolved through the host on each call, so a test followed by a use makes two host lookups.
     */
    public AdEventListener getListener() {
        if (this.host != null) {
            return this.host.getListener(this);
        }
        return null;
    }

    protected String getLabel() {
        if (this.config != null) {
            return this.config.getLabel();
        }
        return null;
    }

    /**
     * Phase 1 starts the clock. Phase 2 reports the elapsed time through trackCount, and any other
     * phase reports it through trackValue with a status that differs for phase 4. Time is sent in
     * tenths of a second, rounded, so 1,234 ms becomes 12. Phases other than 1 do nothing unless a
     * clock is running.
     */
    private void recordElapsed(int phase) {
        if (phase == 1) {
            this.startTime = SystemClock.elapsedRealtime();
        } else if (phase == 2) {
            if (this.startTime > 0) {
                try {
                    this.tracker.trackCount(this.context, getSourceId(), getSlotName(), getAdType(), Math.round(((float) (SystemClock.elapsedRealtime() - this.startTime)) / 100.0f));
                } catch (Exception e) {
                }
                // Reset even if reporting threw, so one start is reported at most once.
                this.startTime = 0;
            }
        } else if (this.startTime > 0) {
            try {
                String status = StringDecoder.decode("");
                if (phase == 4) {
                    status = StringDecoder.decode("");
                }
                this.tracker.trackValue(this.context, getSourceId(), getSlotName(), getAdType(), status, Math.round(((float) (SystemClock.elapsedRealtime() - this.startTime)) / 100.0f));
            } catch (Exception e) {

            }
            this.startTime = 0;
        }
    }


    @Override
    public boolean isAliasLast() {
        if (this.config != null) {
            return this.config.isAliasLast();
        }
        return false;
    }


    @Override
    public boolean isBidding() {
        return false;
    }

    @Override
    public void onShowFailed() {
        // Any display failure reaches the listener as code 7.
        if (getListener() != null) {
            getListener().onShowFailed(7);
        }
    }

    @Override
    public void onDisplayFailed(int code) {
        if (getListener() != null) {
            // The incoming code is not forwarded; the listener receives 7 as in onShowFailed().
            getListener().onShowFailed(7);
        }
    }

    @Override
    public boolean isCached() {
        return false;
    }

    @Override
    public boolean isClicked() {
        return false;
    }

    @Override
    public boolean isAliasAlt() {
        if (this.config != null) {
            return this.config.isAliasAlt();
        }
        return false;
    }

    @Override
    public boolean consumeTimedOut() {
        // Read-and-clear: returns true once after markTimedOut, then false until the next timeout.
        boolean wasTimedOut = this.timedOut;
        this.timedOut = false;
        return wasTimedOut;
    }

    @Override
    public boolean isInactive() {
        // No config counts as inactive.
        if (this.config != null) {
            return !this.config.isActive();
        }
        return true;
    }

    @Override
    public boolean isAliasExtra() {
        if (this.config != null) {
            return this.config.isAliasExtra();
        }
        return false;
    }


    @Override
    public boolean isAliasPreferred() {
        if (this.config != null) {
            return this.config.isAliasPreferred();
        }
        return false;
    }


    @Override
    public void resume() {
    }

    /**
     * Uses the config's first-load delay, except on a first load of the one ad type tested here
     * with no positive delay configured, which gets 500 ms. For example, a delay of 0 on a first
     * load of that type gives 500, while firstLoad false gives 0, so postRefresh runs the task at
     * once.
     */
    private long getDelay(boolean firstLoad) {
        long delay = 0;
        if (this.config != null) {
            delay = this.config.getFirstLoadDelayMs();
        }
        return (!firstLoad || !TextUtils.equals(getAdType(), StringDecoder.decode("")) || delay > 0) ? delay : 500;
    }

    /**
     * Passes only with a config whose network equals this controller's slot name and whose
     * placement id is non-empty; each failing case logs separately.
     */
    protected boolean isConfigured() {
        if (this.config == null) {
            Logger.error(StringDecoder.decode(""), StringDecoder.decode(""));
            return false;
        } else if (!TextUtils.equals(this.config.getNetwork(), getSlotName())) {
            Logger.error(StringDecoder.decode(""), StringDecoder.decode(""));
            return false;
        } else if (!TextUtils.isEmpty(this.config.getPlacementId())) {
            return true;
        } else {
            Logger.error(StringDecoder.decode(""), StringDecoder.decode(""));
            return false;
        }
    }

    protected void logEvent(String event) {
        Logger.verboseIfDebug(StringDecoder.decode(""), event + StringDecoder.decode("") +
                getSlotName() + StringDecoder.decode("") + getAdType() + StringDecoder.decode("") +
                getSourceId() + StringDecoder.decode("") + getPlacementId());
    }

    @Override
    public String getAdType() {
        if (this.config != null) {
            return this.config.getAdType();
        }
        return null;
    }

    @Override
    public AdSource getConfig() {
        return this.config;
    }

    /**
     * The styler's text map is only logged, not sent, and it is cleared after the report, so
     * createExtras must hand out a map that may be emptied. A non-empty extra becomes the single
     * entry of the extras map.
     */
    protected void reportWithExtra(String extra) {
        if (this.tracker != null) {
            Map<String, String> extras = null;
            NativeCardStyler nativeCardStyler = createExtras();
            Map textMap = nativeCardStyler != null ? nativeCardStyler.getTextMap() : null;
            if (textMap != null && !textMap.isEmpty()) {
                Logger.verbose(StringDecoder.decode(""), StringDecoder.decode("") + textMap);
            }
            if (!TextUtils.isEmpty(extra)) {
                extras = new HashMap<>();
                extras.put(StringDecoder.decode(""), extra);
            }
            this.tracker.trackCrash(this.context, getSourceId(), getSlotName(), getAdType(), getPlacementId(), String.valueOf(getEcpm()), extras);
            if (textMap != null) {
                textMap.clear();
            }
        }
    }

    /**
     * A non-positive delay runs the task synchronously on the caller's thread. Otherwise any
     * pending post of the same task is removed first, so repeated calls keep only the latest.
     * Before init the delayed case is dropped.
     */
    private void postRefresh(Runnable runnable, boolean firstLoad) {
        long delay = getDelay(firstLoad);
        Logger.verbose(StringDecoder.decode(""), StringDecoder.decode("") + delay);
        if (delay <= 0) {
            if (runnable != null) {
                runnable.run();
            }
        } else if (this.handler != null) {
            this.handler.removeCallbacks(runnable);
            this.handler.postDelayed(runnable, delay);
        }
    }


    @Override
    public String getSourceId() {
        // A non-empty source id from the host overrides the config's.
        String hostSourceId = this.host != null ? this.host.getSourceId() : null;
        if (!TextUtils.isEmpty(hostSourceId)) {
            return hostSourceId;
        }
        if (this.config != null) {
            return this.config.getSourceId();
        }
        return null;
    }

    public void reportCustom(String detail) {
        if (this.tracker != null) {
            Map extras = new HashMap<>();
            extras.put(StringDecoder.decode(""), StringDecoder.decode("") + getSlotName() + StringDecoder.decode("") + detail);
            this.tracker.trackEvent(this.context, getSourceId(), getSlotName(), getAdType(), getPlacementId(), String.valueOf(getEcpm()), extras);
        }
    }

    /**
     * Leads to notifyExpired after getDelay's delay, or immediately when that delay is not
     * positive.
     */
    public void refresh(boolean firstLoad) {
        postRefresh(this.refreshTask, firstLoad);
    }

    @Override
    public boolean handleMessage(Message message) {
        // Message 1001 ends a suspension and 1000 is the load timeout; other codes return false so
        // the Handler falls through to its own handling.
        if (message == null) {
            return false;
        }
        if (message.what == 1001) {
            setSuspended(false);
            return true;
        }
        if (message.what != 1000) {
            return false;
        }
        handleFailure();
        return true;
    }

    protected void setRequestType(int type) {
        this.requestType = type;
    }

    @Override
    public void init(Context context, AdSource config) {
        this.context = context;
        this.config = config;
        this.tracker = EventReporter.getInstance();
        this.handler = new Handler(this);
    }

    @Override
    public void setHost(AdHost host) {
        this.host = host;
    }

    /**
     * Suspending re-arms a 60,000 ms message 1001 that later calls setSuspended(false); resuming
     * cancels the pending one.
     */
    public synchronized void setSuspended(boolean suspended) {
        this.suspended = suspended;
        if (this.suspended) {
            if (this.handler != null) {
                this.handler.removeMessages(1001);
                this.handler.sendEmptyMessageDelayed(1001, 60000);
                Logger.verbose(StringDecoder.decode(""), getSlotName() + StringDecoder.decode("") +
                        getAdType() + StringDecoder.decode("") + getSourceId() +
                        StringDecoder.decode("") + getLoadTimeout());
            }
        } else if (this.handler != null) {
            this.handler.removeMessages(1001);
            Logger.verbose(StringDecoder.decode(""), getSlotName() + StringDecoder.decode("") +
                    getAdType() + StringDecoder.decode("") + getSourceId() +
                    StringDecoder.decode(""));
        }
    }

    /**
     * With true it re-arms the load timeout, so a stalled load ends in handleFailure after
     * getLoadTimeout, 60,000 ms by default. With false it cancels that timeout. recordElapsed runs
     * first under the same lock, starting or reporting the clock for the given phase.
     */
    public synchronized void scheduleRefresh(boolean refreshing, int phase) {
        this.refreshing = refreshing;
        recordElapsed(phase);
        if (this.refreshing) {
            if (this.handler != null) {
                this.handler.removeMessages(1000);
                this.handler.sendEmptyMessageDelayed(1000, getLoadTimeout());
                Logger.verbose(StringDecoder.decode(""), getSlotName() + StringDecoder.decode("") +
                        getAdType() + StringDecoder.decode("") + getSourceId() +
                        StringDecoder.decode("") + getLoadTimeout());
            }
        } else if (this.handler != null) {
            this.handler.removeMessages(1000);
            Logger.verbose(StringDecoder.decode(""), getSlotName() + StringDecoder.decode("") +
                    getAdType() + StringDecoder.decode("") + getSourceId() +
                    StringDecoder.decode(""));
        }
    }
}
