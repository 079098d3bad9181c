/*
 * Wraps a Room database with two string tables that map a name to a state: settings and tweaks.
 * Each helper works through the static instance rather than the receiver, so instance must be
 * assigned before any call. Each read returns the caller's default when the DAO finds no row.
 */
package com.ralrario.lsandroid.utils.database;

import androidx.room.RoomDatabase;

import data.SettingDao;
import data.SettingEntity;
import data.TweakDao;
import data.TweakEntity;

import java.util.Objects;

public abstract class SettingsDatabase extends RoomDatabase {

    /**
     * Must be set before any helper below runs, or Objects.requireNonNull throws
     * NullPointerException.
     */
    public static SettingsDatabase instance;

    public abstract SettingDao settingDao();

    public abstract TweakDao tweakDao();

    public final String getSettingValue(String settingName, String defaultValue) {
        Objects.requireNonNull(instance);
        // If defaultValue is null, String.valueOf returns the four-character text "null", not
        // null.
        return (instance.settingDao().findByName(settingName) != null
                ? instance.settingDao().findByName(settingName).state
                : String.valueOf(defaultValue));
    }

    public final void setSetting(String name, String state) {
        Objects.requireNonNull(instance);
        // Only state is null-checked here; name goes to the entity unchecked.
        instance.settingDao().save(new SettingEntity(name, Objects.requireNonNull(state)));
    }

    public final String getTweakValue(String tweakName, String defaultValue) {
        Objects.requireNonNull(instance);
        return instance.tweakDao().findByName(tweakName) != null
                ? instance.tweakDao().findByName(tweakName).state
                : defaultValue;
    }

    public final void setTweak(String name, String state) {
        Objects.requireNonNull(instance);
        instance.tweakDao().save(new TweakEntity(Objects.requireNonNull(name), Objects.requireNonNull(state)));
    }
}
