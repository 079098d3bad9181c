package app.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

import com.ralrario.lsandroid.R;
import com.ralrario.lsandroid.activities.MainActivity;

import app.ads.ActivityFragment;
import app.binding.ScrollFiveRowsHolder;
import app.binding.SettingRowBinding;

public class OtherFragment extends ActivityFragment {

    public ScrollFiveRowsHolder binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ((MainActivity) activity).getSupportActionBar().show();
        activity.setTitle("Other");

        View rootView = inflater.inflate(R.layout.fragment_other, container, false);
        // i is moved to each ID just before its lookup, so the exception names the first of the
        // five required rows that is missing.
        int i = R.id.about;
        View findViewById = rootView.findViewById(R.id.about);
        if (findViewById != null) {
            SettingRowBinding bind = SettingRowBinding.bind(findViewById);
            i = R.id.bug_report;
            View findViewById2 = rootView.findViewById(R.id.bug_report);
            if (findViewById2 != null) {
                SettingRowBinding bind2 = SettingRowBinding.bind(findViewById2);
                i = R.id.faq;
                View findViewById3 = rootView.findViewById(R.id.faq);
                if (findViewById3 != null) {
                    SettingRowBinding bind3 = SettingRowBinding.bind(findViewById3);
                    i = R.id.log;
                    View findViewById4 = rootView.findViewById(R.id.log);
                    if (findViewById4 != null) {
                        SettingRowBinding bind4 = SettingRowBinding.bind(findViewById4);
                        i = R.id.recommended;
                        View findViewById5 = rootView.findViewById(R.id.recommended);
                        if (findViewById5 != null) {
                            SettingRowBinding bind5 = SettingRowBinding.bind(findViewById5);
                            // The cast requires the layout root to be a NestedScrollView.
                            binding = new ScrollFiveRowsHolder((NestedScrollView) rootView, bind, bind2, bind3, bind4, bind5);
                            setHasOptionsMenu(true);

                            return binding.scrollView;
                        }
                    }
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(i);
        // A missing row fails at once, rather than on first use of the binding.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding releases the destroyed views; binding is unusable until
        // onCreateView runs again.
        binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Row fields follow the lookup order in onCreateView: first is about, second bug report,
        // third FAQ, fourth log and fifth recommended, whatever order they are filled in.
        binding.secondRow.optionsIcon.setImageDrawable(activity.getDrawable(R.drawable.ic_bug_report));
        binding.secondRow.title.setText(activity.getString(R.string.bug_report));
        // Every row here hides its description and divider, showing only its icon and title.
        binding.secondRow.description.setVisibility(View.GONE);
        binding.secondRow.divider.setVisibility(View.GONE);
        binding.secondRow.root.setOnClickListener(new OpenSchedulerFragmentListener(this));

        binding.thirdRow.optionsIcon.setImageDrawable(activity.getDrawable(R.drawable.ic_help));
        binding.thirdRow.title.setText(activity.getString(R.string.faq));
        binding.thirdRow.description.setVisibility(View.GONE);
        binding.thirdRow.divider.setVisibility(View.GONE);
        binding.thirdRow.root.setOnClickListener(new OpenTweakFragmentListener(this));

        binding.fourthRow.optionsIcon.setImageDrawable(activity.getDrawable(R.drawable.ic_log));
        binding.fourthRow.title.setText(activity.getString(R.string.logs_view));
        binding.fourthRow.description.setVisibility(View.GONE);
        binding.fourthRow.divider.setVisibility(View.GONE);
        binding.fourthRow.root.setOnClickListener(new OpenLogListener(this));

        binding.fifthRow.optionsIcon.setImageDrawable(activity.getDrawable(R.drawable.ic_donation));
        binding.fifthRow.title.setText(activity.getString(R.string.recommended));
        binding.fifthRow.description.setVisibility(View.GONE);
        binding.fifthRow.divider.setVisibility(View.GONE);
        binding.fifthRow.root.setOnClickListener(new OpenRecommendedListener(this));

        binding.firstRow.optionsIcon.setImageDrawable(activity.getDrawable(R.drawable.ic_about));
        binding.firstRow.title.setText(activity.getString(R.string.about));
        binding.firstRow.description.setVisibility(View.GONE);
        binding.firstRow.divider.setVisibility(View.GONE);
        binding.firstRow.root.setOnClickListener(new OpenAboutListener(this));
    }
}
