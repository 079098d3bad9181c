/*
 * Home-screen widget that turns the screen off when tapped. onUpdate binds the tap to a broadcast
 * with a private action aimed back at this provider. onReceive handles that action: it binds the
 * tap again, sends a power key event through a shell, then closes the session.
 */
package com.ralrario.lsandroid.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import app.ads.DeviceUtils;

import com.ralrario.lsandroid.R;

// Handles screen off widget

public class WidgetScreenOff extends AppWidgetProvider {
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        // If button is clicked
        if ("SCREEN_OFF_CLICKED".equals(intent.getAction())) {

            // Created only inside the tap branch, so other broadcasts open no shell session.
            DeviceUtils execCommands = new DeviceUtils(); // Initialize DeviceUtils class

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_screen_off);

            // Refresh the widget
            // The new views replace the old ones whole, so the tap is bound again
            remoteViews.setOnClickPendingIntent(R.id.screen_off_widget, PendingIntent.getBroadcast(context, 0, new Intent(context, getClass()).setAction("SCREEN_OFF_CLICKED"), 0));
            appWidgetManager.updateAppWidget(new ComponentName(context, WidgetScreenOff.class), remoteViews);

            // Turn screen off
            execCommands.exec("input keyevent 26", false, true);

            // Closed right after the key event; 26 is Android's power key code.
            execCommands.closeSession(); // Close shell session
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Ignores appWidgetIds and updates every instance of this provider through its
        // ComponentName.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_screen_off);
        ComponentName thisWidget = new ComponentName(context, WidgetScreenOff.class);

        Intent intent = new Intent(context, getClass());
        intent.setAction("SCREEN_OFF_CLICKED");
        // Request code 0 and no flags; the intent names this class, so it stays apart from the
        // other widgets' tap intents that also use code 0.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        remoteViews.setOnClickPendingIntent(R.id.screen_off_widget, pendingIntent);
        appWidgetManager.updateAppWidget(thisWidget, remoteViews);
    }
}
