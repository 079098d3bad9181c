/*
 * Settings screen listing five rows: about, bug report, FAQ, logs and recommended. onCreateView
 * inflates the layout, looks up each row in that order and binds them into a ScrollFiveRowsHolder.
 * If a row is missing, it throws a NullPointerException that names the first missing row.
 * onViewCreated gives each row its icon, title and click listener and hides its description and
 * divider. The holder is cleared in onDestroyView, so the rows can only be reached while the view
 * exists.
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
import app.binding.ScrollFiveRowsHolder;
import app.binding.SettingRowBinding;

public class OtherFragment extends ActivityFragment {

    /**
     * Rows map to holder fields by position: first is about, second bug report, third FAQ, fourth
     * logs and fifth recommended, matching the constructor order below.
     */
    public ScrollFiveRowsHolder binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ((MainActivity) activity).getSupportActionBar().show();
        activity.setTitle("Other");

        View rootView = inflater.inflate(R.layout.fragment_other, container, false);
        // missingId is moved to each ID just before its lookup, so the exception names the first of
        // the five required rows that is missing.
        int missingId = R.id.about;
        View aboutView = rootView.findViewById(R.id.about);
        if (aboutView != null) {
            SettingRowBinding aboutRow = SettingRowBinding.bind(aboutView);
            missingId = R.id.bug_report;
            View bugReportView = rootView.findViewById(R.id.bug_report);
            if (bugReportView != null) {
                SettingRowBinding bugReportRow = SettingRowBinding.bind(bugReportView);
                missingId = R.id.faq;
                View faqView = rootView.findViewById(R.id.faq);
                if (faqView != null) {
                    SettingRowBinding faqRow = SettingRowBinding.bind(faqView);
                    missingId = R.id.log;
                    View logView = rootView.findViewById(R.id.log);
                    if (logView != null) {
                        SettingRowBinding logRow = SettingRowBinding.bind(logView);
                        missingId = R.id.recommended;
                        View recommendedView = rootView.findViewById(R.id.recommended);
                        if (recommendedView != null) {
                            SettingRowBinding recommendedRow = SettingRowBinding.bind(recommendedView);
                            // Argument order decides which row lands in which holder field.
                            // Swapping any two would give those rows each other's titles, icons
                            // and listeners in onViewCreated.
                            binding = new ScrollFiveRowsHolder((NestedScrollView) rootView, aboutRow, bugReportRow, faqRow, logRow, recommendedRow);
                            // Reached only once all five rows were found; any missing row throws
                            // before the options menu is enabled.
                            setHasOptionsMenu(true);

                            return binding.scrollView;
                        }
                    }
                }
            }
        }
        // Example: if about and bug_report exist but faq is missing, missingId is R.id.faq here
        // and the message ends with that row's resource name.
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views; using binding before onCreateView runs again would hit null.
        binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The rows are set up second to fifth and then first. The order has no effect, since each
        // block touches only its own row.
        binding.secondRow.optionsIcon.setImageDrawable(activity.getDrawable(R.drawable.ic_bug_report));
        binding.secondRow.title.setText(activity.getString(R.string.bug_report));
        binding.secondRow.description.setVisibility(View.GONE);
        binding.secondRow.divider.setVisibility(View.GONE);
        binding.secondRow.root.setOnClickListener(new OpenBugReportListener(this));

        binding.thirdRow.optionsIcon.setImageDrawable(activity.getDrawable(R.drawable.ic_help));
        binding.thirdRow.title.setText(activity.getString(R.string.faq));
        binding.thirdRow.description.setVisibility(View.GONE);
        binding.thirdRow.divider.setVisibility(View.GONE);
        binding.thirdRow.root.setOnClickListener(new OpenFaqListener(this));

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

        // The about row gets the same treatment as the others: description and divider hidden,
        // arrow left as the layout sets it.
        binding.firstRow.optionsIcon.setImageDrawable(activity.getDrawable(R.drawable.ic_about));
        binding.firstRow.title.setText(activity.getString(R.string.about));
        binding.firstRow.description.setVisibility(View.GONE);
        binding.firstRow.divider.setVisibility(View.GONE);
        binding.firstRow.root.setOnClickListener(new OpenAboutListener(this));
    }
}
