/*
 * Static helpers that each wrap a single call: joining strings, writing a boolean preference,
 * setting a switch from a stored string, and showing a snackbar whose text comes from a formatted
 * string resource.
 */
package common.util;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

/**
 * String, preference and snackbar one-liners.
 */
public final class StringUtils {

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String append(StringBuilder builder, String first, String second) {
        // Returns everything the builder holds, not just the two new parts: a builder started with
        // "a" and given "b" and "c" returns "abc" and keeps that content.
        return builder.append(first).append(second).toString();
    }

    public static StringBuilder startBuilder(String text) {
        return new StringBuilder(text);
    }

    public static void putBoolean(SharedPreferences preferences, String key, boolean value) {
        // apply() queues the write and returns at once, so no success result is reported.
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Checks the switch when the stored value equals onValue.
     */
    public static void initSwitch(SharedPreferences preferences, String key, String defaultValue, String onValue, CompoundButton switchView) {
        // The stored value must be a String. A missing key falls back to defaultValue, and a null
        // default then makes the equals call throw.
        switchView.setChecked(preferences.getString(key, defaultValue).equals(onValue));
    }

    public static void showSnackbar(Fragment fragment, int resId, Object[] args, View view, int length) {
        Snackbar.make(view, fragment.getString(resId, args), length).show();
    }
}
