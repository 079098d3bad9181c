/*
 * Home-screen widget that toggles the system daltonizer setting on each tap. onUpdate binds the
 * tap to a broadcast with a private action. onReceive handles that action: it binds the tap again,
 * grants the app WRITE_SECURE_SETTINGS through a shell pm command if the app lacks it, then flips
 * the daltonizer state and closes both shell sessions.
 */
package com.ralrario.lsandroid.widgets;

import android.Manifest;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.RemoteViews;

import app.ads.DeviceUtils;

import com.ralrario.lsandroid.R;

public class WidgetMonochrome extends AppWidgetProvider {
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        // If button is clicked
        if ("MONOCHROME_CLICKED".equals(intent.getAction())) {
            // Two instances are used: this one reads and writes the daltonizer state, the next one
            // runs the pm grant, and each is closed at the end.
            DeviceUtils devUtils = new DeviceUtils(); // Initialize DeviceUtils class
            DeviceUtils execCommands = new DeviceUtils(); // Initialize DeviceUtils class

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_monochrome);

            // Refresh the widget
            // The new views replace the old ones whole, so the tap is bound again
            remoteViews.setOnClickPendingIntent(R.id.monochrome_widget, PendingIntent.getBroadcast(context, 0, new Intent(context, getClass()).setAction("MONOCHROME_CLICKED"), 0));
            appWidgetManager.updateAppWidget(new ComponentName(context, WidgetMonochrome.class), remoteViews);

            // Check for permissions
            if (!(context.checkCallingOrSelfPermission(Manifest.permission.WRITE_SECURE_SETTINGS) == PackageManager.PERMISSION_GRANTED)) {

                // Grant permissions
                for (String permission : new String []{Manifest.permission.WRITE_SECURE_SETTINGS}) {
                    // The loop covers one permission and grants it to the package named in the
                    // command string.
                    execCommands.exec("pm grant com.ralrario.lsandroid " + permission, false, true);
                }
            }
            // State 0 is turned on with 1 and any other value is set to 0, so each tap flips the
            // setting.
            if (devUtils.getDaltonizerState(context) == 0) {
                devUtils.setDaltonizerEnabled(context, 1);
            } else {
                devUtils.setDaltonizerEnabled(context, 0);
            }
            devUtils.closeSession(); // Close shell
            execCommands.closeSession();
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Ignores appWidgetIds and rebinds the tap on every instance of this provider.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_monochrome);
        ComponentName thisWidget = new ComponentName(context, WidgetMonochrome.class);

        Intent intent = new Intent(context, getClass());
        intent.setAction("MONOCHROME_CLICKED");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        remoteViews.setOnClickPendingIntent(R.id.monochrome_widget, pendingIntent);
        appWidgetManager.updateAppWidget(thisWidget, remoteViews);
    }
}
