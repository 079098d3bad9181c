package com.ralrario.lsandroid.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import b.i.b.j;

import c.c.b.c.a_2;
import c.d.a.d.b.a8;
import c.d.a.d.b.c7;
import c.d.a.d.b.f8;
import c.d.a.d.b.i7;
import c.d.a.d.b.m7;
import c.d.a.d.b.o7;
import c.d.a.d.b.q7;
import c.d.a.d.b.t7;
import c.d.a.d.b.y6;
import c.d.a.e.u;
import c.e.a.b_2;

import com.ralrario.lsandroid.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

//Service executor profiles.
public class ExecutorService extends Service {

    public ExecutorService() {
        new SimpleDateFormat("[HH:mm:ss:SSS dd-MM-yyyy]", Locale.getDefault()).format(new Date());
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("L Speed execution service", "onStartCommand called, service started");

        String name = getString(R.string.on_boot_executing);

        j mBuilder = new j(ExecutorService.this, "execution_service");
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent = getPackageManager().getLaunchIntentForPackage("com.ralrario.lsandroid");
        // Request code 0 with FLAG_UPDATE_CURRENT makes repeated starts reuse one PendingIntent
        // rather than stacking new ones.
        PendingIntent pendingIntent = PendingIntent.getActivity(ExecutorService.this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Channels exist only from API 26; the id must match the one given to the builder above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel("execution_service", name, NotificationManager.IMPORTANCE_LOW);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(mChannel);
            }
        }

        mBuilder.d(getString(R.string.l_speed_is_running));
        mBuilder.c(getString(R.string.tap_to_open_app));
        mBuilder.p.icon = R.drawable.ic_notification;
        mBuilder.g = -1;
        mBuilder.l = getResources().getColor(R.color.light_color_accent);
        mBuilder.f = pendingIntent;
        mBuilder.e(2, false);
        // Must run before the work below so the service runs in the foreground meanwhile;
        // notification id 4.
        startForeground(4, mBuilder.a());

        SharedPreferences app_preferences = getSharedPreferences("app_preferences", MODE_PRIVATE);

        SharedPreferences act_scripts = getSharedPreferences("act_scripts", MODE_PRIVATE);

        u.a(getFilesDir(), ExecutorService.this);

        // Get tweak name
        String tweakName = intent.getStringExtra("tweak");

        boolean executed = false;
        try {
            // Checks run in order and stop at the first that returns true, so order decides which
            // one handles a name; an exception skips the remaining checks and leaves executed
            // false.
            if (y6.h(tweakName, this) ||
                    c7.g(tweakName, this) ||
                    o7.f(tweakName, this)||
                    i7.g(tweakName, this) ||
                    m7.g(tweakName) ||
                    q7.f(tweakName, this) ||
                    t7.f(tweakName, this) ||
                    a8.f(tweakName, this) ||
                    f8.j(tweakName, this)) {
                executed = true;
            }
        } catch (Exception ignored) {
        }

        if (executed)
            Log.d("L Speed execution service", "executed:" + intent.getStringExtra("tweak"));

        // Removes the notification as well, since nothing remains to run.
        stopForeground(true);
        stopSelf();
        // The work finishes inside this call, so the system should not recreate the service after
        // a kill.
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent){
        super.onTaskRemoved(rootIntent);
        Log.d("L Speed execution service", "onTaskRemoved called");
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d("L Speed execution service", "onBind called, returning null");
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            java.util.concurrent.ExecutorService executor = b_2.b;
            a_2.v().close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
