/*
 * Implements the abstract settings database for Room: it builds the SQLite open helper, declares
 * the schema, and hands out lazily created DAO objects. Room calls createOpenHelper, whose
 * delegate creates both tables and the identity-hash row on first open and checks the stored
 * schema against the expected one. On open it also records the database for the invalidation
 * tracker. Both DAOs are built on this object, which supplies their transactions and watches the
 * two tables.
 */
package com.ralrario.lsandroid.utils.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import data.SettingDao;
import data.SettingDao_Impl;
import data.TweakDao;
import data.TweakDao_Impl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class SettingsDatabase_Impl extends SettingsDatabase {
    /**
     * Written once under the lock in settingDao; volatile so a thread reading it outside the lock
     * sees a fully built DAO.
     */
    public volatile SettingDao _settingDao;

    public volatile TweakDao _tweakDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate's 1 is the schema version; the two strings are identity hashes Room checks
        // against room_master_table to detect a changed schema.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `SettingsEntity`");
                db.execSQL("DROP TABLE IF EXISTS `TweaksEntity`");
                // The loop calls no callback method; it only requires each entry to be non-null,
                // so a null entry throws NullPointerException.
                if (SettingsDatabase_Impl.this.mCallbacks != null) {
                    int _size = SettingsDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        Objects.requireNonNull(SettingsDatabase_Impl.this.mCallbacks.get(_i));
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (SettingsDatabase_Impl.this.mCallbacks != null) {
                    int _size = SettingsDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        Objects.requireNonNull(SettingsDatabase_Impl.this.mCallbacks.get(_i));
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase is assigned before the tracker is initialised, and the callbacks run
                // last, so they see an open database with tracking in place.
                SettingsDatabase_Impl.this.mDatabase = db;
                SettingsDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (SettingsDatabase_Impl.this.mCallbacks != null) {
                    int _size = SettingsDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        SettingsDatabase_Impl.this.mCallbacks.get(_i).onOpen(db);
                    }
                }
            }

            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Each table has a NOT NULL text name as its primary key and a NOT NULL text
                // state, so a table holds at most one row per name.
                db.execSQL("CREATE TABLE IF NOT EXISTS `SettingsEntity` (`settingName` TEXT NOT NULL, `setting_state` TEXT NOT NULL, PRIMARY KEY(`settingName`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `TweaksEntity` (`tweakName` TEXT NOT NULL, `tweak_state` TEXT NOT NULL, PRIMARY KEY(`tweakName`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed id keeps this to a single row: INSERT OR REPLACE overwrites an earlier
                // hash instead of adding a second row.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9adfd4a9ca61df982d43322295af6599')");
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Removes full-text-search sync triggers before a migration; this schema creates
                // no FTS tables.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Builds the expected columns and compares them with TableInfo.read of the live
                // table. In each Column, true means NOT NULL and the integer is the primary-key
                // position: settingName is 1, the only key column, while setting_state is 0,
                // outside the key.
                final HashMap<String, TableInfo.Column> _columnsSettingsEntity = new HashMap<String, TableInfo.Column>(2);
                _columnsSettingsEntity.put("settingName", new TableInfo.Column("settingName", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSettingsEntity.put("setting_state", new TableInfo.Column("setting_state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSettingsEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSettingsEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSettingsEntity = new TableInfo("SettingsEntity", _columnsSettingsEntity, _foreignKeysSettingsEntity, _indicesSettingsEntity);
                final TableInfo _existingSettingsEntity = TableInfo.read(db, "SettingsEntity");
                // Returns on the first mismatch, so if SettingsEntity differs, TweaksEntity is
                // never read; the message prints both the expected and found layouts.
                if (! _infoSettingsEntity.equals(_existingSettingsEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "SettingsEntity(com.ralrario.lsandroid.utils.database.SettingsEntity).\n"
                            + " Expected:\n" + _infoSettingsEntity + "\n"
                            + " Found:\n" + _existingSettingsEntity);
                }
                final HashMap<String, TableInfo.Column> _columnsTweaksEntity = new HashMap<String, TableInfo.Column>(2);
                _columnsTweaksEntity.put("tweakName", new TableInfo.Column("tweakName", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTweaksEntity.put("tweak_state", new TableInfo.Column("tweak_state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTweaksEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTweaksEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTweaksEntity = new TableInfo("TweaksEntity", _columnsTweaksEntity, _foreignKeysTweaksEntity, _indicesTweaksEntity);
                final TableInfo _existingTweaksEntity = TableInfo.read(db, "TweaksEntity");
                if (! _infoTweaksEntity.equals(_existingTweaksEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "TweaksEntity(com.ralrario.lsandroid.utils.database.TweaksEntity).\n"
                            + " Expected:\n" + _infoTweaksEntity + "\n"
                            + " Found:\n" + _existingTweaksEntity);
                }
                // Reached only when both tables match exactly, with no foreign keys and no
                // indices.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "9adfd4a9ca61df982d43322295af6599", "e968bba20fd6f768d72a68adf6e405e3");
        // The file name and the helper factory both come from Room's configuration, so the builder
        // of that configuration chooses them.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Tracks both tables; the empty maps mean there are no FTS shadow tables and no views to
        // map.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "SettingsEntity","TweaksEntity");
    }

    @Override
    public void clearAllTables() {
        // Empties both tables in one transaction; the schema and room_master_table stay.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `SettingsEntity`");
            _db.execSQL("DELETE FROM `TweaksEntity`");
            super.setTransactionSuccessful();
        } finally {
            // Commits only if setTransactionSuccessful ran; if a DELETE threw, both tables roll
            // back together and the cleanup below still runs.
            super.endTransaction();
            // Copies the write-ahead log into the main file; the cursor is closed at once because
            // only the side effect matters.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite rejects VACUUM inside a transaction, so it is skipped while an outer
            // transaction is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        // The version-1 schema has no automatic migrations.
        return Arrays.asList();
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Both DAOs map to empty lists, so neither needs a type converter.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(SettingDao.class, Collections.emptyList());
        _typeConvertersMap.put(TweakDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public SettingDao settingDao() {
        // The unlocked read skips locking once the DAO exists; the second check under the lock
        // keeps two racing threads from each building one.
        if (_settingDao != null) {
            return _settingDao;
        } else {
            synchronized(this) {
                if(_settingDao == null) {
                    _settingDao = new SettingDao_Impl(this);
                }
                return _settingDao;
            }
        }
    }

    @Override
    public TweakDao tweakDao() {
        // Uses the same lazy single-instance scheme as settingDao, with the same lock on this.
        if (_tweakDao != null) {
            return _tweakDao;
        } else {
            synchronized(this) {
                if(_tweakDao == null) {
                    _tweakDao = new TweakDao_Impl(this);
                }
                return _tweakDao;
            }
        }
    }
}
