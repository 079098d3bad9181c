/*
 * Settings screen with two rows: one starts the app manually and one opens profiles. onCreateView
 * inflates the layout, binds both rows into a ScrollRowsHolder and returns its scroll view.
 * onViewCreated then fills in icons, text and click listeners through that holder. onDestroyView
 * drops the holder, so the rows can only be reached between view creation and destruction.
 */
package app.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

import com.ralrario.lsandroid.R;
import com.ralrario.lsandroid.activities.MainActivity;

import app.ads.ActivityFragment;
import app.ads.DeviceUtils;
import app.binding.ScrollRowsHolder;
import app.binding.SettingRowBinding;

public class GeneralFragment extends ActivityFragment {

    public final DeviceUtils deviceUtils = new DeviceUtils();

    /**
     * Null until onCreateView binds it and again after onDestroyView; onViewCreated relies on it
     * being set.
     */
    public ScrollRowsHolder binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ((MainActivity) activity).getSupportActionBar().show();
        activity.setTitle("General");

        // Each required row is looked up in turn, and missingId holds the ID being checked so the
        // error names the first one missing.
        View rootView = inflater.inflate(R.layout.fragment_general, container, false);
        int missingId = R.id.manual_start;
        View manualStartView = rootView.findViewById(R.id.manual_start);
        if (manualStartView != null) {
            SettingRowBinding manualStartRow = SettingRowBinding.bind(manualStartView);
            View profilesView = rootView.findViewById(R.id.profiles);
            if (profilesView != null) {
                SettingRowBinding profilesRow = SettingRowBinding.bind(profilesView);
                // The cast assumes the layout's root view is a NestedScrollView; any other root
                // throws ClassCastException here.
                binding = new ScrollRowsHolder((NestedScrollView) rootView, manualStartRow, profilesRow);

                setHasOptionsMenu(true);

                return binding.scrollView;
            }
            // Reached only when profiles is missing; if manual_start is missing, missingId already
            // holds its ID.
            missingId = R.id.profiles;
        }
        // getResourceName turns the numeric ID into its full resource name, so the message reads
        // as a layout ID rather than a number.
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Releases the bound views once the view tree is gone; any use of binding before the next
        // onCreateView would hit null.
        binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.firstRow.optionsIcon.setImageDrawable(activity.getDrawable(R.drawable.ic_general));
        binding.firstRow.title.setText("Start manually");
        // Unlike the profiles row below, this row keeps its description visible and hides its
        // arrow.
        binding.firstRow.divider.setVisibility(View.GONE);
        binding.firstRow.arrow.setVisibility(View.GONE);
        binding.firstRow.description.setText("Use this button to start L Speed manually. You can tap on it if you are unsure does changes are applied or not, or in case of overwriting kernel values");
        // Each row's listener receives this fragment, so a tap acts through the fragment's own
        // state.
        binding.firstRow.root.setOnClickListener(new ManualStartClickListener(this));

        binding.secondRow.optionsIcon.setImageDrawable(activity.getDrawable(R.drawable.ic_profiles));
        binding.secondRow.title.setText(activity.getString(R.string.profiles));
        binding.secondRow.description.setVisibility(View.GONE);
        binding.secondRow.divider.setVisibility(View.GONE);
        binding.secondRow.root.setOnClickListener(new OpenBackupListener(this));
        
    }

}
