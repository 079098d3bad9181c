/*
 * Screen for a device where root was refused, with a two-step back exit. The first back press only
 * sets backPressedOnce, shows the press-again toast and posts a NoRootResetRunnable, built with
 * this activity, to run 2000 ms later on a Handler. A press while the flag is still set goes to
 * the default back handling.
 */
package com.ralrario.lsandroid.activities;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.NoRootResetRunnable;

import com.ralrario.lsandroid.R;

/**
 * Shown when root access is refused: says root is required; back twice exits.
 */
public class NoRoot extends AppCompatActivity {

    public boolean backPressedOnce = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_root);
    }

    @Override
    public void onBackPressed() {
        if (backPressedOnce) {
            super.onBackPressed();
            return;
        }
        backPressedOnce = true;
        Toast.makeText(this, R.string.press_back_again, Toast.LENGTH_SHORT).show();
        new Handler().postDelayed(new NoRootResetRunnable(this), 2000);
    }
}
