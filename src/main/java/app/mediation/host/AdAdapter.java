/*
 * Declares what the waterfall host can ask of one ad source's adapter: its state flags, identity,
 * config, lifecycle and display calls. Preloader checks isLoaded before calling show or
 * createView. It calls destroy on a ready adapter that a new load replaces.
 */
package app.mediation.host;

import android.content.Context;
import android.view.ViewGroup;

import app.service.config.AdSource;

/**
 * One ad source's adapter. BaseAdController implements it; load and show are the format's own.
 */
public interface AdAdapter {
    boolean isTimedOut();

    boolean isLoading();

    boolean isLoaded();

    boolean isBidding();

    boolean isCached();

    boolean isClicked();

    boolean isInactive();

    boolean consumeTimedOut();

    boolean isAliasLast();

    boolean isAliasAlt();

    boolean isAliasExtra();

    boolean isAliasPreferred();

    void createView(ViewGroup container);

    void destroy();

    void resume();

    void onShowFailed();

    void onDisplayFailed(int code);

    String getSlotName();

    String getAdType();

    String getSourceId();

    AdSource getConfig();

    void init(Context context, AdSource config);

    void setHost(AdHost host);

    /** Starts loading an ad. */
    void load();

    /** Shows a loaded full-screen ad. */
    void show();
}
