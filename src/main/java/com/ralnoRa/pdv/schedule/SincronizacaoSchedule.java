/*
 * Broadcast receiver that the repeating alarm registered by VendaSchedular.start targets.
 */
package com.ralnoRa.pdv.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SincronizacaoSchedule extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
