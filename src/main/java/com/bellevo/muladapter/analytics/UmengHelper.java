/*
 * Sets up Umeng analytics from manifest metadata and passes lifecycle and event calls straight to
 * MobclickAgent. init reads a channel and an id from metadata, configures UMConfigure for a phone
 * device, turns on uncaught-exception capture and turns off SDK logging.
 */
package com.bellevo.muladapter.analytics;

import android.content.Context;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;

import lib.ads.core.util.MetaDataUtils;

import com.bellevo.muladapter.StringDecoder;
import com.bellevo.muladapter.log.Logger;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class UmengHelper {

    /**
     *统计
     */
    public static void init(Context context) {
        // 调用友盟初始化
        Logger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
        // getChannel throws AndroidRuntimeException when the channel metadata is missing or empty,
        // so init stops before UMConfigure runs; AnalyticsManager.init does not catch this.
        String channel = getChannel(context);
        String id = MetaDataUtils.getMetaData(context, StringDecoder.decode(""));
        Logger.debug(StringDecoder.decode(""), StringDecoder.decode("") + channel + StringDecoder.decode("") + id);
        UMConfigure.init(context, channel, id, UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.setCatchUncaughtExceptions(true);
        UMConfigure.setLogEnabled(false);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    private static String getChannel(Context context) {
        String channel = MetaDataUtils.getMetaData(context, StringDecoder.decode(""));
        if (TextUtils.isEmpty(channel)) {
            throw new AndroidRuntimeException(StringDecoder.decode(""));
        }
        return channel;
    }

    public static void onEvent(Context context, String event) {
        MobclickAgent.onEvent(context, event);
    }
}
