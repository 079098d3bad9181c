/*
 * Home-screen widget that frees RAM through shell commands when tapped and reports how much was
 * reclaimed. onUpdate binds the tap to a broadcast with a private action aimed back at this
 * provider. onReceive handles that action: it binds the tap again, reads used memory, syncs and
 * drops caches through busybox, reads memory again, then shows the result in a toast and appends
 * it to the main log.
 */
package com.ralrario.lsandroid.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.Toast;

import app.ads.DeviceUtils;
import app.ads.Paths;

import com.ralrario.lsandroid.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

// Handles boost widget

public class WidgetBoost extends AppWidgetProvider {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs first so the base provider still routes standard widget broadcasts, such as
        // updates, to onUpdate; the custom tap action passes through to the check below.
        super.onReceive(context, intent);

        DeviceUtils execCommands = new DeviceUtils(); // Initialize DeviceUtils class
        // Must run before Paths.busyboxPath or Paths.mainLogFile is read below; like the
        // DeviceUtils above, it runs for every broadcast, not only taps.
        Paths.initPaths(context.getFilesDir(), context); // Initialize paths
        SimpleDateFormat time = new SimpleDateFormat("[HH:mm:ss dd-MM-yyyy]", Locale.getDefault());
        Date date = new Date();

        // If button is clicked
        if ("BOOST_NOW_CLICKED".equals(intent.getAction())) {

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_boost);

            // Refresh the widget
            // The new views replace the old ones whole, so the tap is bound again
            remoteViews.setOnClickPendingIntent(R.id.boost_widget, PendingIntent.getBroadcast(context, 0, new Intent(context, getClass()).setAction("BOOST_NOW_CLICKED"), 0));
            appWidgetManager.updateAppWidget(new ComponentName(context, WidgetBoost.class), remoteViews);

            // Get current memory
            long memoryBefore = execCommands.getUsedMemory(true);

            // Clear Ram cache
            execCommands.execLines(new String[] {
                    "sync",
                    Paths.busyboxPath + " sysctl -w vm.drop_caches=3",
                    Paths.busyboxPath + " sysctl -w vm.shrink_memory=1"
            }, true);

            // Recalculate memory and get difference between memoryBefore and memoryAfter
            long cleaned = (memoryBefore - execCommands.getUsedMemory(true)) / 1024;

            // A third used-memory reading gives free memory as total minus used, divided by 1024
            // like cleaned. Example: readings of 3,145,728 before and 2,097,152 after give cleaned
            // = 1,048,576 / 1024 = 1024.
            long freeMemory = (execCommands.getTotalMemory(true) - execCommands.getUsedMemory(true)) / 1024;

            // When the second reading is not lower than the first, cleaned is zero or negative and
            // the message shows 0.
            Toast.makeText(
                    context,
                    context.getString(R.string.memory_cleaned, cleaned <= 0 ? 0 : String.valueOf(cleaned), String.valueOf(freeMemory)),
                    Toast.LENGTH_SHORT
            ).show();

            String toLog = time.format(date) + " " + context.getString(R.string.memory_cleaned,
                    cleaned <= 0 ? 0 : String.valueOf(cleaned),
                    String.valueOf(freeMemory));

            execCommands.writeToFile(Paths.mainLogFile, toLog, true ,true, false);
        }
        // Sits outside the tap branch, so the shell session is closed after every broadcast.
        execCommands.closeSession(); // Close shell session
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_boost);
        ComponentName thisWidget = new ComponentName(context, WidgetBoost.class);

        Intent intent = new Intent(context, getClass());
        intent.setAction("BOOST_NOW_CLICKED");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        remoteViews.setOnClickPendingIntent(R.id.boost_widget, pendingIntent);
        appWidgetManager.updateAppWidget(thisWidget, remoteViews);
    }
}
