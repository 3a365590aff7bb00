/*
 * On every broadcast, whatever the intent's action, refreshes the shared NetworkConnectionDetector
 * state using the receiving context.
 */
package kr.co.veldarix.cne.common.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkStatusDetectReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkConnectionDetector.getInstance().setNetworkStatus(context);
    }
}
