/*
 * Stores and reads playback-resume rows in the `_user_playback_resume` SQLite table through Room.
 * The constructor builds one insert adapter and one delete adapter, and every later write reuses
 * them. Each write runs inside a transaction wrapped in a deferred Completable. Reads bind their
 * arguments as soon as the method is called, but run the query only when the returned Maybe or
 * Single is subscribed. Each cursor row is mapped to a UserPlaybackResumeEntity in this fixed
 * column order: id, program id, program index, episode id, duration, position, timestamp.
 */
package jp.melrovio.hibiki.data.source.userstats.service;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import jp.melrovio.hibiki.data.source.userstats.entity.UserPlaybackResumeEntity;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserStatsDbService_UserStatsDao_Impl implements UserStatsDbService.UserStatsDao {
  private final RoomDatabase db;

  // Reused for every insert. Because the SQL is INSERT OR REPLACE keyed on `_id`, inserting an
  // entity whose id already exists overwrites that row instead of failing.
  private final EntityInsertionAdapter<UserPlaybackResumeEntity> insertionAdapterOfUserPlaybackResumeEntity;

  // Matches rows by `_id` alone, so every other field of the entity passed in is ignored when
  // deleting.
  private final EntityDeletionOrUpdateAdapter<UserPlaybackResumeEntity> deletionAdapterOfUserPlaybackResumeEntity;

  public UserStatsDbService_UserStatsDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapterOfUserPlaybackResumeEntity = new EntityInsertionAdapter<UserPlaybackResumeEntity>(__db) {
      @Override
      public String createQuery() {
        // The seven placeholders are filled by bind below at indexes 1 to 7, so the column order
        // here must stay in step with those indexes.
        return "INSERT OR REPLACE INTO `_user_playback_resume` (`_id`,`_program_id`,`_program_index`,`_episode_id`,`_duration`,`_position`,`_timestamp`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserPlaybackResumeEntity value) {
        // Statement indexes are 1-based, and every field is bound as a long, including the
        // int-typed program id, program index and episode id.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getProgramId());
        stmt.bindLong(3, value.getProgramIndex());
        stmt.bindLong(4, value.getEpisodeId());
        stmt.bindLong(5, value.getDuration());
        stmt.bindLong(6, value.getPosition());
        stmt.bindLong(7, value.getTimestamp());
      }
    };
    this.deletionAdapterOfUserPlaybackResumeEntity = new EntityDeletionOrUpdateAdapter<UserPlaybackResumeEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `_user_playback_resume` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserPlaybackResumeEntity value) {
        // Only the primary key is bound, so deleting an entity whose id has no row changes nothing
        // and raises no error.
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public Completable insertUserPlaybackResume(final UserPlaybackResumeEntity item) {
    // Nothing touches the database until the Completable is subscribed, and each new subscription
    // runs the insert again.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // setTransactionSuccessful is reached only if the insert did not throw. endTransaction in
        // the finally block then either commits, or rolls back and lets the exception surface as
        // the Completable's error.
        db.beginTransaction();
        try {
          insertionAdapterOfUserPlaybackResumeEntity.insert(item);
          db.setTransactionSuccessful();
        } finally {
          db.endTransaction();
        }
        // The callable's return type is Void, so it must return null; Completable ignores the
        // value.
        return null;
      }
    });
  }

  @Override
  public Completable deleteUserPlaybackResume(final UserPlaybackResumeEntity item) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        db.beginTransaction();
        try {
          // handle returns the number of rows deleted, and that count is discarded here.
          deletionAdapterOfUserPlaybackResumeEntity.handle(item);
          db.setTransactionSuccessful();
        } finally {
          db.endTransaction();
        }
        return null;
      }
    });
  }

  @Override
  public Maybe<UserPlaybackResumeEntity> getUserPlaybackResumeById(final long id) {
    final String _sql = "SELECT * FROM _user_playback_resume WHERE _id == ?";
    // The statement is taken from Room's pool, sized for one argument, and bound right away. The
    // id is therefore fixed when this method is called, not when the Maybe is subscribed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Maybe.fromCallable treats a null result as empty completion, so an id with no matching row
    // gives an empty Maybe rather than an error.
    return Maybe.fromCallable(new Callable<UserPlaybackResumeEntity>() {
      @Override
      public UserPlaybackResumeEntity call() throws Exception {
        // The cursor is used directly, not copied (the false flag), and no cancellation signal is
        // passed.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Column positions are looked up by name once per query. If the table lacks any of the
          // seven columns, this throws before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfProgramId = CursorUtil.getColumnIndexOrThrow(_cursor, "_program_id");
          final int _cursorIndexOfProgramIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "_program_index");
          final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "_episode_id");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "_duration");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "_position");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "_timestamp");
          final UserPlaybackResumeEntity _result;
          // Only the first row is read. `_id` is the primary key, so at most one row can match
          // anyway.
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpProgramId;
            // Program id, program index and episode id are read with getInt to match the entity
            // constructor's int parameters. The remaining columns are read as long.
            _tmpProgramId = _cursor.getInt(_cursorIndexOfProgramId);
            final int _tmpProgramIndex;
            _tmpProgramIndex = _cursor.getInt(_cursorIndexOfProgramIndex);
            final int _tmpEpisodeId;
            _tmpEpisodeId = _cursor.getInt(_cursorIndexOfEpisodeId);
            final long _tmpDuration;
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            final long _tmpPosition;
            _tmpPosition = _cursor.getLong(_cursorIndexOfPosition);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _result = new UserPlaybackResumeEntity(_tmpId,_tmpProgramId,_tmpProgramIndex,_tmpEpisodeId,_tmpDuration,_tmpPosition,_tmpTimestamp);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed even if mapping throws. The pooled statement is not released here
          // but only in finalize, so the same Maybe can be subscribed and queried again.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement goes back to Room's pool only when this callable is garbage-collected.
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<UserPlaybackResumeEntity>> getUserPlaybackResumeByProgram(final int programId,
      final int episodeId) {
    // Both conditions must hold, so the result holds every row for that exact program and episode
    // pair, in no guaranteed order.
    final String _sql = "SELECT * FROM _user_playback_resume WHERE _program_id == ? AND _episode_id == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, programId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, episodeId);
    // The callable never returns null, so when nothing matches the Single emits an empty list
    // rather than an error.
    return RxRoom.createSingle(new Callable<List<UserPlaybackResumeEntity>>() {
      @Override
      public List<UserPlaybackResumeEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfProgramId = CursorUtil.getColumnIndexOrThrow(_cursor, "_program_id");
          final int _cursorIndexOfProgramIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "_program_index");
          final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "_episode_id");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "_duration");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "_position");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "_timestamp");
          // The capacity is set from the cursor's row count, so adding the rows never grows the
          // list.
          final List<UserPlaybackResumeEntity> _result = new ArrayList<UserPlaybackResumeEntity>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits each row exactly once and
          // stops after the last.
          while(_cursor.moveToNext()) {
            final UserPlaybackResumeEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpProgramId;
            _tmpProgramId = _cursor.getInt(_cursorIndexOfProgramId);
            final int _tmpProgramIndex;
            _tmpProgramIndex = _cursor.getInt(_cursorIndexOfProgramIndex);
            final int _tmpEpisodeId;
            _tmpEpisodeId = _cursor.getInt(_cursorIndexOfEpisodeId);
            final long _tmpDuration;
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            final long _tmpPosition;
            _tmpPosition = _cursor.getLong(_cursorIndexOfPosition);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item = new UserPlaybackResumeEntity(_tmpId,_tmpProgramId,_tmpProgramIndex,_tmpEpisodeId,_tmpDuration,_tmpPosition,_tmpTimestamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<UserPlaybackResumeEntity>> getUserPlaybackResumeList(final int position,
      final int count) {
    // Rows come newest first by `_timestamp`. For example, position 20 and count 10 skip the 20
    // newest rows and return the next 10.
    final String _sql = "SELECT * FROM _user_playback_resume ORDER BY _timestamp DESC LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The parameters are bound in SQL placeholder order, so count fills LIMIT first and position
    // fills OFFSET second, the reverse of the method's parameter order.
    _statement.bindLong(_argIndex, count);
    _argIndex = 2;
    _statement.bindLong(_argIndex, position);
    return RxRoom.createSingle(new Callable<List<UserPlaybackResumeEntity>>() {
      @Override
      public List<UserPlaybackResumeEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfProgramId = CursorUtil.getColumnIndexOrThrow(_cursor, "_program_id");
          final int _cursorIndexOfProgramIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "_program_index");
          final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "_episode_id");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "_duration");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "_position");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "_timestamp");
          final List<UserPlaybackResumeEntity> _result = new ArrayList<UserPlaybackResumeEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UserPlaybackResumeEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpProgramId;
            _tmpProgramId = _cursor.getInt(_cursorIndexOfProgramId);
            final int _tmpProgramIndex;
            _tmpProgramIndex = _cursor.getInt(_cursorIndexOfProgramIndex);
            final int _tmpEpisodeId;
            _tmpEpisodeId = _cursor.getInt(_cursorIndexOfEpisodeId);
            final long _tmpDuration;
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            final long _tmpPosition;
            _tmpPosition = _cursor.getLong(_cursorIndexOfPosition);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item = new UserPlaybackResumeEntity(_tmpId,_tmpProgramId,_tmpProgramIndex,_tmpEpisodeId,_tmpDuration,_tmpPosition,_tmpTimestamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // An empty list, since every column maps to a plain integer. The database class reports this
  // list as the DAO's required converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
