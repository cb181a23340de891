/*
 * Receives JPush broadcasts and sorts each one by its action into four cases: registration ID,
 * custom message, notification received and notification opened.
 */
package com.ixverex.paimai.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

public class JpushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {//接受各个通知的广播
        // Calling equals on the constant means a null action matches no branch, and an intent with
        // any other action also falls through without effect.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            //registrationID
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            //自定义消息
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            //收到通知
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            //点击通知
        }
    }
}
