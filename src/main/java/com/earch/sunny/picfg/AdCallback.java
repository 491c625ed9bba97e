/*
 * Defines what a scene screen's host and its ad exchange: the host supplies a slot's ConfigSet and
 * hears when the scene ad is shown. It also holds the listener types for the charging screen's dot
 * rows and stage marks, which DotProgressView and BlinkMarkView implement.
 */
package com.earch.sunny.picfg;

import android.view.View;

import app.preload.ConfigSet;

/**
 * What the host of a scene screen tells the ad it shows, and hears back.
 */
public interface AdCallback {

    /** How the scene's slot asks for its ad. */
    ConfigSet getAdParams(String slotId);

    /** The scene's ad was shown in view. */
    void onSceneImp(String slotId, View view);

    /** A row of dots, of which step + 1 are lit (-1: none). */
    interface MaxWidthListener {
        /**
         * DotProgressView clamps step, so any value of -1 or less lights no dots, and any value
         * past the last dot lights them all.
         */
        void setMaxWidth(int step);
    }

    /** A stage mark of the charging screen. */
    interface BlinkTarget {
        /** The stage is running: the mark blinks. */
        void begin();

        /** The mark stops blinking. */
        void end();

        /** The stage is not reached: the mark is dimmed. */
        void setBg();

        /** The stage is done: the mark shows as passed. */
        void updateTransparent();
    }
}
