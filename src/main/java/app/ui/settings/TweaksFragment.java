/*
 * Menu screen listing nine tweak categories as tappable rows. onCreateView inflates the layout,
 * finds the nine row views and a WaveLoadingView, and wraps them in a ScrollNineRowsWaveHolder
 * stored in binding. onViewCreated then fills each row's icon, title, divider and description and
 * attaches a per-row click listener that receives this fragment. onDestroyView clears binding, so
 * onViewCreated relies on onCreateView having set it first.
 */
package app.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

import app.ads.ActivityFragment;
import app.binding.ScrollNineRowsWaveHolder;
import app.binding.SettingRowBinding;

import com.ralrario.lsandroid.R;
import com.ralrario.lsandroid.activities.MainActivity;
import com.ralrario.lsandroid.utils.WaveLoadingView;

public class TweaksFragment extends ActivityFragment {

    /**
     * The view binding of this fragment. This property is only valid between onCreateView and
     * onDestroyView.
     */
    public ScrollNineRowsWaveHolder binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                           Bundle savedInstanceState) {

        ((MainActivity) activity).getSupportActionBar().show();

        // The title is a literal rather than a string resource, so it is not localized; the line
        // above requires the host to be a MainActivity.
        activity.setTitle("Tweaks");

        // Inflated without attaching to the container; the root must be a NestedScrollView because
        // it is cast to one when the holder is built.
        View view = inflater.inflate(R.layout.fragment_tweak, container, false);
        // Id of the view being looked up, reported if it is missing
        int missingId = R.id.battery_tweaks;
        // Views are looked up one at a time, and missingId is advanced before each lookup, so when
        // any lookup returns null the throw after the nest names that view. Example: if
        // battery_tweaks and cpu_tuner exist but fstrim does not, missingId holds R.id.fstrim when
        // control falls through.
        View batteryTweaks = view.findViewById(R.id.battery_tweaks);
        if (batteryTweaks != null) {
            // Each found row is wrapped by SettingRowBinding.bind and kept in a local until all
            // ten views are found, then they are passed together to the holder.
            SettingRowBinding batteryRow = SettingRowBinding.bind(batteryTweaks);
            missingId = R.id.cpu_tuner;
            View cpuTuner = view.findViewById(R.id.cpu_tuner);
            if (cpuTuner != null) {
                SettingRowBinding cpuRow = SettingRowBinding.bind(cpuTuner);
                missingId = R.id.fstrim;
                View fstrim = view.findViewById(R.id.fstrim);
                if (fstrim != null) {
                    SettingRowBinding fstrimRow = SettingRowBinding.bind(fstrim);
                    missingId = R.id.general;
                    View general = view.findViewById(R.id.general);
                    if (general != null) {
                        SettingRowBinding generalRow = SettingRowBinding.bind(general);
                        missingId = R.id.gpu_tuner;
                        View gpuTuner = view.findViewById(R.id.gpu_tuner);
                        if (gpuTuner != null) {
                            SettingRowBinding gpuRow = SettingRowBinding.bind(gpuTuner);
                            missingId = R.id.io_tweaks;
                            View ioTweaks = view.findViewById(R.id.io_tweaks);
                            if (ioTweaks != null) {
                                SettingRowBinding ioRow = SettingRowBinding.bind(ioTweaks);
                                missingId = R.id.main_tweaks;
                                View mainTweaks = view.findViewById(R.id.main_tweaks);
                                if (mainTweaks != null) {
                                    SettingRowBinding mainRow = SettingRowBinding.bind(mainTweaks);
                                    missingId = R.id.net_tweaks;
                                    View netTweaks = view.findViewById(R.id.net_tweaks);
                                    if (netTweaks != null) {
                                        SettingRowBinding netRow = SettingRowBinding.bind(netTweaks);
                                        missingId = R.id.ram_manager;
                                        View ramManager = view.findViewById(R.id.ram_manager);
                                        if (ramManager != null) {
                                            SettingRowBinding ramRow = SettingRowBinding.bind(ramManager);
                                            missingId = R.id.waveLoadingView;
                                            WaveLoadingView waveLoadingView = view.findViewById(R.id.waveLoadingView);
                                            if (waveLoadingView != null) {
                                                // The argument order here (battery, cpu, fstrim,
                                                // general, gpu, io, main, net, ram) matches firstRow
                                                // through ninthRow as configured in onViewCreated,
                                                // so reordering one side means reordering the other.
                                                binding = new ScrollNineRowsWaveHolder((NestedScrollView) view, batteryRow, cpuRow,
                                                        fstrimRow, generalRow, gpuRow, ioRow, mainRow, netRow, ramRow, waveLoadingView);
                                                // The options menu is enabled only on the success
                                                // path; the returned root is the scroll view held by
                                                // the binding.
                                                setHasOptionsMenu(true);
                                                return binding.scrollView;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. getResourceName turns the id into its
        // resource name for the message, and the NullPointerException aborts view creation.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing binding drops the fragment's references to the destroyed views; any later use
        // of binding before the next onCreateView would hit null.
        binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Every row below is configured through binding, which onCreateView has set by now;
        // setting order does not change where the rows appear.
        super.onViewCreated(view, savedInstanceState);


        // The general row, held as fourthRow, is the only one with a visible divider and a literal
        // title instead of a string resource.
        binding.fourthRow.optionsIcon.setImageDrawable(activity.getDrawable(R.drawable.ic_general));
        binding.fourthRow.title.setText("General");
        binding.fourthRow.divider.setVisibility(View.VISIBLE);
        // Every row hides its description, so only the icon and title show.
        binding.fourthRow.description.setVisibility(View.GONE);
        binding.fourthRow.root.setOnClickListener(new OpenGeneralListener(this));


        // Activity.getDrawable resolves the icon against the activity's current theme.
        binding.firstRow.optionsIcon.setImageDrawable(activity.getDrawable(R.drawable.ic_battery));
        binding.firstRow.title.setText(activity.getString(R.string.battery));
        binding.firstRow.divider.setVisibility(View.GONE);
        binding.firstRow.description.setVisibility(View.GONE);
        binding.firstRow.root.setOnClickListener(new OpenDozeListener(this));


        binding.seventhRow.optionsIcon.setImageDrawable(activity.getDrawable(R.drawable.ic_main_tweak));
        binding.seventhRow.title.setText(activity.getString(R.string.main_tweak));
        binding.seventhRow.divider.setVisibility(View.GONE);
        binding.seventhRow.description.setVisibility(View.GONE);
        binding.seventhRow.root.setOnClickListener(new OpenMainTweaksListener(this));


        binding.secondRow.optionsIcon.setImageDrawable(activity.getDrawable(R.drawable.ic_cpu_tuner));
        binding.secondRow.title.setText(activity.getString(R.string.cpu_tuner));
        binding.secondRow.divider.setVisibility(View.GONE);
        binding.secondRow.description.setVisibility(View.GONE);
        binding.secondRow.root.setOnClickListener(new OpenGovernorTunerListener(this));


        binding.thirdRow.optionsIcon.setImageDrawable(activity.getDrawable(R.drawable.ic_fstrim));
        binding.thirdRow.title.setText(activity.getString(R.string.fstrim));
        binding.thirdRow.divider.setVisibility(View.GONE);
        binding.thirdRow.description.setVisibility(View.GONE);
        binding.thirdRow.root.setOnClickListener(new OpenTrimListener(this));

        binding.fifthRow.optionsIcon.setImageDrawable(activity.getDrawable(R.drawable.ic_gpu_tuner));
        binding.fifthRow.title.setText(activity.getString(R.string.gpu_tuner));
        binding.fifthRow.divider.setVisibility(View.GONE);
        binding.fifthRow.description.setVisibility(View.GONE);
        binding.fifthRow.root.setOnClickListener(new OpenGpuTunerListener(this));


        binding.sixthRow.optionsIcon.setImageDrawable(activity.getDrawable(R.drawable.ic_io_tweak));
        binding.sixthRow.title.setText(activity.getString(R.string.io_tweak));
        binding.sixthRow.divider.setVisibility(View.GONE);
        binding.sixthRow.description.setVisibility(View.GONE);
        binding.sixthRow.root.setOnClickListener(new OpenIoTweaksListener(this));


        // eighthRow comes from the net_tweaks view and is titled with the lnet string.
        binding.eighthRow.optionsIcon.setImageDrawable(activity.getDrawable(R.drawable.ic_lnet_optimizer));
        binding.eighthRow.title.setText(activity.getString(R.string.lnet));
        binding.eighthRow.divider.setVisibility(View.GONE);
        binding.eighthRow.description.setVisibility(View.GONE);
        binding.eighthRow.root.setOnClickListener(new OpenLnetOptimizerListener(this));


        // ninthRow comes from the ram_manager view, the last of the nine rows.
        binding.ninthRow.optionsIcon.setImageDrawable(activity.getDrawable(R.drawable.ic_ram_manager));
        binding.ninthRow.title.setText(activity.getString(R.string.ram_manager));
        binding.ninthRow.divider.setVisibility(View.GONE);
        binding.ninthRow.description.setVisibility(View.GONE);
        binding.ninthRow.root.setOnClickListener(new OpenRamManagerListener(this));

    }
}
