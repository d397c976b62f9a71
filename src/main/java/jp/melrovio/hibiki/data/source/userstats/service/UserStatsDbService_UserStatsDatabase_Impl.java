/*
 * Defines the Room database at schema version 1, holding the single `_user_playback_resume` table.
 * createOpenHelper wires a RoomOpenHelper delegate that creates, drops, opens and validates that
 * table and forwards lifecycle events to any registered callbacks. The identity hashes passed with
 * the delegate let Room check on open that the stored schema is the one expected. getDao lazily
 * builds one DAO shared by all callers and bound to this database. clearAllTables empties the
 * table and then checkpoints and vacuums the file.
 */
package jp.melrovio.hibiki.data.source.userstats.service;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserStatsDbService_UserStatsDatabase_Impl extends UserStatsDbService.UserStatsDatabase {
  // volatile makes the double-checked locking in getDao publish a fully constructed DAO to other
  // threads.
  private volatile UserStatsDbService.UserStatsDao _userStatsDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The schema matches what the DAO binds: seven NOT NULL integer columns, with `_id` as the
        // primary key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `_user_playback_resume` (`_id` INTEGER NOT NULL, `_program_id` INTEGER NOT NULL, `_program_index` INTEGER NOT NULL, `_episode_id` INTEGER NOT NULL, `_duration` INTEGER NOT NULL, `_position` INTEGER NOT NULL, `_timestamp` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
        // The master table keeps one row holding the schema identity hash, which later opens
        // compare with the expected hash.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2ec7d6f045eb9d7f64d6f1cffd98ab4a')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs on a destructive migration. The table is dropped before callbacks are told, so they
        // see the database already emptied.
        _db.execSQL("DROP TABLE IF EXISTS `_user_playback_resume`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The opened database is stored before the invalidation tracker is initialised, because
        // the tracker works on it, and before callbacks run.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers before any migration step runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The expected schema is rebuilt column by column. true marks NOT NULL; the 1 on `_id` is
        // its position in the primary key, and 0 marks a non-key column.
        final HashMap<String, TableInfo.Column> _columnsUserPlaybackResume = new HashMap<String, TableInfo.Column>(7);
        _columnsUserPlaybackResume.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPlaybackResume.put("_program_id", new TableInfo.Column("_program_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPlaybackResume.put("_program_index", new TableInfo.Column("_program_index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPlaybackResume.put("_episode_id", new TableInfo.Column("_episode_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPlaybackResume.put("_duration", new TableInfo.Column("_duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPlaybackResume.put("_position", new TableInfo.Column("_position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPlaybackResume.put("_timestamp", new TableInfo.Column("_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserPlaybackResume = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserPlaybackResume = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserPlaybackResume = new TableInfo("_user_playback_resume", _columnsUserPlaybackResume, _foreignKeysUserPlaybackResume, _indicesUserPlaybackResume);
        final TableInfo _existingUserPlaybackResume = TableInfo.read(_db, "_user_playback_resume");
        // Any difference from the table read back, in columns, types, nullability, keys or
        // indices, fails validation. The message shows both the expected and found definitions.
        if (! _infoUserPlaybackResume.equals(_existingUserPlaybackResume)) {
          return new RoomOpenHelper.ValidationResult(false, "_user_playback_resume(jp.melrovio.hibiki.data.source.userstats.entity.UserPlaybackResumeEntity).\n"
                  + " Expected:\n" + _infoUserPlaybackResume + "\n"
                  + " Found:\n" + _existingUserPlaybackResume);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "2ec7d6f045eb9d7f64d6f1cffd98ab4a", "abf912003797960db2bc78dbfba5c099");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The concrete helper comes from whatever factory the configuration supplies, opened under the
    // configured database name.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views exist, so invalidation notices cover only `_user_playback_resume`.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "_user_playback_resume");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, since the work below blocks on disk.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `_user_playback_resume`");
      super.setTransactionSuccessful();
    } finally {
      // The transaction must end before the checkpoint, which writes the write-ahead log back into
      // the main file. VACUUM runs only when no outer transaction is still open, because SQLite
      // rejects VACUUM inside a transaction.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the DAO to its required converters, which are none.
    _typeConvertersMap.put(UserStatsDbService.UserStatsDao.class, UserStatsDbService_UserStatsDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // An empty list, so this class supplies Room with no automatic migrations.
    List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  @Override
  public UserStatsDbService.UserStatsDao getDao() {
    // After the first creation, callers return here without taking the lock.
    if (_userStatsDao != null) {
      return _userStatsDao;
    } else {
      synchronized(this) {
        // Checking again inside the lock means two threads that both passed the first check still
        // create only one DAO.
        if(_userStatsDao == null) {
          _userStatsDao = new UserStatsDbService_UserStatsDao_Impl(this);
        }
        return _userStatsDao;
      }
    }
  }
}
