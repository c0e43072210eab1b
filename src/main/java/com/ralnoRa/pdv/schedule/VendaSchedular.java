/*
 * Starts and stops a repeating wake-up alarm that broadcasts to SincronizacaoSchedule. Both
 * methods build equal PendingIntents, with the same component Intent and request code 0. That
 * match is what lets stop cancel the alarm that start set.
 */
package com.ralnoRa.pdv.schedule;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class VendaSchedular {

    /**
     * Repeat period in milliseconds, so 60000 means one alarm per minute.
     */
    private static final int INTERVAL = 60000;

    public static void start(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, SincronizacaoSchedule.class);
        PendingIntent pi;
        // From Android 12 onward a PendingIntent must state its mutability or creation throws, so
        // that case passes FLAG_MUTABLE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pi = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_MUTABLE);
        } else {
            pi = PendingIntent.getBroadcast(context, 0, i, 0);
        }
        // The first alarm fires immediately and wakes the device. Since Android 4.4 setRepeating
        // is inexact, so the system may shift deliveries.
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), INTERVAL, pi);
    }

    public static void stop(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, SincronizacaoSchedule.class);
        PendingIntent pi;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pi = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_MUTABLE);
        } else {
            pi = PendingIntent.getBroadcast(context, 0, i, 0);
        }
        // Removes the alarm, then also cancels the PendingIntent itself, so later lookups no
        // longer return it.
        am.cancel(pi);
        pi.cancel();
    }

}
