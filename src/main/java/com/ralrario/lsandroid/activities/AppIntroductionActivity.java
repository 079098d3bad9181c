/*
 * A pager shows three intro pages, and the finish button opens a confirm dialog whose OK goes to
 * IntroFinishListener with this activity; launchActivity starts a given intent and closes the
 * intro.
 */
package com.ralrario.lsandroid.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.intro.FirstIntroFragment;
import app.intro.FourthIntroFragment;
import app.intro.SecondIntroFragment;
import app.listeners.EmptyClickListener;
import app.listeners.IntroFinishListener;

import com.ralrario.lsandroid.R;

/**
 * First-start introduction: three pages, then a finish step that opens the main screen.
 */
public class AppIntroductionActivity extends AppCompatActivity {

    /**
     * Read by launchActivity for the show_animations flag.
     */
    public SharedPreferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The same app_preferences file MainActivity reads.
        preferences = getSharedPreferences("app_preferences", MODE_PRIVATE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_introduction);
        // Built once per onCreate; getItem returns these instances, in this order.
        final Fragment[] pages = {new FirstIntroFragment(), new SecondIntroFragment(), new FourthIntroFragment()};
        ViewPager pager = findViewById(R.id.intro_pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // position runs from 0 to 2, bounded by getCount.
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        // Nothing happens until OK is pressed; Cancel goes to the shared EmptyClickListener.
        findViewById(R.id.intro_finish).setOnClickListener(view -> new AlertDialog.Builder(this)
                .setMessage(R.string.intro_finish_message)
                .setPositiveButton(android.R.string.ok, new IntroFinishListener(this))
                .setNegativeButton(android.R.string.cancel, EmptyClickListener.instance)
                .show());
    }

    public void launchActivity(Intent intent) {
        startActivity(intent);
        // show_animations defaults to true; overridePendingTransition must follow startActivity to
        // affect that transition.
        if (preferences.getBoolean("show_animations", true)) {
            overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
        }
        // Finishing removes the intro, so Back from the next screen does not return here.
        finish();
    }
}
