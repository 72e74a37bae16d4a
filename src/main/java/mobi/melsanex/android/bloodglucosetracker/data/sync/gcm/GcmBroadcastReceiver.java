/*
 * Receives a push broadcast, starts a sync with the Push cause, then logs it. The intent's
 * contents are never read, so any broadcast delivered here triggers a sync.
 */
package mobi.melsanex.android.bloodglucosetracker.data.sync.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import mobi.melsanex.android.bloodglucosetracker.data.sync.SyncService;
import mobi.melsanex.android.log.LBLog;

public class GcmBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SyncService.startActionSync(context, SyncService.SyncCause.Push);
        LBLog.i("Received push notifying of sync on other device.");
    }
}
