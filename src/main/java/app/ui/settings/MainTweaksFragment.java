/*
 * Drives the main tweaks screen and runs the named tweak scripts. shouldSkipScript hands each
 * script name to the static applyTweak, which logs and runs the tweak for known names and reports
 * whether it fully handled the script. onViewCreated opens the scripts, act_scripts and
 * app_preferences stores and finds every view through the activity. It then sets each spinner and
 * switch from saved preferences or live device state, and only after that attaches the listeners.
 * Each listener class receives this fragment and reads its public fields.
 */
package app.ui.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSpinner;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.ralrario.lsandroid.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.ads.DeviceUtils;
import app.ads.Paths;
import app.ads.PermissionHelper;
import app.ads.ScriptActivity;

public class MainTweaksFragment extends ScriptActivity {
    /**
     * Initial checked states come from a preference, root file reads and the daltonizer setting in
     * onViewCreated.
     */
    public SwitchMaterial disableDebuggingSwitch;
    public SwitchMaterial kernelPanicSwitch;
    public SwitchMaterial monochromeSwitch;

    public MaterialButton boostNowButton;

    /**
     * The position tables in onViewCreated assume a fixed item order in each spinner, so changing
     * an adapter's entries means changing the matching switch.
     */
    public AppCompatSpinner boostSchedulerSpinner;
    public AppCompatSpinner allowHigherYoutubeResolutionSpinner;
    public AppCompatSpinner windowAnimationScaleSpinner;
    public AppCompatSpinner transitionAnimationScaleSpinner;
    public AppCompatSpinner animatorDurationScaleSpinner;

    public AppCompatImageButton boostSchedulerExplanationButton;
    public AppCompatImageButton disableDebuggingExplanationButton;
    public AppCompatImageButton kernelPanicExplanationButton;
    public AppCompatImageButton allowHigherYoutubeResolutionExplanationButton;
    public AppCompatImageButton monochromeExplanationButton;
    public AppCompatImageButton windowAnimationScaleExplanationButton;
    public AppCompatImageButton transitionAnimationScaleExplanationButton;
    public AppCompatImageButton animatorDurationScaleExplanationButton;

    /**
     * Holds the saved tweak choices read in onViewCreated: an int under Boost_Scheduler, and
     * strings under allow_higher_youtube_resolution and disable_debugging.
     */
    public SharedPreferences actScriptsPreferences;
    public SharedPreferences appPreferences;

    /**
     * Instance helper used by onViewCreated to read device state. applyTweak is static, so it
     * builds its own.
     */
    public final DeviceUtils tweakHelper = new DeviceUtils();
    public final PermissionHelper permissionHelper = new PermissionHelper();

    /**
     * Returns true when applyTweak fully handled the named script. For Boost_Scheduler and for
     * unknown names it returns false, so the script is not skipped.
     */
    @Override
    public boolean shouldSkipScript(String scriptName) {
        return applyTweak(scriptName, activity);
    }

    /**
     * Runs the side effect for a known script name and returns whether the script was fully
     * handled. An unknown name matches no case, has no effect and returns false. The timestamp is
     * taken once, so the start and finish log lines of one run share the same time.
     */
    public static boolean applyTweak(String scriptName, Context context) {
        final DeviceUtils tweakHelper = new DeviceUtils();

        // Renders a time as a bracketed string: hours, minutes and seconds, then day, month and a
        // four-digit year, in the device's default locale.
        String currentTime = new SimpleDateFormat("[HH:mm:ss dd-MM-yyyy]",
                        Locale.getDefault()).format(new Date());

        boolean skip = false;

        switch(scriptName) {
            // Only writes a log line and leaves skip false, so the caller still handles this
            // script itself.
            case "Boost_Scheduler":
                tweakHelper.writeToFile(Paths.mainLogFile,currentTime + " Boost scheduler activated",
                        true, true, false);
                break;

            // Each resolution case writes a start line, sets the display-size property to the
            // chosen width by height, writes a finish line and marks the script as handled. For
            // example, 720p sets 1280x720.
            case "allow_higher_youtube_resolution_480p":
                tweakHelper.writeToFile(Paths.mainLogFile,currentTime + " Activating 480p YouTube resolution...", true, true, false);
                tweakHelper.setProp(" sys.display-size", "640x480 ");
                tweakHelper.writeToFile(Paths.mainLogFile,currentTime + " 480p YouTube resolution activated", true, true, false);
                skip = true;
                break;

            case "allow_higher_youtube_resolution_720p":
                tweakHelper.writeToFile(Paths.mainLogFile,currentTime + " Activating 720p YouTube resolution...", true, true, false);
                tweakHelper.setProp(" sys.display-size", "1280x720");
                tweakHelper.writeToFile(Paths.mainLogFile,currentTime + " 720p YouTube resolution activated", true, true, false);
                skip = true;
                break;

            case "allow_higher_youtube_resolution_1080p":
                tweakHelper.writeToFile(Paths.mainLogFile,currentTime + " Activating 1080p YouTube resolution...", true, true, false);
                tweakHelper.setProp(" sys.display-size", "1920x1080");
                tweakHelper.writeToFile(Paths.mainLogFile,currentTime + " 1080p YouTube resolution activated", true, true, false);
                skip = true;
                break;

            case "allow_higher_youtube_resolution_1440p":
                tweakHelper.writeToFile(Paths.mainLogFile,currentTime + " Activating 1440p YouTube resolution...", true, true, false);
                tweakHelper.setProp(" sys.display-size", "2560x1440");
                tweakHelper.writeToFile(Paths.mainLogFile,currentTime + " 1440p YouTube resolution activated", true, true, false);
                skip = true;
                break;

            case "allow_higher_youtube_resolution_4K":
                tweakHelper.writeToFile(Paths.mainLogFile,currentTime + " Activating 4K YouTube resolution...", true, true, false);
                tweakHelper.setProp(" sys.display-size", "3840x2160");
                tweakHelper.writeToFile(Paths.mainLogFile,currentTime + " 4K YouTube resolution activated", true, true, false);
                skip = true;
                break;

            // The commands come from an asset file read through the context, which is why
            // applyTweak needs a Context and not only the script name.
            case "disable_debugging":
                tweakHelper.exec(tweakHelper.readAssetFile(
                        "tweaks/main_tweaks_fragment/disable_debugging", context), false, true);
                skip = true;
                break;

            case "kernel_panic_enabled":
                tweakHelper.exec(tweakHelper.readAssetFile(
                        "tweaks/main_tweaks_fragment/kernel_panic_enabled", context), false, true);
                skip = true;
                break;

            // Enabling and disabling kernel panic are separate script names, each loaded from its
            // own asset file.
            case "kernel_panic_disabled":
                tweakHelper.exec(tweakHelper.readAssetFile(
                        "tweaks/main_tweaks_fragment/kernel_panic_disabled", context), false, true);
                skip = true;
                break;
        }

        return skip;
    }

    /**
     * Only sets the title, turns on menu callbacks and inflates the layout. Views are looked up
     * later, in onViewCreated.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Set actionbar title
        activity.setTitle(R.string.main_tweak);

        // Set option menu in actionbar
        setHasOptionsMenu(true);

        return inflater.inflate(R.layout.fragment_main_tweaks, container, false);
    }

    /**
     * Adds nothing of its own, so this screen keeps whatever menu state the superclass prepares.
     */
    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Init scripts prefs
        super.initPrefs();
        // Init act_scripts prefs
        actScriptsPreferences = activity.getSharedPreferences("act_scripts", Context.MODE_PRIVATE);
        // Init app_preferences prefs
        appPreferences = activity.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);

        // Init views
        boostNowButton = activity.findViewById(R.id.boost_now);
        disableDebuggingSwitch = activity.findViewById(R.id.disable_debugging);
        kernelPanicSwitch = activity.findViewById(R.id.kernel_panic);
        monochromeSwitch = activity.findViewById(R.id.monochrome);
        boostSchedulerSpinner = activity.findViewById(R.id.boost_scheduler);
        allowHigherYoutubeResolutionSpinner = activity.findViewById(R.id.allow_higher_youtube_resolution);
        windowAnimationScaleSpinner = activity.findViewById(R.id.window_animation_scale);
        transitionAnimationScaleSpinner = activity.findViewById(R.id.transition_animation_scale);
        animatorDurationScaleSpinner = activity.findViewById(R.id.animator_duration_scale);
        boostSchedulerExplanationButton = activity.findViewById(R.id.boost_scheduler_explanation);
        disableDebuggingExplanationButton = activity.findViewById(R.id.disable_debugging_explanation);
        kernelPanicExplanationButton = activity.findViewById(R.id.kernel_panic_explanation);
        allowHigherYoutubeResolutionExplanationButton = activity
                .findViewById(R.id.allow_higher_youtube_resolution_explanation);
        monochromeExplanationButton = activity.findViewById(R.id.monochrome_explanation);
        windowAnimationScaleExplanationButton = activity.findViewById(R.id.window_animation_scale_explanation);
        transitionAnimationScaleExplanationButton = activity.findViewById(R.id.transition_animation_scale_explanation);
        animatorDurationScaleExplanationButton = activity.findViewById(R.id.animator_duration_scale_explanation);

        // Set correct values of spinners
        int boostSchedulerCurrentValue = actScriptsPreferences.getInt("Boost_Scheduler", 0);
        switch(boostSchedulerCurrentValue) {
            case 0:
                boostSchedulerSpinner.setSelection(0);
                break;
            case 10:
                boostSchedulerSpinner.setSelection(1);
                break;
            case 15:
                boostSchedulerSpinner.setSelection(2);
                break;
            case 30:
                boostSchedulerSpinner.setSelection(3);
                break;
            case 60:
                boostSchedulerSpinner.setSelection(4);
                break;
            case 120:
                boostSchedulerSpinner.setSelection(5);
                break;
            case 240:
                boostSchedulerSpinner.setSelection(6);
                break;
            case 480:
                boostSchedulerSpinner.setSelection(7);
                break;
            case 720:
                boostSchedulerSpinner.setSelection(8);
                break;
            case 1440:
                boostSchedulerSpinner.setSelection(9);
                break;
            default:
                boostSchedulerSpinner.setSelection(0);
                break;
        }

        // Saved labels map to positions in rising order: disabled 0, 480p 1, 720p 2, 1080p 3,
        // 1440p 4, 4K 5. A missing key reads as disabled. An unknown label matches no case, so the
        // spinner keeps whatever selection it already has.
        String allowHigherYoutubeResolutionCurrentValue = actScriptsPreferences
                .getString("allow_higher_youtube_resolution", "disabled");
        switch(allowHigherYoutubeResolutionCurrentValue) {
            case "disabled":
                allowHigherYoutubeResolutionSpinner.setSelection(0);
                break;
            case "1080p":
                allowHigherYoutubeResolutionSpinner.setSelection(3);
                break;
            case "1440p":
                allowHigherYoutubeResolutionSpinner.setSelection(4);
                break;
            case "480p":
                allowHigherYoutubeResolutionSpinner.setSelection(1);
                break;
            case "720p":
                allowHigherYoutubeResolutionSpinner.setSelection(2);
                break;
            case "4K":
                allowHigherYoutubeResolutionSpinner.setSelection(5);
                break;
        }

        // The scale strings come from the live device setting, not preferences. Matching is by
        // exact string across eleven entries, from "0" at position 0 to "10.0" at position 10; for
        // example, "1.0" selects 5. Any other text selects the default position 3, the "0.5"
        // entry.
        String windowAnimationScaleCurrentValue = tweakHelper.getWindowAnimationScale(activity);
        switch (windowAnimationScaleCurrentValue) {
            case "0":
                windowAnimationScaleSpinner.setSelection(0);
                break;
            case "0.1":
                windowAnimationScaleSpinner.setSelection(1);
                break;
            case "0.25":
                windowAnimationScaleSpinner.setSelection(2);
                break;
            case "0.5":
                windowAnimationScaleSpinner.setSelection(3);
                break;
            case "0.75":
                windowAnimationScaleSpinner.setSelection(4);
                break;
            case "1.0":
                windowAnimationScaleSpinner.setSelection(5);
                break;
            case "1.25":
                windowAnimationScaleSpinner.setSelection(6);
                break;
            case "1.5":
                windowAnimationScaleSpinner.setSelection(7);
                break;
            case "2.0":
                windowAnimationScaleSpinner.setSelection(8);
                break;
            case "5.0":
                windowAnimationScaleSpinner.setSelection(9);
                break;
            case "10.0":
                windowAnimationScaleSpinner.setSelection(10);
                break;
            default:
                windowAnimationScaleSpinner.setSelection(3);
                break;
        }

        // Uses the same exact-string table and fallback position 3 as the window scale.
        String transitionAnimationScaleCurrentValue = tweakHelper.getTransitionAnimationScale(activity);
        switch (transitionAnimationScaleCurrentValue) {
            case "0":
                transitionAnimationScaleSpinner.setSelection(0);
                break;
            case "0.1":
                transitionAnimationScaleSpinner.setSelection(1);
                break;
            case "0.25":
                transitionAnimationScaleSpinner.setSelection(2);
                break;
            case "0.5":
                transitionAnimationScaleSpinner.setSelection(3);
                break;
            case "0.75":
                transitionAnimationScaleSpinner.setSelection(4);
                break;
            case "1.0":
                transitionAnimationScaleSpinner.setSelection(5);
                break;
            case "1.25":
                transitionAnimationScaleSpinner.setSelection(6);
                break;
            case "1.5":
                transitionAnimationScaleSpinner.setSelection(7);
                break;
            case "2.0":
                transitionAnimationScaleSpinner.setSelection(8);
                break;
            case "5.0":
                transitionAnimationScaleSpinner.setSelection(9);
                break;
            case "10.0":
                transitionAnimationScaleSpinner.setSelection(10);
                break;
            default:
                transitionAnimationScaleSpinner.setSelection(3);
                break;
        }

        // Uses the same table again. The three animation spinners therefore need the same item
        // order.
        String animatorDurationScaleCurrentValue = tweakHelper.getAnimatorDurationScale(activity);
        switch (animatorDurationScaleCurrentValue) {
            case "0":
                animatorDurationScaleSpinner.setSelection(0);
                break;
            case "0.1":
                animatorDurationScaleSpinner.setSelection(1);
                break;
            case "0.25":
                animatorDurationScaleSpinner.setSelection(2);
                break;
            case "0.5":
                animatorDurationScaleSpinner.setSelection(3);
                break;
            case "0.75":
                animatorDurationScaleSpinner.setSelection(4);
                break;
            case "1.0":
                animatorDurationScaleSpinner.setSelection(5);
                break;
            case "1.25":
                animatorDurationScaleSpinner.setSelection(6);
                break;
            case "1.5":
                animatorDurationScaleSpinner.setSelection(7);
                break;
            case "2.0":
                animatorDurationScaleSpinner.setSelection(8);
                break;
            case "5.0":
                animatorDurationScaleSpinner.setSelection(9);
                break;
            case "10.0":
                animatorDurationScaleSpinner.setSelection(10);
                break;
            default:
                animatorDurationScaleSpinner.setSelection(3);
                break;
        }

        // Checked only when the saved string is exactly enabled. A missing key reads as default,
        // which leaves the switch off.
        disableDebuggingSwitch.setChecked(actScriptsPreferences.getString("disable_debugging",
                "default").equals("enabled"));

        // Get current state of tweaks
        kernelPanicSwitch.setChecked(tweakHelper.readRootFile(Paths.panicOnOopsPath,
                false, true, false).contains("1")
                || tweakHelper.readRootFile(Paths.panicOnOomPath,
                false, true, false).contains("1"));

        // On only when the daltonizer state reads exactly 1. Any other value leaves the switch
        // off.
        monochromeSwitch.setChecked(tweakHelper.getDaltonizerState(activity) == 1);

        // Set on long click listeners
        boostNowButton.setOnLongClickListener(new BoostLongClickListener(this));

        // Set on click listeners
        boostSchedulerExplanationButton.setOnClickListener(new BoostSchedulerInfoClickListener(this));
        disableDebuggingExplanationButton.setOnClickListener(new DisableDebuggingExplanationListener(this));
        kernelPanicExplanationButton.setOnClickListener(new KernelPanicInfoListener(this));
        windowAnimationScaleExplanationButton
                .setOnClickListener(new WindowAnimationHelpListener(this));
        transitionAnimationScaleExplanationButton
                .setOnClickListener(new TransitionScaleInfoListener(this));
        animatorDurationScaleExplanationButton
                .setOnClickListener(new AnimatorScaleInfoListener(this));
        allowHigherYoutubeResolutionExplanationButton
                .setOnClickListener(new YoutubeResolutionExplanationListener(this));
        monochromeExplanationButton
                .setOnClickListener(new MonochromeInfoListener(this));
        boostNowButton.setOnClickListener(new BoostClickListener(this));

        // Set on item selected listeners
        boostSchedulerSpinner.setOnItemSelectedListener(new BoostScheduleSelectedListener(this));
        allowHigherYoutubeResolutionSpinner.setOnItemSelectedListener(
                new YoutubeResolutionSelectedListener(this));
        windowAnimationScaleSpinner.setOnItemSelectedListener(
                new WindowAnimationSelectListener(this));
        transitionAnimationScaleSpinner.setOnItemSelectedListener(
                new TransitionAnimationSelectListener(this));
        animatorDurationScaleSpinner.setOnItemSelectedListener(
                new AnimatorDurationSelectListener(this));

        // Set listeners
        bindSwitch(disableDebuggingSwitch,
                new Object[]{true, "disable_debugging", "enabled", "disable_debugging"}, null, getString(R.string.disable_debug_activated),
                getString(R.string.disable_debug_deactivated));

        bindSwitch(kernelPanicSwitch, new Object[]{true, "kernel_panic", "enabled", "kernel_panic_enabled"},
                new Object[]{true, "kernel_panic", "disabled", "kernel_panic_disabled"},
                getString(R.string.kernel_panic_enabled), getString(R.string.kernel_panic_disabled));

        // Monochrome is not bound through bindSwitch; MonochromeSwitchListener handles its
        // changes.
        monochromeSwitch.setOnCheckedChangeListener(new MonochromeSwitchListener(this));
    }
}
