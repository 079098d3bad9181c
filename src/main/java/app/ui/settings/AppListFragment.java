/*
 * Builds the RAM manager screen from kernel readings and stored tweak states: onViewCreated looks
 * up the views, fills the minfree inputs, spinner and switches, and attaches listeners that each
 * hold this fragment. Tweaks run through runScripts, whose task refreshes the minfree and
 * min_free_kbytes views when it finishes. shouldSkipScript hands each script name to the static
 * applyTweak, which either runs a bundled asset script or sets heap properties. saveMinfree
 * converts the entered MB values to pages, stores them and writes the kernel file when it exists.
 * A one-second stats loop runs between onResume and onPause once statsHandler exists.
 */
package app.ui.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.ralrario.lsandroid.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.ads.DeviceUtils;
import app.ads.Paths;
import app.ads.ScriptActivity;
import common.util.StringUtils;

public class AppListFragment extends ScriptActivity {

    /**
     * Sentinel compared with the total-RAM reading in applyTweak; a reading equal to it skips heap
     * optimization and only logs an error line.
     */
    public static final int defaultFlag = 0;
    // Utils
    public final DeviceUtils tweaks = new DeviceUtils();

    // Elements
    public LinearLayout collapsingLayout, memoryCollapsingLayout, advancedOptionsLayout;


    /**
     * Row containers for the minfree levels; the content provider and empty app rows on the next
     * line are hidden whenever the kernel reading has other than six values.
     */
    public LinearLayout foregroundAppLayout, visibleAppLayout, secondaryServerLayout, hiddenAppLayout;
    public LinearLayout contentProviderLayout, emptyAppLayout, memoryInformationLayout, advancedOptionsCollapsingButton;
    public TextView currentMinfreeTextView, currentMinfree, currentRamStats, currentMinFreeKbytes, memoryInformation;
    public AppCompatSpinner ramManagerSpinner;
    public SwitchMaterial lowRamFlagSwitch, disableMultitaskingSwitch, heapOptimizationSwitch, oomKillerSwitch;
    public AppCompatImageView arrowImage, memoryArrowImage;
    /**
     * Hold the minfree values in MB as plain integers; saveMinfree parses them and
     * updateMinfreeInputs overwrites them from the kernel reading.
     */
    public EditText foregroundAppInput, visibleAppInput, secondaryServerInput, hiddenAppInput, contentProviderInput, emptyAppInput;

    public AppCompatImageButton oomKillerExplanation, heapOptimizationExplanation, disableMultitaskingExplanation, lowRamFlagExplanation, emptyAppsExplanation, contentProvidersExplanation, hiddenAppsExplanation, secondaryServersExplanation, visibleAppsExplanation, foregroundAppExplanation, ramManagerExplanation;

    // Preferences and handler
    public SharedPreferences scriptPreferences;
    /**
     * Read for the show_toast option, which decides whether runScripts passes its completion
     * message to the task.
     */
    public SharedPreferences appPreferences;
    public Handler statsHandler;
    /**
     * Reposts itself every 1000 ms. onResume starts the loop and onPause removes it, both only
     * once statsHandler is non-null, so stats refresh only while the screen is resumed.
     */
    public final Runnable statsUpdater = new Runnable() {
        @Override
        public void run() {
            // Both readings are divided by 1024 before display, and free is derived rather than
            // read, so it is total minus used in those same units; for example 3800 and 2500 give
            // 1300.
            long totalMem = tweaks.getTotalMemory(true) / 1024;
            long usedMem = tweaks.getUsedMemory(true) / 1024;
            long freeMem = totalMem - usedMem;
            String summary = getString(R.string.total_ram, String.valueOf(totalMem)) + "\n"
                    + getString(R.string.used_ram, String.valueOf(usedMem)) + "\n"
                    + getString(R.string.free_ram, String.valueOf(freeMem));
            currentRamStats.setText(summary);

            String memInfo = tweaks.readFile(Paths.meminfoPath);
            // An empty read shows the unknown string instead of leaving the view blank.
            memoryInformation.setText(memInfo.isEmpty() ? getString(R.string.unknown) : memInfo);

            statsHandler.postDelayed(this, 1000);
        }
    };

    // Applies the tweak with the given name
    public static boolean applyTweak(String tweakName, Context context) {
        // Each call builds its own DeviceUtils, so this static method needs no fragment state.
        // Known names return true, including heap optimization when the RAM read fails, and
        // unknown names return false.
        DeviceUtils systemHelper = new DeviceUtils();
        long totalRam = systemHelper.getTotalMemory(true);
        // Formatted once per call, so every log line written by one heap optimization carries the
        // same timestamp.
        String longDate = new SimpleDateFormat("[HH:mm:ss dd-MM-yyyy]", Locale.getDefault()).format(new Date());

        // A null name throws NullPointerException from the string switch. Most cases run a
        // matching asset script under tweaks/ram_manager_fragment through exec, with the same two
        // flags each time.
        switch (tweakName) {
            case "RAM_Manager_Balanced":
                systemHelper.exec(systemHelper.readAssetFile("tweaks/ram_manager_fragment/ram_manager_balanced", context), false, true);
                return true;

            case "RAM_Manager_Multitasking":
                systemHelper.exec(systemHelper.readAssetFile("tweaks/ram_manager_fragment/ram_manager_multitasking", context), false, true);
                return true;

            case "RAM_Manager_Gaming":
                systemHelper.exec(systemHelper.readAssetFile("tweaks/ram_manager_fragment/ram_manager_gaming", context), false, true);
                return true;

            case "Low_RAM_Flag_Enabled":
                systemHelper.exec(systemHelper.readAssetFile("tweaks/ram_manager_fragment/low_ram_flag_enabled", context), false, true);
                return true;

            case "Low_RAM_Flag_Disabled":
                systemHelper.exec(systemHelper.readAssetFile("tweaks/ram_manager_fragment/low_ram_flag_disabled", context), false, true);
                return true;

            case "disable_multitasking_limitations":
                systemHelper.exec(systemHelper.readAssetFile("tweaks/ram_manager_fragment/disable_multitasking_limitations", context), false, true);
                return true;

            // The braces scope the heap-only locals to this case. Unlike the other cases, it runs
            // no asset script; it sets Dalvik properties one by one and logs each value after
            // setting it.
            case "Heap_Optimization": {
                systemHelper.writeToFile(Paths.mainLogFile, longDate + " Activating heap optimization...", true, true, false);

                if (totalRam != defaultFlag) {
                    // Integer division throughout: a reading of 1500000 becomes 1500000 / 1024 =
                    // 1464, then 1464 / 4 = 366, which stays under the cap; 4194304 gives 4096 / 4
                    // = 1024 and is capped to 512.
                    totalRam = totalRam / 1024 / 4;

                    double defaultHeapGrowthLimitPer = 0.375;
                    double defaultHeapUtilization = 0.75;

                    // Heap size is capped at 512 MB
                    if (totalRam > 512) {
                        totalRam = 512;
                    }

                    // Truncated to int: 366 * 0.375 = 137.25 gives 137, and the 512 cap gives 192,
                    // so the growth limit is a fixed fraction of the heap size set next.
                    int heapGrowthLimit = (int) (totalRam * defaultHeapGrowthLimitPer);

                    systemHelper.setProp("dalvik.vm.heaptargetutilization", String.valueOf(defaultHeapUtilization));
                    systemHelper.writeToFile(Paths.mainLogFile, longDate + " heapTargetUtilization=" + defaultHeapUtilization, true, true, false);
                    systemHelper.setProp("dalvik.vm.heapsize", totalRam + "m");
                    systemHelper.writeToFile(Paths.mainLogFile, longDate + " heapSize=" + totalRam + "m", true, true, false);
                    systemHelper.setProp("dalvik.vm.heapgrowthlimit", heapGrowthLimit + "m");
                    systemHelper.writeToFile(Paths.mainLogFile, longDate + " heapgrowthlimit=" + heapGrowthLimit + "m", true, true, false);
                    // heapmaxfree and heapminfree are fixed values and do not depend on total RAM.
                    systemHelper.setProp("dalvik.vm.heapmaxfree", "8m");
                    systemHelper.writeToFile(Paths.mainLogFile, longDate + " heapmaxfree=8m", true, true, false);
                    systemHelper.setProp("dalvik.vm.heapminfree", "2m");
                    systemHelper.writeToFile(Paths.mainLogFile, longDate + " heapminfree=2m", true, true, false);
                    systemHelper.writeToFile(Paths.mainLogFile, longDate + " Heap optimization activated", true, true, false);
                } else {
                    systemHelper.writeToFile(Paths.mainLogFile, longDate + " Error getting total RAM", true, true, false);
                }
                // Returns true on the error path as well, so the result does not tell the caller
                // whether the properties were set.
                return true;
            }

            case "oom_killer_enabled":
                systemHelper.exec(systemHelper.readAssetFile("tweaks/ram_manager_fragment/oom_killer_enabled", context), false, true);
                return true;

            case "oom_killer_disabled":
                systemHelper.exec(systemHelper.readAssetFile("tweaks/ram_manager_fragment/oom_killer_disabled", context), false, true);
                return true;

            // Any other name, including one that differs only in case, is reported as not handled.
            default:
                return false;
        }
    }

    /**
     * Builds one new ScriptTask per call and passes objects to execute unchanged.
     */
    @Override
    public void runScripts(String afterExecute, Object[]... objects) {
        // Through the callback, the finished task redraws this screen's memory values.
        ScriptCallback callback = new RefreshCallback(this);
        ScriptTask task;
        // The completion message reaches the task only when one is given and show_toast is on,
        // which is the default when the key was never stored; otherwise the task is built without
        // a message.
        if (afterExecute != null && appPreferences.getBoolean("show_toast", true)) {
            task = new ScriptTask(afterExecute);
        } else {
            task = new ScriptTask();
        }
        // Set before execute so the callback is already in place when the task finishes.
        task.callback = callback;
        task.execute(objects);
    }

    /**
     * Attached to each task by runScripts. When the task ends, ScriptTask calls the fragment's
     * updateMinfreeInputs, updateProcessCounts and updateMinFreeKbytes through it.
     */
    public static class RefreshCallback extends ScriptCallback {
        public final AppListFragment fragment;

        public RefreshCallback(AppListFragment fragment) {
            this.fragment = fragment;
        }
    }

    /**
     * Delegates to applyTweak with the host activity, so a known tweak name is applied right here
     * and yields true, while any other name yields false.
     */
    @Override
    public boolean shouldSkipScript(String script) {
        return applyTweak(script, activity);
    }

    // Update min_free_kbytes
    public final void updateMinFreeKbytes() {
        // The read value is formatted into the min_free_kbytes label; an empty read puts the
        // unknown string in its place.
        String minFreeRaw = tweaks.readRootFile(Paths.minFreeKbytesPath, false, true, false);
        currentMinFreeKbytes.setText(getString(R.string.min_free_kbytes, minFreeRaw.isEmpty() ? getString(R.string.unknown) : minFreeRaw));
    }

    /**
     * Fills the inputs from readMinfreeMb, which gives null or at least four values. Only a
     * six-value reading returns early with the content provider and empty app rows left visible;
     * null and every other length fall through to hide those two rows.
     */
    public final void updateMinfreeInputs() {
        int[] minfreeAdj = tweaks.readMinfreeMb();

        if (minfreeAdj != null) {
            foregroundAppInput.setText(String.valueOf(minfreeAdj[0]));
            visibleAppInput.setText(String.valueOf(minfreeAdj[1]));
            secondaryServerInput.setText(String.valueOf(minfreeAdj[2]));
            hiddenAppInput.setText(String.valueOf(minfreeAdj[3]));

            // If on devdice lenght = 6;
            if (minfreeAdj.length == 6) {
                contentProviderInput.setText(String.valueOf(minfreeAdj[4]));
                emptyAppInput.setText(String.valueOf(minfreeAdj[5]));
                return;
            }

        } else {
            // With no reading, the four main rows are hidden as well, so no minfree input is left
            // on screen.
            foregroundAppLayout.setVisibility(View.GONE);
            visibleAppLayout.setVisibility(View.GONE);
            secondaryServerLayout.setVisibility(View.GONE);
            hiddenAppLayout.setVisibility(View.GONE);
        }

        contentProviderLayout.setVisibility(View.GONE);
        emptyAppLayout.setVisibility(View.GONE);
    }

    /**
     * Inputs are in MB and must hold plain integers. An empty or non-numeric field makes parseInt
     * throw NumberFormatException before anything is saved, except the last two, which stay empty
     * on a kernel with four levels and then count as 0 (they are not written there).
     */
    public final void saveMinfree() {
        // Get values
        int foregroundApp = Integer.parseInt(foregroundAppInput.getText().toString());
        int visibleApp = Integer.parseInt(visibleAppInput.getText().toString());
        int secondaryServer = Integer.parseInt(secondaryServerInput.getText().toString());
        int hiddenApp = Integer.parseInt(hiddenAppInput.getText().toString());
        // length() counts the field's characters, so only a truly empty field maps to 0; a space
        // or other text still goes to parseInt.
        int contentProvider = contentProviderInput.length() == 0 ? 0 : Integer.parseInt(contentProviderInput.getText().toString());
        int emptyApp = emptyAppInput.length() == 0 ? 0 : Integer.parseInt(emptyAppInput.getText().toString());

        // Convert MB values to 4 KB pages
        foregroundApp = foregroundApp * 1024 / 4;
        // Example: 72 MB gives 72 * 1024 / 4 = 18432 pages. The multiply comes first, so inputs
        // must stay below 2097152 MB for the int product not to overflow.
        visibleApp = visibleApp * 1024 / 4;
        secondaryServer = secondaryServer * 1024 / 4;
        hiddenApp = hiddenApp * 1024 / 4;
        contentProvider = contentProvider * 1024 / 4;
        emptyApp = emptyApp * 1024 / 4;

        // Combine values to one string
        String minfreeValue = foregroundApp + "," + visibleApp + "," + secondaryServer + "," + hiddenApp;
        // The kernel is read again, so the number of fields written follows the current reading:
        // 72,90,108,126 MB becomes 18432,23040,27648,32256, and a six-level reading appends the
        // last two values.
        int[] minfreeAdj = tweaks.readMinfreeMb();

        // Add content provider and empty app values if size of array is equal to 6
        if (minfreeAdj.length == 6)
            minfreeValue = minfreeValue + "," + contentProvider + "," + emptyApp;

        Log.v("minfreesaved", minfreeValue);

        // Save it into preferences
        scriptPreferences.edit().putString("minfree", minfreeValue).apply();

        // if file is available write values to it
        if (tweaks.pathExists(Paths.minfreePath, false, true)) {
            // The preference is saved even when the kernel file is absent; only the chmod to 0644,
            // the write and the log line depend on the path check, and they run in that order.
            tweaks.setPermissions(Paths.minfreePath, false, "0644", true);
            tweaks.writeToFile(Paths.minfreePath, minfreeValue, false, true, false);
            // The log line uses the helper's startTime field rather than a fresh timestamp.
            tweaks.writeToFile(Paths.mainLogFile, tweaks.startTime + " minfree=" + minfreeValue, true, true, false);
        }
        // Re-reads the kernel, so the summary shows what the kernel now holds, which can differ
        // from the entered text when no write took place.
        updateProcessCounts();
    }

    /**
     * Uses the same reading as updateMinfreeInputs but builds one multi-line text: four labelled
     * lines, two more only for a six-value reading, and the unknown string when the reading is
     * null.
     */
    public final void updateProcessCounts() {
        int[] minfreeAdj = tweaks.readMinfreeMb();
        String summary;
        if (minfreeAdj != null) {
            summary = getString(R.string.foreground_app, String.valueOf(minfreeAdj[0])) + "\n"
                    + getString(R.string.visible_app, String.valueOf(minfreeAdj[1])) + "\n"
                    + getString(R.string.secondary_server, String.valueOf(minfreeAdj[2])) + "\n"
                    + getString(R.string.hidden_app, String.valueOf(minfreeAdj[3]));
            if (minfreeAdj.length == 6) {
                summary += "\n" + getString(R.string.content_provider, String.valueOf(minfreeAdj[4])) + "\n"
                        + getString(R.string.empty_app, String.valueOf(minfreeAdj[5]));
            }
            currentMinfree.setText(summary);
        } else currentMinfree.setText(getString(R.string.unknown));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container, because the framework attaches a fragment's
        // view after onCreateView returns.
        View root = inflater.inflate(R.layout.fragment_ram_manager, container, false);

        // Setting title
        activity.setTitle(R.string.ram_manager);

        // Needed for the framework to call onPrepareOptionsMenu on this fragment.
        setHasOptionsMenu(true);

        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
        // removeCallbacks drops the pending repost, which ends the one-second loop until the next
        // onResume.
        if (statsHandler != null) statsHandler.removeCallbacks(statsUpdater);
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // post queues an immediate first refresh, after which statsUpdater keeps reposting itself.
        if (statsHandler != null) statsHandler.post(statsUpdater);
    }

    /**
     * Runs setup in one pass. initSwitch and bindSwitch must use matching value strings per key,
     * including case: Low_RAM_Flag and Heap_Optimization use Enabled, while
     * disable_multitasking_limitations uses enabled. The oom switch instead shows whether the
     * kernel file read contains a 1, so content "0" leaves it off. The last element of each
     * bindSwitch array names an applyTweak case.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        super.initPrefs();


        // Shared Preferences
        appPreferences = activity.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
        // app_preferences holds options such as show_toast; act_scripts holds the tweak states
        // read below and the minfree string saved by saveMinfree.
        scriptPreferences = activity.getSharedPreferences("act_scripts", Context.MODE_PRIVATE);

        // Initialize Layouts
        memoryInformationLayout = activity.findViewById(R.id.memory_information_layout);
        // Views are looked up through the activity, not through the view passed in, so each ID
        // must be unique across the activity's whole view tree.
        collapsingLayout = activity.findViewById(R.id.collapsing_layout);
        memoryCollapsingLayout = activity.findViewById(R.id.collapsing_layout1);
        advancedOptionsCollapsingButton = activity.findViewById(R.id.advanced_options_collapsing_button);
        advancedOptionsLayout = activity.findViewById(R.id.advanced_options_layout);
        foregroundAppLayout = activity.findViewById(R.id.foreground_app_layout);
        visibleAppLayout = activity.findViewById(R.id.visible_app_layout);
        secondaryServerLayout = activity.findViewById(R.id.secondary_server_layout);
        hiddenAppLayout = activity.findViewById(R.id.hidden_app_layout);
        contentProviderLayout = activity.findViewById(R.id.content_provider_layout);
        emptyAppLayout = activity.findViewById(R.id.empty_app_layout);

        // Initialize TextViews
        currentMinfreeTextView = activity.findViewById(R.id.current_minfree_textView);
        currentMinfree = activity.findViewById(R.id.current_minfree);
        currentRamStats = activity.findViewById(R.id.current_ram_stats);
        currentMinFreeKbytes = activity.findViewById(R.id.current_min_free_kbytes);
        memoryInformation = activity.findViewById(R.id.memory_information);

        // Initialize Spinner
        ramManagerSpinner = activity.findViewById(R.id.ram_manager);

        // Initialize Switches
        lowRamFlagSwitch = activity.findViewById(R.id.low_RAM_Flag);
        disableMultitaskingSwitch = activity.findViewById(R.id.disable_multitasking_limitations);
        heapOptimizationSwitch = activity.findViewById(R.id.heap_optimization);
        oomKillerSwitch = activity.findViewById(R.id.oom_killer);

        // Initialize EditTexts
        foregroundAppInput = activity.findViewById(R.id.foreground_app_input);
        visibleAppInput = activity.findViewById(R.id.visible_app_input);
        secondaryServerInput = activity.findViewById(R.id.secondary_server_input);
        hiddenAppInput = activity.findViewById(R.id.hidden_app_input);
        contentProviderInput = activity.findViewById(R.id.content_provider_input);
        emptyAppInput = activity.findViewById(R.id.empty_app_input);

        // Explanation imageButtons
        ramManagerExplanation = activity.findViewById(R.id.ram_manager_explanation);
        foregroundAppExplanation = activity.findViewById(R.id.foreground_app_explanation);
        visibleAppsExplanation = activity.findViewById(R.id.visible_apps_explanation);
        secondaryServersExplanation = activity.findViewById(R.id.secondary_servers_explanation);
        hiddenAppsExplanation = activity.findViewById(R.id.hidden_apps_explanation);
        contentProvidersExplanation = activity.findViewById(R.id.content_providers_explanation);
        emptyAppsExplanation = activity.findViewById(R.id.empty_apps_explanation);
        lowRamFlagExplanation = activity.findViewById(R.id.low_RAM_Flag_explanation);
        disableMultitaskingExplanation = activity.findViewById(R.id.disable_multitasking_limitations_explanation);
        heapOptimizationExplanation = activity.findViewById(R.id.heap_optimization_explanation);
        oomKillerExplanation = activity.findViewById(R.id.oom_killer_explanation);

        arrowImage = activity.findViewById(R.id.arrow_image);
        memoryArrowImage = activity.findViewById(R.id.arrow_image1);


        // A null reading hides the whole minfree section, labels and current values included,
        // before the visible-children count below, so any of these rows inside the advanced layout
        // are not counted.
        int[] values = tweaks.readMinfreeMb();
        if (values == null) {
            currentMinfreeTextView.setVisibility(View.GONE);
            currentMinfree.setVisibility(View.GONE);
            foregroundAppLayout.setVisibility(View.GONE);
            visibleAppLayout.setVisibility(View.GONE);
            secondaryServerLayout.setVisibility(View.GONE);
            hiddenAppLayout.setVisibility(View.GONE);
            contentProviderLayout.setVisibility(View.GONE);
            emptyAppLayout.setVisibility(View.GONE);
        }

        // Count the visible children of the advanced options layout
        int visibleChildren = 0;
        if (advancedOptionsLayout != null) {
            for (int index = 0; index < advancedOptionsLayout.getChildCount(); index++) {
                if (advancedOptionsLayout.getChildAt(index).getVisibility() == View.VISIBLE) {
                    visibleChildren++;
                }
            }
        }
        // With no visible child, the button that opens the section is hidden too; otherwise the
        // button stays so the user can expand the layout, which is collapsed later in this method.
        if (visibleChildren == 0) {
            advancedOptionsLayout.setVisibility(View.GONE);
            advancedOptionsCollapsingButton.setVisibility(View.GONE);
        }

        // Checking minfree state
        updateMinfreeInputs();

        // RAM Manager Spinner
        switch (scriptPreferences.getString("RAM_Manager", "Default")) {
            case "Balanced":
                ramManagerSpinner.setSelection(2);
                break;
            case "Multitasking":
                ramManagerSpinner.setSelection(1);
                break;
            case "Gaming":
                ramManagerSpinner.setSelection(3);
                break;
            default:
                ramManagerSpinner.setSelection(0);
        }

        // Low RAM Flag switch
        StringUtils.initSwitch(scriptPreferences, "Low_RAM_Flag", "Default", "Enabled", lowRamFlagSwitch);
        // Heap Optimization switch
        StringUtils.initSwitch(scriptPreferences, "Heap_Optimization", "Default", "Enabled", heapOptimizationSwitch);
        // oom_killer switch
        oomKillerSwitch.setChecked(tweaks.readRootFile(Paths.oomKillTaskPath, false, true, false).contains("1"));
        // Disable multitasking limitations switch
        StringUtils.initSwitch(scriptPreferences, "disable_multitasking_limitations", "default", "enabled", disableMultitaskingSwitch);

        // Update minfree
        updateMinfreeInputs();

        // Spinner listener
        ramManagerSpinner.setOnItemSelectedListener(new RamManagerSelectListener(this));
        // Edit value clicklistener using dialog
        foregroundAppInput.setOnClickListener(new ForegroundAppDialogOpener(this));
        // Each input gets its own listener class built with this fragment, so their effects go
        // through the fragment's public fields and methods.
        visibleAppInput.setOnClickListener(new VisibleAppDialogOpener(this));
        secondaryServerInput.setOnClickListener(new EditSecondaryServerListener(this));
        hiddenAppInput.setOnClickListener(new ShowInputDialogClickListener(this));
        contentProviderInput.setOnClickListener(new TriggerLevelEditClickListener(this));
        emptyAppInput.setOnClickListener(new EditEmptyAppListener(this));
        // Low RAM Flag listener
        bindSwitch(lowRamFlagSwitch,
                new Object[]{true, "Low_RAM_Flag", "Enabled", "Low_RAM_Flag_Enabled"},
                new Object[]{true, "Low_RAM_Flag", "Disabled", "Low_RAM_Flag_Disabled"},
                getString(R.string.low_ram_flag_activated),
                getString(R.string.low_ram_flag_deactivated));

        // Disable multitasking limitations listener
        bindSwitch(disableMultitaskingSwitch,
                new Object[]{true, "disable_multitasking_limitations", "enabled", "disable_multitasking_limitations"},
                null,
                getString(R.string.disable_multitasking_limitations_activated),
                getString(R.string.disable_multitasking_limitations_deactivated));

        // Heap Optimization listener
        bindSwitch(heapOptimizationSwitch,
                new Object[]{true, "Heap_Optimization", "Enabled", "Heap_Optimization"},
                null,
                getString(R.string.heap_optimization_activated),
                getString(R.string.heap_optimization_deactivated));

        // oom_killer listener
        bindSwitch(oomKillerSwitch,
                new Object[]{true, "oom_killer", "enabled", "oom_killer_enabled"},
                new Object[]{true, "oom_killer", "disabled", "oom_killer_disabled"},
                getString(R.string.oom_killer_enabled),
                getString(R.string.oom_killer_disabled));

        // Update process counts
        updateProcessCounts();
        // Update min_free_kbytes
        updateMinFreeKbytes();

        // advanced layout visibility
        advancedOptionsLayout.setVisibility(View.GONE);
        // OnClickListener
        collapsingLayout.setOnClickListener(new ExpandCollapseListener(this));

        // Memory information also starts collapsed, and memoryCollapsingLayout toggles it.
        memoryInformationLayout.setVisibility(View.GONE);
        // OnClickListener
        memoryCollapsingLayout.setOnClickListener(new ExpandToggleListener(this));

        // OnClickListeners explanations
        ramManagerExplanation.setOnClickListener(new RamManagerClickListener(this));
        foregroundAppExplanation.setOnClickListener(new ForegroundAppsInfoListener(this));
        visibleAppsExplanation.setOnClickListener(new VisibleAppsHelpListener(this));
        secondaryServersExplanation.setOnClickListener(new SecondaryServersInfoListener(this));
        hiddenAppsExplanation.setOnClickListener(new HiddenAppsListener(this));
        contentProvidersExplanation.setOnClickListener(new ContentProvidersInfoListener(this));
        emptyAppsExplanation.setOnClickListener(new EmptyAppsListener(this));
        lowRamFlagExplanation.setOnClickListener(new LowRamInfoListener(this));
        disableMultitaskingExplanation.setOnClickListener(new MultitaskingHelpListener(this));
        heapOptimizationExplanation.setOnClickListener(new HeapOptimizationInfoListener(this));
        oomKillerExplanation.setOnClickListener(new OomKillerHelpListener(this));

        // Because onViewCreated already runs on the UI thread, runOnUiThread executes this at
        // once, as the last step of setup.
        activity.runOnUiThread(new CreateHandlerRunnable(this));
    }
}
