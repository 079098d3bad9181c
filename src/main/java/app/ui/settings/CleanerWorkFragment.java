/*
 * Scans and cleans either app cache folders or fixed system junk folders through root shell
 * commands, chosen by the "cleaner" argument. onCreateView reads the type and sets the title,
 * onViewCreated looks up the views, starts the matching search task and gives the clean button a
 * listener for the matching clean task. Each task runs du -s through the shell helper, sums the
 * first column as kB and reports a headline through publishProgress; onProgressUpdate shows it and
 * appends it to the main log file. Clean tasks also delete the listed folders' contents, then show
 * ads.
 */
package app.ui.settings;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;
import com.ralrario.lsandroid.R;
import com.ralrario.lsandroid.activities.MainActivity;

import app.ads.AdManager;
import app.ads.Paths;
import app.ads.ScriptActivity;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

/**
 * Shows user basic informations about cleaner and handles cleaner actions
 *
 * The fragment expects to receive arguments containing the cleaner type specified under the key "cleaner" with one of the following values :
 * - app_cache_cleaner : for the cache cleaner
 * - junk_cleaner : for the junk files cleaner
 */

public class CleanerWorkFragment extends ScriptActivity {

    /////////////////////////////////////////////////////////////////////////////
    // Members
    /////////////////////////////////////////////////////////////////////////////

    // Buttons
    public MaterialButton cleanButton;

    // TextViews
    public TextView outputText;
    /**
     * Receives the raw du listing during a search.
     */
    public TextView outputListText;

    // Cleaner type
    public String cleanerType;

    /**
     * Index of the headline message in the values passed to onProgressUpdate.
     */
    public static final int HEADLINE_INDEX = 0;

    // For ads
    public LayoutInflater inflater;
    /**
     * Ad slot looked up in onViewCreated; it is filled only after a clean finishes.
     */
    public FrameLayout adContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((MainActivity)activity).getSupportActionBar().show();

        // The "cleaner" argument is required. Any value other than the two handled ones leaves the
        // title unchanged.
        cleanerType = requireArguments().getString("cleaner");

        // A missing key gives null and equals then throws, so the argument must be present.
        if (cleanerType.equals("app_cache_cleaner")) {
            activity.setTitle("App cache cleaner");
        } else if (cleanerType.equals("junk_cleaner")) {
            activity.setTitle("Junk files cleaner");
        }

        setHasOptionsMenu(true);

        // The inflater is kept because the clean tasks pass it to loadNativeAd after finishing.
        this.inflater = inflater;
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_cleaner_work, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are looked up through the activity, not the fragment's own view. Each id must
        // therefore be unique in the activity's current layout.
        cleanButton = activity.findViewById(R.id.clean_button);
        outputText = activity.findViewById(R.id.cleaner_output);
        outputListText = activity.findViewById(R.id.cleaner_output_list);

        // Looked up like the other views, through the activity.
        adContainer = activity.findViewById(R.id.fl_adplaceholder);

        // For an unrecognised cleaner type, no search starts and the clean button gets no click
        // listener.
        if (cleanerType.equals("app_cache_cleaner")) {
            // The search starts on every view creation, so coming back to this fragment scans
            // again.
            new AppCacheSearchTask().execute();
            cleanButton.setOnClickListener(new StartAppCacheCleanListener(this));
        } else if (cleanerType.equals("junk_cleaner")) {
            new JunkSearchTask().execute();
            cleanButton.setOnClickListener(new StartJunkCleanListener(this));
        }
    }

    /**
     * A task that searches for app cache in a background
     */

    public class AppCacheSearchTask extends AsyncTask<Void, String, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The clean button stays hidden while the search runs, so a clean can't start
            // mid-search. onPostExecute shows it again.
            cleanButton.setVisibility(View.GONE);
        }

        @Override
        public Void doInBackground(Void... voids) {
            // publishProgress hands the strings to onProgressUpdate on the UI thread, where the
            // headline is shown and logged.
            publishProgress(activity.getString(R.string.app_cache_searching));

            try {
                // Fixed two-second pause before running du. An interrupt is only printed, and the
                // scan still runs.
                TimeUnit.MILLISECONDS.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            String[] lines = new String[0];
            long size = 0;

            // Globs cover every app's internal and external cache folder; du -s prints one line
            // per match, a size then a tab then the path, e.g. 120 and /data/data/x/cache
            // separated by a tab. The code treats the size as kB.
            String output = shell.exec("du -s /data/data/*/cache " + Paths.externalStoragePath + "/Android/data/*/cache ", true, true);
            // A null or empty du result leaves lines empty, which leads to the "not found"
            // message.
            if (output != null && !output.isEmpty()) {
                lines = output.split("\n");
            }

            // The two-value update fills outputListText with the raw listing while the headline
            // keeps the searching text.
            publishProgress(activity.getString(R.string.app_cache_searching), output);

            if (lines.length != 0) {
                // Sums the sizes, e.g. lines of 120 and 3000 give 3120 kB.
                for (String line : lines) {
                    if (!line.isEmpty()) {
                        // du -s command separates size and filepath with \t
                        // Splitting the line to get the size
                        String[] tmpLine = line.split("\t");

                        // Each non-empty line must start with a whole number before the tab.
                        // Otherwise Long.parseLong throws NumberFormatException out of
                        // doInBackground.
                        size += Long.parseLong(tmpLine[0]);
                    }
                }

                // A total under 1024 kB counts as nothing found; e.g. 3120 goes to the MB branch
                // and shows 3 MB.
                if (size >= 1024) {
                    if (size >= (1024 * 1024)) { // Size >= 1 GB
                        // Integer division truncates. A sum of 2500000 gives 2500000/1024 = 2441,
                        // then 2441/1024 = 2, shown as "2 GB".
                        publishProgress(activity.getString(R.string.app_cache_found, size / 1024 / 1024 + " GB"));
                    } else if (size > (1024)) { // 1MB <= Size < 1GB
                        // A sum of 5000 gives 5000/1024 = 4, shown as "4 MB". Exactly 1024 fails
                        // this test and falls through to the KB branch, shown as "1024 KB".
                        publishProgress(activity.getString(R.string.app_cache_found, size / 1024 + " MB"));
                    } else { // Size < 1MB
                        if (size >= 2) // KB
                            publishProgress(activity.getString(R.string.app_cache_found, size + " KB"));
                        else
                            publishProgress(activity.getString(R.string.app_cache_found, size * 1024 + " bytes"));
                    }
                } else
                    publishProgress(activity.getString(R.string.app_cache_not_found));
            } else {
                // Reached when du printed nothing, e.g. when the root command failed.
                publishProgress(activity.getString(R.string.app_cache_not_found));
            }

            return null;
        }

        @Override
        public void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // values[0] is always the headline, and each update replaces the previous one.
            outputText.setText(values[HEADLINE_INDEX]);

            // Two-value updates carry the raw du listing for the list view. Single-value updates
            // change only the headline text.
            if (values.length == 2) {
                outputListText.setText(values[1]);
            }

            // Every progress message, including the searching notice, is appended to the log file,
            // prefixed with shell.startTime.
            shell.writeToFile(Paths.mainLogFile, shell.startTime + " " +
                    values[HEADLINE_INDEX], true, true, false);
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Show the clean button again
            cleanButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A task that searches for junk files in a background
     */

    public class JunkSearchTask extends AsyncTask<Void, String, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Hidden while the search runs, as for the app cache; onPostExecute shows it again.
            cleanButton.setVisibility(View.GONE);
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Same flow as the app cache search, over a fixed list of system folders.
            publishProgress(activity.getString(R.string.junk_files_searching));

            // Same two-second pause, through the shell helper, which swallows interrupts.
            shell.sleepMillis(2000);

            // Same paths are measured by JunkCleanTask before it deletes their contents.
            String output = shell.exec("du -s /data/anr /data/local/tmp /data/bugreports /data/tombstones /data/system/dropbox /data/backup/pending/*.tmp", true, true);

            // An empty listing goes straight to the not-found message.
            if (output.length() > 0) {
                long size = 0;
                // The raw listing is shown only when du printed something, before the total is
                // computed.
                publishProgress(activity.getString(R.string.junk_files_searching), output);

                // e.g. lines of 8 and 2048 give 2056 kB, shown as 2 MB.
                for (String line : output.split("\n")) {
                    if (!line.isEmpty()) {
                        // Splitting the line to get the size
                        // du -s command separates size and filepath with tab
                        size += Long.parseLong(line.split("\t")[0]);
                    }
                }

                // A total under 1024 kB is reported as not found.
                if (size >= 1024) {

                    if (size >= (1024 * 1024)) { // Size >= 1 GB
                        publishProgress(activity.getString(R.string.junk_files_found, size / 1024 / 1024 + " GB"));
                    } else if (size > (1024)) { // 1MB <= Size < 1GB
                        publishProgress(activity.getString(R.string.junk_files_found, size / 1024 + " MB"));
                    } else { // Size < 1MB
                        if (size >= 2) // KB
                            publishProgress(activity.getString(R.string.junk_files_found, size + " KB"));
                        else
                            publishProgress(activity.getString(R.string.junk_files_found, (size * 1024) + " bytes"));
                    }
                } else
                    publishProgress(activity.getString(R.string.junk_files_not_found));
            } else {
                publishProgress(activity.getString(R.string.junk_files_not_found));
            }

            return null;
        }

        /**
         * Same display and logging rules as the app cache search.
         */
        @Override
        public void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            outputText.setText(values[HEADLINE_INDEX]);

            if (values.length == 2) {
                outputListText.setText(values[1]);
            }

            shell.writeToFile(Paths.mainLogFile, shell.startTime + " " +
                    values[HEADLINE_INDEX], true, true, false);
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // The button reappears after the search so the user can start the clean.
            cleanButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A task that cleans the app cache in a background
     */

    @SuppressLint("StaticFieldLeak")
    public class AppCacheCleanTask extends AsyncTask<Void, String, Void> {
        @Override
        public Void doInBackground(Void... voids) {
            // There is no onPreExecute here, so the clean button stays visible while the clean
            // runs.
            publishProgress(activity.getString(R.string.app_cache_cleaning));

            try {
                // Same fixed pause as in the search.
                TimeUnit.MILLISECONDS.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            String[] lines = new String[0];
            long size = 0;

            // Same command as AppCacheSearchTask, so the size shown after cleaning is measured the
            // same way as in the search.
            String output = shell.exec("du -s /data/data/*/cache " + Paths.externalStoragePath + "/Android/data/*/cache ", true, true);
            // Null or empty output leaves lines empty, so nothing is deleted and not-found is
            // reported.
            if (output != null && !output.isEmpty()) {
                lines = output.split("\n");
            }

            // The clean runs du again instead of reusing the search result, so it deletes what
            // exists when the button is clicked.
            if (lines.length != 0)
            {
                for (String line : lines) {
                    if (!line.isEmpty()) {
                        // du -s command separates size and filepath with \t
                        // Splitting the line to get the size
                        String[] tmpLine = line.split("\t");

                        // e.g. 500 and 700 sum to 1200 kB, enough to trigger the delete.
                        size += Long.parseLong(tmpLine[0]);
                    }
                }

                // Nothing is deleted unless the summed du size is at least 1024. Below that, only
                // the "not found" message is shown.
                if (size >= 1024) {
                    StringBuilder cmd = new StringBuilder("rm -rf ");

                    for (String line : lines) {
                        if (!line.isEmpty()) {
                            String[] tmpLine = line.split("\t");
                            // Every non-empty line needs a tab and a path here, unlike the junk
                            // clean, which checks the field count.
                            cmd.append(shellQuote(tmpLine[1])).append("/* ");
                        }
                    }

                    // Runs as root without the busybox prefix; its output and exit code are not
                    // checked, and the size reported is the du total measured before the delete.
                    shell.exec(cmd.toString(), false, true);

                    if (size >= (1024 * 1024)) { // Size >= 1 GB
                        // e.g. 2097152 kB gives 2 GB; this branch uses String.format and the
                        // others concatenation, both giving the cleaned text, " : " and the size.
                        publishProgress(String.format("%s : %s",
                                activity.getString(R.string.app_cache_cleaned), size / 1024 / 1024 + " GB"));
                    } else if (size > (1024)) { // 1MB <= Size < 1GB
                        publishProgress(activity.getString(R.string.app_cache_cleaned) + " : " +
                                size / 1024 + " MB");
                    } else { // Size < 1MB
                        if (size >= 2) // KB
                            publishProgress(activity.getString(R.string.app_cache_cleaned) + " : " +
                                    size + " KB");
                        else
                            publishProgress(activity.getString(R.string.app_cache_cleaned) + " : " +
                                    size * 1024 + " bytes");
                    }
                } else
                    publishProgress(activity.getString(R.string.app_cache_not_found));
            } else {
                publishProgress(activity.getString(R.string.app_cache_not_found));
            }

            return null;
        }

        @Override
        public void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            outputText.setText(values[HEADLINE_INDEX]);
            // Clean updates carry one value, so outputListText keeps the listing from the search.
            shell.writeToFile(Paths.mainLogFile, shell.startTime + " " +
                    values[HEADLINE_INDEX], true, true, false);
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Once a clean finishes, the button stays hidden, so the clean can't be started again
            // from this view. An interstitial is then shown, and a native ad is loaded into
            // adContainer.
            cleanButton.setVisibility(View.GONE);

            // Shown on the main thread, after the background delete has finished.
            AdManager.interstitial.show(); // Show interstitial ad

            // Load native ad
            AdManager adManager = new AdManager(null);
            // Uses the inflater saved in onCreateView, since onPostExecute has none of its own,
            // and fills adContainer from native_ad_layout.
            adManager.loadNativeAd(activity, inflater, adContainer, R.layout.native_ad_layout);
        }
    }

    /**
     * A task that cleans the junk files in a background
     */

    @SuppressLint("StaticFieldLeak")
    public class JunkCleanTask extends AsyncTask<Void, String, Void> {
        @Override
        public Void doInBackground(Void... voids) {
            // Measures, deletes, then reports, like the app cache clean, but it checks the field
            // count and deletes whatever the total is.
            publishProgress(activity.getString(R.string.junk_files_cleaning));

            try {
                TimeUnit.MILLISECONDS.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Same folder list as JunkSearchTask.
            String output = shell.exec("du -s /data/anr /data/local/tmp /data/bugreports /data/tombstones /data/system/dropbox /data/backup/pending/*.tmp", true, true);

            if (output.length() > 0) {
                long size = 0;
                // The total is summed before the delete, so the report shows what existed
                // beforehand.
                for (String line : output.split("\n")) {
                    if (!line.isEmpty()) {
                        // Splitting the line to get the size
                        // du -s command separates size and filepath with tab
                        size += Long.parseLong(line.split("\t")[0]);
                    }
                }


                // The same du lines are read a second time, here for their paths rather than their
                // sizes.
                StringBuilder cmd = new StringBuilder("rm -rf ");

                for (String line : output.split("\n")) {
                    if (!line.isEmpty()) {
                        String[] tmpLine = line.split("\t");

                        if (tmpLine.length == 2) {
                            // Only lines with exactly two tab-separated fields are added to the
                            // delete command. Any other line is logged and skipped, so its path is
                            // left alone.
                            cmd.append(shellQuote(tmpLine[1])).append("/* ");
                        } else {
                            // Logs only the field count, not the skipped line.
                            Log.v("aux length", "" + tmpLine.length);
                        }
                    }
                }

                if (cmd.length() > 0) {
                    // The second line goes into the same root script, so one subshell also removes
                    // the pending .tmp files themselves.
                    cmd.append("\n").append("rm -f /data/backup/pending/*.tmp");
                }

                // Unlike the app cache clean, this delete runs before the size check and whatever
                // the size is.
                shell.exec(cmd.toString(), false, true);


                // Same thresholds as the searches, e.g. 5000 kB is reported as 4 MB cleaned.
                if (size >= 1024) {

                    if (size >= (1024 * 1024)) { // Size >= 1 GB
                        publishProgress(activity.getString(R.string.junk_files_cleaned) + " : " +
                                size / 1024 / 1024 + " GB");
                    } else if (size > (1024)) { // 1MB <= Size < 1GB
                        publishProgress(activity.getString(R.string.junk_files_cleaned) + " : " +
                                size / 1024 + " MB");
                    } else { // Size < 1MB
                        if (size >= 2) // KB
                            publishProgress(activity.getString(R.string.junk_files_cleaned) + " : " +
                                    size + " KB");
                        else
                            publishProgress(activity.getString(R.string.junk_files_cleaned) + " : " +
                                    size * 1024 + " bytes");
                    }
                } else
                    publishProgress(activity.getString(R.string.junk_files_not_found));
            } else {
                // Empty du output means nothing is deleted and only not-found is reported.
                publishProgress(activity.getString(R.string.junk_files_not_found));
            }

            return null;
        }

        /**
         * Same single-value display and logging as the app cache clean.
         */
        @Override
        public void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            outputText.setText(values[HEADLINE_INDEX]);
            shell.writeToFile(Paths.mainLogFile, shell.startTime + " " +
                    values[HEADLINE_INDEX], true, true, false);
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Hidden after the clean, as in AppCacheCleanTask.
            cleanButton.setVisibility(View.GONE);

            AdManager.interstitial.show(); // Show interstitial ad

            // Load native ad
            AdManager adManager = new AdManager(null);
            // Same ad sequence as after the app cache clean.
            adManager.loadNativeAd(activity, inflater, adContainer, R.layout.native_ad_layout);
        }
    }

    private static String shellQuote(String path) {
        // Wraps the path in single quotes so the shell takes spaces and glob characters in it
        // literally. Each embedded quote becomes '\'' (close, escaped quote, reopen), so a'b turns
        // into 'a'\''b'.
        return "'" + path.replace("'", "'\\''") + "'";
    }

    /**
     * ClickListener that starts the app cache clean task
     */

    private static class StartAppCacheCleanListener implements View.OnClickListener{
        /**
         * Held weakly so a click listener attached to the button does not by itself keep the
         * fragment reachable.
         */
        private WeakReference<CleanerWorkFragment> fragmentReference;

        StartAppCacheCleanListener(CleanerWorkFragment fragment) {
            // Only the fragment is held; a new task is made on each click.
            fragmentReference = new WeakReference<>(fragment);
        }

        @Override
        public void onClick(View v) {
            // Each click starts a new clean task on the fragment the listener was created for.
            fragmentReference.get().new AppCacheCleanTask().execute();
        }
    }

    /**
     * ClickListener that starts the junk files clean task
     */

    private static class StartJunkCleanListener implements View.OnClickListener{
        /**
         * Held weakly, like the reference in StartAppCacheCleanListener.
         */
        private WeakReference<CleanerWorkFragment> fragmentReference;

        StartJunkCleanListener(CleanerWorkFragment fragment) {
            fragmentReference = new WeakReference<>(fragment);
        }

        @Override
        public void onClick(View v) {
            // Each click starts a new junk clean task on the fragment the listener was created
            // for.
            fragmentReference.get().new JunkCleanTask().execute();
        }
    }
}
