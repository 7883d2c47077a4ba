/*
 * Relaunches LoadingActivity in a new task whenever any broadcast reaches this receiver, because a
 * receiver's context is not an activity.
 */
package com.mibeto.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class StartServiceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent i = new Intent(context, LoadingActivity.class);  //自己的应用程序入口
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }
}
