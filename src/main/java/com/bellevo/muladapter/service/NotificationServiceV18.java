/*
 * NotificationListenerService for API 18 and up whose connect, post and remove callbacks are all
 * empty, so it receives notification events and ignores them.
 */
package com.bellevo.muladapter.service;

import android.annotation.TargetApi;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class NotificationServiceV18 extends NotificationListenerService {

    @Override
    public void onListenerConnected() {
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {

    }
}
