package app.ui.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSpinner;

import app.ads.DeviceUtils;
import app.ads.ScriptActivity;

import common.util.StringUtils;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.ralrario.lsandroid.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Screen for GPU tweaks; each tweak name maps to a shell script read from assets and run through
 * the shell executor.
 */
public class GpuTunerFragment extends ScriptActivity {
    // Default spinner selection
    public static final int defaultSelection = 0;
    /**
     * After onViewCreated this holds device_info, which the GPU strings below are read from.
     */
    public SharedPreferences preferences;
    // Save all components
    public TextView gpuInfoText;
    /**
     * Filled in onViewCreated; null until the view has been created.
     */
    public String gpuVendor, gpuRenderer, gpuVersion;
    public AppCompatSpinner gpuOptimizerSpinner;
    public SwitchMaterial renderOpenglesSwitch, openglSkiaSwitch, optimizeBuffersSwitch, forceGpuRenderingSwitch;
    public AppCompatImageButton gpuOptimizerExplanation, renderOpenglesExplanation, openglSkiaExplanation, optimizeBuffersExplanation, forceGpuRenderingExplanation;

    public GpuTunerFragment() {
        new SimpleDateFormat("[HH:mm:ss:SSS dd-MM-yyyy]", Locale.getDefault()).format(new Date());
    }

    /**
     * Runs the asset script named by preference and returns true; an unknown name runs nothing and
     * returns false. Each handled name matches a file under tweaks/gpu_tuner_fragment, so renaming
     * a case means renaming the asset too.
     */
    public static boolean applyGpuOptimization(String preference, Context context) {
        DeviceUtils shellExecutor = new DeviceUtils();
        // Apply preferences according to preference String
        switch (preference) {
            case "gpu_optimizer_power_saving": {
                // If power saving gpu optimizations are applied, these gpu commands will be launched
                String gpuPowerSavingOptimizationCommands = shellExecutor.readAssetFile("tweaks/gpu_tuner_fragment/gpu_optimizer_power_saving", context);
                shellExecutor.exec(gpuPowerSavingOptimizationCommands, false, true);
                return true;
            }
            case "gpu_optimizer_balanced": {
                // If balanced gpu optimizations are applied, these gpu commands will be launched
                String gpuBalancedOptimizationCommands = shellExecutor.readAssetFile("tweaks/gpu_tuner_fragment/gpu_optimizer_balanced", context);
                shellExecutor.exec(gpuBalancedOptimizationCommands, false, true);
                return true;
            }
            case "gpu_optimizer_performance": {
                // If performance gpu optimizations are applied, these gpu commands will be launched
                String gpuPerformanceOptimizationCommands = shellExecutor.readAssetFile("tweaks/gpu_tuner_fragment/gpu_optimizer_performance", context);
                shellExecutor.exec(gpuPerformanceOptimizationCommands, false, true);
                return true;
            }
            case "render_opengles_using_the_gpu": {
                // Launch the command that renders OpenGL ES using the GPU
                String renderOpenglesCommand = shellExecutor.readAssetFile("tweaks/gpu_tuner_fragment/render_opengles_using_the_gpu", context);
                shellExecutor.exec(renderOpenglesCommand, false, true);
                return true;
            }
            case "use_opengl_skia": {
                // Launch the command that enables the OpenGL Skia renderer
                String useOpenglSkiaCommand = shellExecutor.readAssetFile("tweaks/gpu_tuner_fragment/use_opengl_skia", context);
                shellExecutor.exec(useOpenglSkiaCommand, false, true);
                return true;
            }
            case "optimize_buffers": {
                String optimizeBuffersCommand = shellExecutor.readAssetFile("tweaks/gpu_tuner_fragment/optimize_buffers", context);
                shellExecutor.exec(optimizeBuffersCommand, false, true);
                return true;
            }
            // The switch stores force_gpu_rendering=enabled|disabled; BootService looks it up as key_value.
            case "force_gpu_rendering_enabled":
            case "enable_force_gpu_rendering": {
                // If rendering gpu is enabled, launch cmd command to enable it
                String forceGpuRenderingCommand = shellExecutor.readAssetFile("tweaks/gpu_tuner_fragment/enable_force_gpu_rendering", context);
                shellExecutor.exec(forceGpuRenderingCommand, false, true);
                return true;
            }
            // Disabling force GPU rendering has its own script rather than reusing the enable one.
            case "force_gpu_rendering_disabled":
            case "disable_force_gpu_rendering": {
                // If rendering gpu is disabled, launch cmd command to disable it
                String forceGpuRenderingCommand = shellExecutor.readAssetFile("tweaks/gpu_tuner_fragment/disable_force_gpu_rendering", context);
                shellExecutor.exec(forceGpuRenderingCommand, false, true);
                return true;
            }
        }

        return false;
    }

    /**
     * Delegates to applyGpuOptimization: every name it knows returns true after its script has
     * run, any other name returns false.
     */
    @Override
    public boolean shouldSkipScript(String script) {
        return applyGpuOptimization(script, activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setHasOptionsMenu(true) makes this fragment receive menu callbacks such as
        // onPrepareOptionsMenu.
        activity.setTitle(R.string.gpu_tuner);
        this.setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_gpu_tuner, container, false);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Init parent methods
        super.initPrefs();

        // Initialise preferences
        preferences = activity.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
        preferences = activity.getSharedPreferences("device_info", Context.MODE_PRIVATE);

        // Views come from the activity, so these ids must not repeat elsewhere in its layout
        // hierarchy.
        gpuOptimizerSpinner = activity.findViewById(R.id.gpu_optimizer);
        gpuInfoText = activity.findViewById(R.id.gpu_info);
        renderOpenglesSwitch = activity.findViewById(R.id.render_opengles_using_the_gpu);
        openglSkiaSwitch = activity.findViewById(R.id.use_opengl_skia);
        optimizeBuffersSwitch = activity.findViewById(R.id.optimize_buffers);
        forceGpuRenderingSwitch = activity.findViewById(R.id.force_gpu_rendering);
        gpuOptimizerExplanation = activity.findViewById(R.id.gpu_optimizer_explanation);
        renderOpenglesExplanation = activity.findViewById(R.id.render_opengles_using_the_gpu_explanation);
        openglSkiaExplanation = activity.findViewById(R.id.use_opengl_skia_explanation);
        optimizeBuffersExplanation = activity.findViewById(R.id.optimize_buffers_explanation);
        forceGpuRenderingExplanation = activity.findViewById(R.id.force_gpu_rendering_explanation);

        // Define value of gpuOptimizerSpinner
        switch (scriptPrefs.getString("gpu_optimizer", "default")) {
            // Stored values map to spinner positions 0 to 3, so the entries must stay in the order
            // default, power saving, balanced, performance. An unrecognised value leaves the
            // selection unchanged.
            case "default": {
                // If no gpu optimization is saved, switch gpuOptimizerSpinner value to 0
                gpuOptimizerSpinner.setSelection(0);
                break;
            }
            case "power_saving": {
                // If power saving gpu optimizations are applied, switch gpuOptimizerSpinner value to 1
                gpuOptimizerSpinner.setSelection(1);
                break;
            }
            case "balanced": {
                // If balanced gpu optimizations are applied, switch gpuOptimizerSpinner value to 2
                gpuOptimizerSpinner.setSelection(2);
                break;
            }
            case "performance": {
                // If performance gpu optimizations are applied, switch gpuOptimizerSpinner value to 3
                gpuOptimizerSpinner.setSelection(3);
                break;
            }
        }

        // Initialise switches with current values
        StringUtils.initSwitch(scriptPrefs, "render_opengles_using_the_gpu", "disabled", "enabled", renderOpenglesSwitch);
        StringUtils.initSwitch(scriptPrefs, "use_opengl_skia", "disabled", "enabled", openglSkiaSwitch);
        StringUtils.initSwitch(scriptPrefs, "optimize_buffers", "disabled", "enabled", optimizeBuffersSwitch);
        StringUtils.initSwitch(scriptPrefs, "force_gpu_rendering", "disabled", "enabled", forceGpuRenderingSwitch);

        // Applies scripts depending on switches states
        bindSwitch(renderOpenglesSwitch, new Object[]{true, "render_opengles_using_the_gpu", "enabled", "render_opengles_using_the_gpu"}, null, getString(R.string.render_opengles_using_the_gpu_enabled), getString(R.string.render_opengles_using_the_gpu_disabled));
        bindSwitch(openglSkiaSwitch, new Object[]{true, "use_opengl_skia", "enabled", "use_opengl_skia"}, null, getString(R.string.use_opengl_skia_enabled), getString(R.string.use_opengl_skia_disabled));
        bindSwitch(optimizeBuffersSwitch, new Object[]{true, "optimize_buffers", "enabled", "optimize_buffers"}, null, getString(R.string.optimize_buffers_enabled), getString(R.string.optimize_buffers_disabled));
        // Only force GPU rendering passes a second array, pairing the disabled state with
        // disable_force_gpu_rendering; the other switches pass null there. The last element of
        // each array matches a case in applyGpuOptimization.
        bindSwitch(forceGpuRenderingSwitch, new Object[]{true, "force_gpu_rendering", "enabled", "enable_force_gpu_rendering"}, new Object[]{true, "force_gpu_rendering", "disabled", "disable_force_gpu_rendering"}, getString(R.string.force_gpu_rendering_enabled), getString(R.string.force_gpu_rendering_disabled));

        // Set item selected listener to gpu optimizer spinner
        gpuOptimizerSpinner.setOnItemSelectedListener(new GpuOptimizerItemSelectedListener(this));

        // Set clickable listener on gpu optimizer explanation button
        gpuOptimizerExplanation.setOnClickListener(new GpuOptimizerInfoListener(this));

        // Set clickable listener on render opengles explanation button
        renderOpenglesExplanation.setOnClickListener(new OpenGlesInfoClickListener(this));

        // Set clickable listener on use opengl skia explanation button
        openglSkiaExplanation.setOnClickListener(new OpenGlSkiaInfoListener(this));

        // Set helper popup on optimize buffers explanation button
        optimizeBuffersExplanation.setOnClickListener(new OptimizeBuffersHelpListener(this));

        // Like the other explanation buttons, the listener keeps this fragment so it can open its
        // help text.
        forceGpuRenderingExplanation.setOnClickListener(new ForceGpuRenderingHelpListener(this));

        // Getting GPU data
        // Save data from preferences to their String values
        gpuVendor = preferences.getString("gpu_vendor", activity.getString(R.string.unknown));
        // Missing keys fall back to the localized unknown text instead of being left empty.
        gpuRenderer = preferences.getString("gpu_renderer", activity.getString(R.string.unknown));
        gpuVersion = preferences.getString("gpu_version", activity.getString(R.string.unknown));
        String gpuExtensions = preferences.getString("gpu_extensions", activity.getString(R.string.unknown));
        // Set gpuInfoText text with gpu info
        gpuInfoText.setText(String.format("%s\n%s\n%s",
                getString(R.string.vendor, gpuVendor),
                getString(R.string.renderer, gpuRenderer),
                getString(R.string.version, gpuVersion)));
    }
}
