/*
 * Stand-in for Umeng's Meizu push receiver (org.android.agoo.mezu.MeizuPushReceiver), which no
 * registry serves and which only Meizu's push service calls: a receiver that handles nothing.
 */
package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MeizuPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
