/*
 * Home-screen widget that runs busybox fstrim on the mount points enabled in the act_scripts
 * preferences when tapped, and logs each result. onUpdate binds the tap to a broadcast with a
 * private action. onReceive handles that action: it binds the tap again, writes a start line to
 * the main log, clears the trim log, builds the command list from the preferences and runs the
 * commands in order.
 */
package com.ralrario.lsandroid.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.RemoteViews;

import app.ads.DeviceUtils;
import app.ads.Paths;

import com.ralrario.lsandroid.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

// Handles fstrim widget

public class WidgetFstrim extends AppWidgetProvider {

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        DeviceUtils execCommands = new DeviceUtils(); // Initialize DeviceUtils class
        Paths.initPaths(context.getFilesDir(), context); // Initialize paths
        // Holds the per-mount switches; with nothing saved, the defaults enable /cache, /data and
        // /system but not /persist, so three commands run.
        SharedPreferences actScripts = context.getSharedPreferences("act_scripts", Context.MODE_PRIVATE);

        SimpleDateFormat time = new SimpleDateFormat("[HH:mm:ss dd-MM-yyyy]", Locale.getDefault());
        // One Date serves the whole run, so every log line from this tap carries the same
        // timestamp, taken on receipt.
        Date date = new Date();

        // If button is clicked
        if ("FSTRIM_NOW_CLICKED".equals(intent.getAction())) {

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_fstrim);

            // Refresh the widget
            // The new views replace the old ones whole, so the tap is bound again
            remoteViews.setOnClickPendingIntent(R.id.fstrim_widget, PendingIntent.getBroadcast(context, 0, new Intent(context, getClass()).setAction("FSTRIM_NOW_CLICKED"), 0));
            appWidgetManager.updateAppWidget(new ComponentName(context, WidgetFstrim.class), remoteViews);

            execCommands.writeToFile(Paths.mainLogFile, time.format(date) + " FStrim is running..", true, true, false);

            // Delete contents
            execCommands.deleteRecursive(Paths.trimLogFile,true);

            // Declare arraylist
            ArrayList<String> trimCommands = new ArrayList<>();

            // Save commands to arraylist
            if (actScripts.getBoolean("trim_cache", true)) {
                trimCommands.add(Paths.busyboxPath + " fstrim -v " + "/cache");
            }
            if (actScripts.getBoolean("trim_data", true)) {
                trimCommands.add(Paths.busyboxPath + " fstrim -v " + "/data");
            }
            // /persist is the one mount that is skipped unless its switch was saved as true.
            if (actScripts.getBoolean("trim_persist", false)) {
                trimCommands.add(Paths.busyboxPath + " fstrim -v " + "/persist");
            }
            if (actScripts.getBoolean("trim_system", true)) {
                trimCommands.add(Paths.busyboxPath + " fstrim -v " + "/system");
            }

            // A command that throws ends the loop, so mounts later in the list are not trimmed;
            // the session is still closed below because that call comes after the try.
            try {
                // Execute commands from ArrayList
                for (int i = 0; i < trimCommands.size(); i++) {
                    String result = execCommands.exec(trimCommands.get(i), false, true);
                    // Each result goes to the trim log, which was cleared above so it holds only
                    // this run, and to the main log behind the timestamp.
                    execCommands.writeToFile(Paths.trimLogFile, result, true, true, false);
                    execCommands.writeToFile(Paths.mainLogFile, time.format(date) + " " + result, true, true, false);
                }

            } catch (Exception e) {
                e.printStackTrace();
                Log.d("fstrim", "Not possible to trim");
            }

            execCommands.closeSession(); // Close shell session
        }
    }

    /**
     * Ignores appWidgetIds and replaces the views of every instance of this provider through its
     * ComponentName.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_fstrim);
        ComponentName thisWidget = new ComponentName(context, WidgetFstrim.class);

        Intent intent = new Intent(context, getClass());
        intent.setAction("FSTRIM_NOW_CLICKED");
        // Request code 0 and no flags; because the intent names this class, it stays apart from
        // the other widgets' tap intents that also use code 0.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        remoteViews.setOnClickPendingIntent(R.id.fstrim_widget, pendingIntent);
        appWidgetManager.updateAppWidget(thisWidget, remoteViews);
    }
}
