/*
 * Runs one of four root-shell housekeeping jobs as a short-lived foreground service: measuring or
 * deleting per-app cache directories, or measuring or deleting system junk folders under the data
 * path. onStartCommand posts a low-priority notification, initialises Paths, maps the "action"
 * extra to a task number and starts the matching AsyncTask. Each task runs du through the shared
 * DeviceUtils instance, sums the first column of its output and reports a readable size; the clean
 * tasks also build and run an rm command from that same output. Every message is written to the
 * main log file and broadcast on the shared progressIntent, and each task's onPostExecute removes
 * the notification and stops the service.
 */
package com.ralrario.lsandroid.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.ralrario.lsandroid.R;

import app.ads.DeviceUtils;
import app.ads.Paths;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class CleanerService extends Service {

    /**
     * Action of every progress broadcast; a receiver has to register for this exact string to get
     * task updates.
     */
    public static String progressAction = "com.ralrario.lspeedandroid.services.CleanerService.displayProgress";
    public String logTag = "L Speed cleaner service";
    /**
     * One Intent reused for every broadcast of this service instance. Extras are never removed, so
     * each broadcast also carries every key set earlier; for example refresh_app_cache stays at 0
     * after onPreExecute until a later put overwrites it.
     */
    public Intent progressIntent;
    /**
     * Shared by all four tasks for du, rm and log writes; onDestroy closes its session.
     */
    public DeviceUtils shell = new DeviceUtils();

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started, through onStartCommand.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created once here, so all tasks of this instance share the one Intent and its
        // accumulated extras.
        progressIntent = new Intent(progressAction);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.v(logTag, "onDestroy called, service destroyed");
        // Runs after stopSelf from a task's onPostExecute, or whenever the system destroys the
        // service, ending the session the tasks used for their commands.
        shell.closeSession();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The channel name shown to the user comes from resources; the channel id
        // "cleaner_service" has to match the one given to the builder below.
        String channelName = getString(R.string.cleaner);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "cleaner_service");
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        final Intent launchIntent = getPackageManager().
                getLaunchIntentForPackage("com.ralrario.lsandroid");
        // Tapping the notification opens the app's launch activity; with request code 0 and
        // FLAG_UPDATE_CURRENT every start reuses one PendingIntent and refreshes its extras.
        final PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Channels exist only from Android O; on those versions the channel is registered before
        // the notification is built, and creating it again with the same id on later starts does
        // not make a second one.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            final NotificationChannel channel = new NotificationChannel("cleaner_service", channelName,
                    NotificationManager.IMPORTANCE_LOW);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(channel);
            }
        }

        //Pick the notification setter depending on the Android version
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            // On Android N (API 24) only, the message becomes the title; every other version shows
            // it as the content text.
            mBuilder.setContentTitle(getString(R.string.l_speed_is_running));
        } else {
            mBuilder.setContentText(getString(R.string.l_speed_is_running));
        }

        //Build and send the notification
        mBuilder.setSmallIcon(R.drawable.ic_notification);
        // Priority governs versions before O, in place of the channel importance set above.
        mBuilder.setPriority(Notification.PRIORITY_LOW);
        mBuilder.setColor(getResources().getColor(R.color.light_color_accent));
        mBuilder.setContentIntent(contentIntent);
        mBuilder.setOngoing(false);
        // Promotes the service to foreground under notification id 3 before any work starts; each
        // task's onPostExecute removes it with stopForeground(true).
        startForeground(3, mBuilder.build());

        // The tasks read Paths fields, so this runs before any of them is started.
        Paths.initPaths(getFilesDir(), this);

        // The "action" extra must be present, since a switch on a null String throws
        // NullPointerException. An unrecognised value leaves taskNumber at -1, so no task starts,
        // and nothing then calls stopSelf or stopForeground.
        String action = intent.getStringExtra("action");
        // -1 means no task; the four valid values 1 to 4 are only set by the switch below.
        int taskNumber = -1;

        // Refresh and clean of the app cache map to 1 and 2, of junk files to 3 and 4.
        switch (action) {
            case "refresh_junk_files":
                taskNumber = 3;
                break;
            case "clean_junk_files":
                taskNumber = 4;
                break;
            case "refresh_app_cache":
                taskNumber = 1;
                break;
            case "clean_app_cache":
                taskNumber = 2;
                break;
        }

        // Each case starts a new AsyncTask instance, since one instance can be executed only once.
        // execute() uses the shared serial executor, so tasks from repeated starts run one after
        // another.
        switch (taskNumber) {
            case 1:
                new SearchAppCacheTask().execute();
                break;
            case 2:
                new CleanAppCacheTask().execute();
                break;
            case 3:
                new SearchJunkTask().execute();
                break;
            case 4:
                new CleanJunkTask().execute();
                break;
        }

        // If the process is killed mid-task the system does not recreate the service to redo the
        // work unless a new start intent arrives.
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Only logs the event; no task is cancelled here.
        Log.d(logTag, "onTaskRemoved called");
    }

    //Async task for getting app cache size
    public class SearchAppCacheTask extends AsyncTask<Void, String, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Sets refresh_app_cache to 0 and broadcasts it before any output; it goes back to 1
            // only when no cache is found or after CleanAppCacheTask finishes.
            progressIntent.putExtra("refresh_app_cache", 0);
            progressIntent.putExtra("app_cache_text_view", 1);
            sendBroadcast(progressIntent);
        }

        @Override
        public void onProgressUpdate(String... output) {
            super.onProgressUpdate(output);
            // Runs on the main thread for every publishProgress call; the newest message replaces
            // app_cache_output on the shared Intent.
            progressIntent.putExtra("app_cache_output", output[0]);

            // A new formatter per update; the pattern prefixes the log line with the time, then
            // day-month-year, in brackets.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("[HH:mm:ss dd-MM-yyyy]", Locale.getDefault());
            String currentTime = simpleDateFormat.format(Calendar.getInstance().getTime());

            // Each message is also written to the main log file with its timestamp, before the
            // broadcast, so the log keeps the full sequence while the Intent holds only the latest
            // one.
            shell.writeToFile(Paths.mainLogFile, currentTime + " " + output[0], true, true, false);

            sendBroadcast(progressIntent);
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Shows the searching message first, then pauses two seconds before du; an interrupt
            // only prints the stack trace and the task goes on.
            publishProgress(getString(R.string.app_cache_searching));
            try {
                TimeUnit.MILLISECONDS.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // du -s prints one line per matching cache directory, the size, a tab, then the path,
            // covering internal app data and external Android/data.
            String cacheChecker = shell.exec("du -s " + Paths.dataPath + "/data/*/cache " +
                    Paths.externalStoragePath + "/Android/data/*/cache ", true, true);

            // A null or empty result becomes an empty array, so it takes the not-found branch
            // below.
            final String[] cacheCheckerArray = cacheChecker == null || cacheChecker.isEmpty() ? new String[]{} : cacheChecker.split("\n");
            Log.v(logTag, Arrays.toString(cacheCheckerArray));
            if (cacheCheckerArray.length != 0) {
                long totalSize = 0;
                for (String line : cacheCheckerArray) {
                    if (!line.isEmpty()) {
                        // Only the first tab field, the size, is summed. Example: lines
                        // "300\t/a/cache" and "900\t/b/cache" give 1200. A first field that is not
                        // a number makes Long.parseLong throw NumberFormatException out of
                        // doInBackground.
                        totalSize += Long.parseLong(line.split("\t")[0]);
                    }
                }

                // The sum is treated as kilobytes, per the unit labels. Tracing: 1200 is over 1024
                // and under 1048576, so it shows 1200/1024 = 1 MB by integer division; 1048576
                // shows 1 GB; exactly 1024 reaches the KB branch and shows 1024 KB. Any total
                // below 1024 is reported as not found.
                if (totalSize >= 1024) {
                    if (totalSize >= 1048576) {
                        publishProgress(getString(R.string.app_cache_found, (totalSize / 1024 / 1024) + " GB"));
                    } else if (totalSize > 1024) {
                        publishProgress(getString(R.string.app_cache_found, (totalSize / 1024) + " MB"));
                    } else if (totalSize >= 2) {
                        publishProgress(getString(R.string.app_cache_found, totalSize + " KB"));
                    } else {
                        publishProgress(getString(R.string.app_cache_found, (totalSize * 1024) + " bytes"));
                    }
                    // app_cache_cleaner is set to 1 only when at least 1024 was found;
                    // refresh_app_cache stays 0 on the Intent in this case.
                    progressIntent.putExtra("app_cache_cleaner", 1);
                    sendBroadcast(progressIntent);
                } else {
                    publishProgress(getString(R.string.app_cache_not_found));
                    // refresh_app_cache goes back to 1, undoing the 0 set in onPreExecute.
                    progressIntent.putExtra("refresh_app_cache", 1);
                    sendBroadcast(progressIntent);
                }
            } else {
                // Empty du output takes the same not-found path as a total under 1024.
                publishProgress(getString(R.string.app_cache_not_found));
                progressIntent.putExtra("refresh_app_cache", 1);
                sendBroadcast(progressIntent);
            }

            return null;
        }

        @Override
        public void onPostExecute(Void v) {
            super.onPostExecute(v);
            //Remove notification
            stopForeground(true);
            // Called on the main thread once doInBackground returns; stopSelf ends the service,
            // which leads to onDestroy closing the shell session.
            stopSelf();
        }
    }


    //Async task for cleaning app cache files
    public class CleanAppCacheTask extends AsyncTask<Void, String, Void> {

        @Override
        public void onPreExecute() {
            // No extras are set before cleaning; the Intent still carries whatever earlier tasks
            // of this instance put on it.
            super.onPreExecute();
        }

        @Override
        public void onProgressUpdate(String... output) {
            super.onProgressUpdate(output);
            // Same logging and broadcast as SearchAppCacheTask, also under the app_cache_output
            // key.
            progressIntent.putExtra("app_cache_output", output[0]);

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("[HH:mm:ss dd-MM-yyyy]", Locale.getDefault());
            String currentTime = simpleDateFormat.format(Calendar.getInstance().getTime());

            shell.writeToFile(Paths.mainLogFile, currentTime + " " + output[0], true, true, false);

            sendBroadcast(progressIntent);
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Same message, pause and du listing as the search, so the size reported is measured
            // right before removal.
            publishProgress(getString(R.string.app_cache_cleaning));
            try {
                TimeUnit.MILLISECONDS.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            String cacheCheckerString = shell.exec("du -s " + Paths.dataPath + "/data/*/cache " +
                    Paths.externalStoragePath + "/Android/data/*/cache ", true, true);

            final String[] cacheCheckerArray = cacheCheckerString == null || cacheCheckerString.isEmpty() ?
                    new String[0] : cacheCheckerString.split("\n");
            Log.v(logTag, Arrays.toString(cacheCheckerArray));
            if (cacheCheckerArray.length != 0) {
                long totalSize = 0;
                for (String line : cacheCheckerArray) {
                    if (!line.isEmpty()) {
                        // Sums sizes as SearchAppCacheTask does; the same lines then supply the
                        // paths to delete.
                        totalSize += Long.parseLong(line.split("\t")[0]);
                    }
                }

                // Deletion happens only when the total is at least 1024; a smaller total deletes
                // nothing and reports not found.
                if (totalSize >= 1024) {
                    StringBuilder command = new StringBuilder();
                    command.append(Paths.busyboxPath).append(" rm -rf ");

                    for (String line : cacheCheckerArray) {
                        if (!line.isEmpty()) {
                            command.append(line.split("\t")[1]);
                            command.append("/* ");
                        }
                    }

                    //Run command which deletes app cache files
                    shell.exec(command.toString(), false, true);

                    // The size shown is the du total taken before rm ran, with the same unit
                    // thresholds as the search.
                    if (totalSize >= 1048576) {
                        publishProgress(getString(R.string.app_cache_cleaned) + " : " + (totalSize / 1024 / 1024)
                                + " GB");
                    } else if (totalSize > 1024) {
                        publishProgress(getString(R.string.app_cache_cleaned) + " : " + (totalSize / 1024)
                                + " MB");
                    } else if (totalSize >= 2) {
                        publishProgress(getString(R.string.app_cache_cleaned) + " : " + totalSize + " KB");
                    } else {
                        publishProgress(getString(R.string.app_cache_cleaned) + " : " + (totalSize * 1024)
                                + " bytes");
                    }
                } else {
                    // Under 1024 nothing was deleted.
                    publishProgress(getString(R.string.app_cache_not_found));
                }
            } else {
                publishProgress(getString(R.string.app_cache_not_found));
            }

            return null;
        }

        @Override
        public void onPostExecute(Void v) {
            super.onPostExecute(v);
            // Clears app_cache_cleaner to 0 and sets refresh_app_cache to 1, the reverse of what a
            // successful search left on the Intent.
            progressIntent.putExtra("app_cache_cleaner", 0);
            progressIntent.putExtra("refresh_app_cache", 1);
            sendBroadcast(progressIntent);

            //Remove notification
            stopForeground(true);
            // Runs after the final broadcast is sent, so the service stops only once the end state
            // has gone out.
            stopSelf();
        }
    }


    //Class for searching for junk files
    public class SearchJunkTask extends AsyncTask<Void, String, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Sets refresh_junk_files to 0 before any output; it returns to 1 on a not-found
            // result or after CleanJunkTask finishes.
            progressIntent.putExtra("refresh_junk_files", 0);
            progressIntent.putExtra("junk_files_text_view", 1);
            sendBroadcast(progressIntent);
        }

        @Override
        public void onProgressUpdate(String... output) {
            super.onProgressUpdate(output);
            // Junk messages use the junk_files_output key, separate from the app cache tasks, but
            // go to the same log file.
            progressIntent.putExtra("junk_files_output", output[0]);

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("[HH:mm:ss dd-MM-yyyy]", Locale.getDefault());
            String currentTime = simpleDateFormat.format(Calendar.getInstance().getTime());

            shell.writeToFile(Paths.mainLogFile, currentTime + " " + output[0], true, true, false);

            sendBroadcast(progressIntent);
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Same message, two-second pause and interrupt handling as the app cache search.
            publishProgress(getString(R.string.junk_files_searching));
            try {
                TimeUnit.MILLISECONDS.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            //Check junk files
            String junkFilesCheckerString = shell.exec("du -s " + Paths.dataPath + "/anr " +
                    Paths.dataPath + "/local/tmp " + Paths.dataPath + "/bugreports " +
                    Paths.dataPath + "/tombstones " + Paths.dataPath + "/system/dropbox " +
                    Paths.dataPath + "/backup/pending/*.tmp", true, true);

            // du covered anr, local/tmp, bugreports, tombstones, system/dropbox and pending backup
            // .tmp files under Paths.dataPath; any non-empty output is summed line by line from
            // the first tab field.
            if (junkFilesCheckerString.length() > 0) {
                long totalSize = 0;
                for (String line : junkFilesCheckerString.split("\n")) {
                    if (!line.isEmpty()) {
                        totalSize += Long.parseLong(line.split("\t")[0]);
                    }
                }

                // Same thresholds as the app cache search: at least 1024 reports a size and sets
                // junk_files_cleaner to 1, otherwise not found and refresh_junk_files back to 1.
                if (totalSize >= 1024) {
                    if (totalSize >= 1048576) {
                        publishProgress(getString(R.string.junk_files_found, (totalSize / 1024 / 1024) + " GB"));
                    } else if (totalSize > 1024) {
                        publishProgress(getString(R.string.junk_files_found, (totalSize / 1024) + " MB"));
                    } else if (totalSize >= 2) {
                        publishProgress(getString(R.string.junk_files_found, totalSize + " KB"));
                    } else {
                        publishProgress(getString(R.string.junk_files_found, (totalSize * 1024) + " bytes"));
                    }
                    progressIntent.putExtra("junk_files_cleaner", 1);
                    sendBroadcast(progressIntent);
                } else {
                    publishProgress(getString(R.string.junk_files_not_found));
                    progressIntent.putExtra("refresh_junk_files", 1);
                    sendBroadcast(progressIntent);
                }
            } else {
                // Empty du output is reported as not found in the same way.
                publishProgress(getString(R.string.junk_files_not_found));
                progressIntent.putExtra("refresh_junk_files", 1);
                sendBroadcast(progressIntent);
            }

            return null;
        }

        @Override
        public void onPostExecute(Void v) {
            super.onPostExecute(v);
            //Remove notification
            stopForeground(true);
            // Removes the notification and stops the service once the search result has been
            // broadcast.
            stopSelf();
        }
    }


    //Async task for cleaning junk files
    public class CleanJunkTask extends AsyncTask<Void, String, Void> {

        @Override
        public void onPreExecute() {
            // Sets no extras before cleaning.
            super.onPreExecute();
        }

        @Override
        public void onProgressUpdate(String... output) {
            super.onProgressUpdate(output);
            progressIntent.putExtra("junk_files_output", output[0]);

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("[HH:mm:ss dd-MM-yyyy]", Locale.getDefault());
            String currentTime = simpleDateFormat.format(Calendar.getInstance().getTime());

            shell.writeToFile(Paths.mainLogFile, currentTime + " " + output[0], true, true, false);

            sendBroadcast(progressIntent);
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Same message, pause and du listing as SearchJunkTask, taken right before deletion.
            publishProgress(getString(R.string.junk_files_cleaning));
            try {
                TimeUnit.MILLISECONDS.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            //Check junk files
            String junkFilesCheckerString = shell.exec("du -s " + Paths.dataPath + "/anr " +
                    Paths.dataPath + "/local/tmp " + Paths.dataPath + "/bugreports " +
                    Paths.dataPath + "/tombstones " + Paths.dataPath + "/system/dropbox " +
                    Paths.dataPath + "/backup/pending/*.tmp", true, true);

            // Both the size sum and the rm command come from this one du output; unlike
            // CleanAppCacheTask, the command is built and run whatever the total.
            if (junkFilesCheckerString.length() > 0) {
                long totalSize = 0;
                for (String line : junkFilesCheckerString.split("\n")) {
                    if (!line.isEmpty()) {
                        totalSize += Long.parseLong(line.split("\t")[0]);
                    }
                }

                StringBuilder command = new StringBuilder();
                // The command starts with the busybox path and rm -rf even when no line adds a
                // target.
                command.append(Paths.busyboxPath).append(" rm -rf ");
                for (String line : junkFilesCheckerString.split("\n")) {
                    if (!line.isEmpty()) {
                        final String[] lineArray = line.split("\t");
                        // Only lines that split into exactly a size and a path add a target. Any
                        // other line is logged and skipped, but it has already been counted in
                        // totalSize above.
                        if (lineArray.length == 2) {
                            command.append(lineArray[1]);
                            command.append("/* ");
                        } else {
                            Log.v("aux length", lineArray.length + "");
                        }
                    }
                }

                //Append a second line with an rm -f command
                if (command.length() > 0) {
                    // The newline makes the shell run rm -f as a separate command after rm -rf.
                    command.append("\n");
                    command.append(Paths.busyboxPath);
                    command.append(" rm -f /data/backup/pending/*.tmp");
                }

                //Run command which deletes junk files
                shell.exec(command.toString(), false, true);

                // Deletion has already run by now; this only picks the message. A total under 1024
                // still ran the rm commands but reports not found.
                if (totalSize >= 1024) {
                    if (totalSize >= 1048576) {
                        publishProgress(getString(R.string.junk_files_cleaned) + " : " + (totalSize / 1024 / 1024) + " GB");
                    } else if (totalSize > 1024) {
                        publishProgress(getString(R.string.junk_files_cleaned) + " : " + (totalSize / 1024) + " MB");
                    } else if (totalSize >= 2) {
                        publishProgress(getString(R.string.junk_files_cleaned) + " : " + totalSize + " KB");
                    } else {
                        publishProgress(getString(R.string.junk_files_cleaned) + " : " + (totalSize * 1024) + " bytes");
                    }
                } else {
                    publishProgress(getString(R.string.junk_files_not_found));
                }
            } else {
                // Empty du output skips both rm commands.
                publishProgress(getString(R.string.junk_files_not_found));
            }

            return null;
        }

        @Override
        public void onPostExecute(Void v) {
            super.onPostExecute(v);
            // Clears junk_files_cleaner and sets refresh_junk_files to 1, the reverse of what a
            // successful search left on the Intent.
            progressIntent.putExtra("junk_files_cleaner", 0);
            progressIntent.putExtra("refresh_junk_files", 1);
            sendBroadcast(progressIntent);

            //Remove notification
            stopForeground(true);
            // Stops the service after the final broadcast is sent; onDestroy then closes the shell
            // session.
            stopSelf();
        }
    }
}
