/*
 * Starts BootService through DeviceUtils.startServiceIfNotRunning, but only when apply_on_boot in
 * the private app_preferences store is true. A missing key counts as true, so the service is
 * started until the setting is stored as false.
 */
package com.ralrario.lsandroid.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.ads.DeviceUtils;

import com.ralrario.lsandroid.services.BootService;

/**
 * Runs when the phone has booted (manifest BOOT_COMPLETED). It starts BootService, which re-applies
 * the saved tweaks, if "apply on boot" is on in the app settings (default on).
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE).getBoolean("apply_on_boot", true)) {
            new DeviceUtils().startServiceIfNotRunning(context, BootService.class);
        }
    }
}
