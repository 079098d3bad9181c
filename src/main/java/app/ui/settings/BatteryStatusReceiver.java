/*
 * Turns a battery-status broadcast into readable text for the doze fragment and moves its progress
 * bar to the charge level. Each coded extra (health, plug source, status) is mapped to a localized
 * string, with a fallback for codes it does not list. The temperature is shown in Celsius or
 * Fahrenheit depending on the fragment's app preferences.
 */
package app.ui.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;

import com.ralrario.lsandroid.R;

import java.util.Locale;

public class BatteryStatusReceiver extends BroadcastReceiver {
    public final DozeFragment fragment;

    public BatteryStatusReceiver(DozeFragment dozeFragment) {
        this.fragment = dozeFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String healthText;
        String pluggedText;
        String statusText;
        // Every extra defaults to 0 when it is missing, so a missing level shows 0 and the bar
        // goes empty. A missing health, plug or status code falls into the default branch of its
        // switch below.
        int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
        String technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
        int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
        // The health codes not listed here, including BATTERY_HEALTH_UNKNOWN and the 0 default,
        // show the "unknown" string.
        switch (health) {
            case BatteryManager.BATTERY_HEALTH_COLD: {
                healthText = context.getString(R.string.health_cold);
                break;
            }
            case BatteryManager.BATTERY_HEALTH_DEAD: {
                healthText = context.getString(R.string.health_dead);
                break;
            }
            case BatteryManager.BATTERY_HEALTH_GOOD: {
                healthText = context.getString(R.string.health_good);
                break;
            }
            case BatteryManager.BATTERY_HEALTH_OVERHEAT: {
                healthText = context.getString(R.string.health_over_heat);
                break;
            }
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE: {
                healthText = context.getString(R.string.health_over_voltage);
                break;
            }
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE: {
                healthText = context.getString(R.string.health_failure);
                break;
            }
            default: {
                healthText = context.getString(R.string.unknown);
            }
        }

        // 0 means the device runs on battery, so the default branch covers the unplugged state as
        // well as any plug type not listed here.
        switch (plugged) {
            case BatteryManager.BATTERY_PLUGGED_AC: {
                pluggedText = context.getString(R.string.charge_charger);
                break;
            }
            case BatteryManager.BATTERY_PLUGGED_USB: {
                pluggedText = context.getString(R.string.charge_usb);
                break;
            }
            case BatteryManager.BATTERY_PLUGGED_WIRELESS: {
                pluggedText = context.getString(R.string.charge_wireless);
                break;
            }
            default:
                pluggedText = context.getString(R.string.charge_unplugged);
        }

        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING: {
                statusText = context.getString(R.string.status_charging);
                break;
            }
            case BatteryManager.BATTERY_STATUS_DISCHARGING: {
                statusText = context.getString(R.string.status_discharging);
                break;
            }
            case BatteryManager.BATTERY_STATUS_FULL: {
                statusText = context.getString(R.string.status_full);
                break;
            }
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING: {
                statusText = context.getString(R.string.status_not_charging);
                break;
            }
            default:
                statusText = context.getString(R.string.unknown);
        }

        String temp;
        // Each line comes from a format string resource that takes the mapped text or the raw
        // number as its argument; technology is passed as read and can be null if the extra is
        // absent.
        String batteryInfo = context.getString(R.string.health, healthText) +
                context.getString(R.string.level, String.valueOf(level)) + "\n" +
                context.getString(R.string.state, pluggedText) + "\n" +
                context.getString(R.string.charge_status, statusText) + "\n" +
                context.getString(R.string.technology, technology) + "\n";
        // EXTRA_TEMPERATURE is in tenths of a degree Celsius. For a reading of 315 this shows
        // 31.50 ºC, or 31.5 × 9 / 5 + 32 = 88.70 ºF. Locale.US always gives a dot as the decimal
        // separator.
        if (!fragment.appPreferences.getBoolean("show_fahrenheit", false)) {
            temp = context.getString(R.string.temp) + " " +
                    String.format(Locale.US, "%.2f", ((float) temperature / 10)) +
                    " ºC\n";
        } else {
            temp = context.getString(R.string.temp) + " " +
                    String.format(Locale.US, "%.2f", ((float) temperature / 10 * 9 / 5 + 32)) +
                    " ºF\n";
        }

        batteryInfo = batteryInfo +
                temp +
                context.getString(R.string.volt, String.valueOf(voltage));

        fragment.batteryInformationView.setText(batteryInfo);
        // The animated setProgress overload exists only from API 24 (N) on; older versions get the
        // plain call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fragment.progressBar.setProgress(level, true);
        } else {
            fragment.progressBar.setProgress(level);
        }
        // The fragment's flag is set to true each time a broadcast is handled.
        fragment.receiverRegistered = true;
    }
}
