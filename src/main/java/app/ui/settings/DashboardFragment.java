/*
 * Shows a device dashboard: CPU info, kernel version and build fields once, plus entropy and RAM
 * figures refreshed every second. onCreateView binds five text views into an AppInfoViews holder
 * and fails at once if any is missing; onViewCreated fills the fixed texts; statsUpdater, posted
 * through the inherited handler in onResume and removed in onPause, keeps rewriting the live ones.
 */
package app.ui.settings;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.ralrario.lsandroid.R;

import java.util.Locale;

import app.ads.DeviceUtils;
import app.ads.Paths;
import app.ads.ScriptActivity;
import app.binding.AppInfoViews;

public class DashboardFragment extends ScriptActivity {
    public DeviceUtils settingsHelper = new DeviceUtils();
    public AppInfoViews binding;
    /**
     * Refreshes the entropy and RAM texts, then posts itself again, so it keeps running until
     * removed from the handler.
     */
    public final Runnable statsUpdater = new Runnable() {
        @Override
        public void run() {
            // Update entropy information
            String entropyString = "";
            int currentEntropy;
            try {
                // Non-numeric file content is shown as 0 instead of failing the update.
                currentEntropy = Integer.parseInt(settingsHelper.readRootFile(Paths.entropyPath, false, true, false));
            } catch (NumberFormatException e) {
                currentEntropy = 0;
            }
            entropyString += currentEntropy + "(";

            // Dividing by 40.96 gives the value as a percentage of 4096; for example 2048 / 40.96
            // = 50.00, so the label reads "2048(50.00%)".
            double percentage = currentEntropy / 40.96;
            entropyString += String.format(Locale.US, "%.2f", percentage) + "%)";

            binding.secondText.setText(entropyString);

            // Both values come from DeviceUtils divided by 1024, and the free figure is their
            // difference, not a separate reading.
            long totalRam = settingsHelper.getTotalMemory(true) / 1024; // Total RAM
            long usedRam = settingsHelper.getUsedMemory(true) / 1024;
            String ramString = getString(R.string.total_ram, String.valueOf(totalRam)) + "\n" +
                    getString(R.string.used_ram, String.valueOf(usedRam)) + "\n" +
                    getString(R.string.free_ram, String.valueOf(totalRam - usedRam));

            binding.thirdText.setText(ramString);

            // Re-posting after each run makes a one-second loop; onPause removes the pending run
            // to end it.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                           @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
        activity.setTitle(R.string.dashboard);
        View root = inflater.inflate(R.layout.fragment_dashboard, container, false);

        // Bind the required views; the id of the first missing one is reported
        int id = R.id.cpu_info;
        TextView cpuInfo = root.findViewById(id);
        if (cpuInfo != null) {
            id = R.id.current_entropy;
            TextView currentEntropy = root.findViewById(id);
            if (currentEntropy != null) {
                id = R.id.current_ram_stats;
                TextView currentRamStats = root.findViewById(id);
                if (currentRamStats != null) {
                    id = R.id.device_info;
                    TextView deviceInfo = root.findViewById(id);
                    if (deviceInfo != null) {
                        id = R.id.kernel_information;
                        TextView kernelInformation = root.findViewById(id);
                        if (kernelInformation != null) {
                            // The inflated root must be a NestedScrollView, otherwise this cast
                            // throws ClassCastException.
                            binding = new AppInfoViews((NestedScrollView) root, cpuInfo, currentEntropy, currentRamStats, deviceInfo,
                                     kernelInformation);
                            setHasOptionsMenu(true);
                            return binding.scrollView;
                        }
                    }
                }
            }
        }
        // Reports the full resource name, e.g. "com.ralrario.lsandroid:id/device_info".
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references once the view is gone.
        binding = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the refresh loop while the screen is not visible.
        if (handler != null) handler.removeCallbacks(statsUpdater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Hides the reset item, which has no meaning on this screen.
        menu.findItem(R.id.action_reset_default).setVisible(false);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the refresh loop; post runs the first update without the one-second delay.
        if (handler != null) handler.post(statsUpdater);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = activity;

        String cpuInfo = settingsHelper.readFile(Paths.cpuinfoPath);
        // An empty read is shown as the "unknown" text.
        binding.firstText.setText(cpuInfo.isEmpty() ? context.getString(R.string.unknown) : cpuInfo);

        String kernelName = settingsHelper.readRootFile(Paths.versionPath, false, true, true);
        binding.fifthText.setText(kernelName.isEmpty() ? context.getString(R.string.unknown) : kernelName);

        String brand = Build.BRAND;
        String device = Build.DEVICE;
        String hardware = Build.HARDWARE;
        String id = Build.ID;
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;

        // Each of the six lines falls back to "unknown" on its own, so one empty build field does
        // not hide the others.
        String deviceInfo = (device.isEmpty() ? context.getString(R.string.unknown) : context.getString(R.string.device, device)) + "\n" +
                (model.isEmpty() ? context.getString(R.string.unknown) : context.getString(R.string.device_model, model)) + "\n" +
                (manufacturer.isEmpty() ? context.getString(R.string.unknown) : context.getString(R.string.manufacturer, manufacturer)) + "\n" +
                (brand.isEmpty() ? context.getString(R.string.unknown) : context.getString(R.string.brand, brand)) + "\n" +
                (hardware.isEmpty() ? context.getString(R.string.unknown) : context.getString(R.string.hardware, hardware)) + "\n" +
                (id.isEmpty() ? context.getString(R.string.unknown) : context.getString(R.string.id, id));

        binding.fourthText.setText(deviceInfo);

        // Runs the handler setup on the UI thread after the fixed texts are filled.
        activity.runOnUiThread(new HandlerSetupRunnable(this));
    }
}
