/*
 * Holds the Room database for playback resume records, built once for this singleton from the
 * application context, and exposes its DAO. DAO methods return Rx types, so each query runs only
 * when subscribed, on whatever scheduler the caller picks.
 */
package jp.melrovio.hibiki.data.source.userstats.service

import android.content.Context
import androidx.room.Dao
import androidx.room.Database
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Room
import androidx.room.RoomDatabase
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import jp.melrovio.hibiki.data.source.userstats.entity.UserPlaybackResumeEntity
import javax.inject.Inject
import javax.inject.Singleton

/**
 * ユーザーの視聴状況 DB
 */
@Singleton
class UserStatsDbService @Inject constructor(
    @ApplicationContext
    appContext: Context
) {
    private val database: UserStatsDatabase =
        Room.databaseBuilder(appContext, UserStatsDatabase::class.java, DATABASE_NAME).build()

    val dao: UserStatsDao
        get() = database.getDao()

    /**
     * Schema version 1; changing the entity's columns requires raising this number.
     */
    @Database(entities = [UserPlaybackResumeEntity::class], version = 1)
    abstract class UserStatsDatabase : RoomDatabase() {
        abstract fun getDao(): UserStatsDao
    }

    @Dao
    interface UserStatsDao {
        /**
         * REPLACE overwrites a row with the same _id, so saving the same program, slot and episode
         * updates it in place.
         */
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        fun insertUserPlaybackResume(item: UserPlaybackResumeEntity): Completable

        @Delete
        fun deleteUserPlaybackResume(item: UserPlaybackResumeEntity): Completable

        @Query("SELECT * FROM _user_playback_resume WHERE _id == :id")
        fun getUserPlaybackResumeById(id: Long): Maybe<UserPlaybackResumeEntity>

        @Query("SELECT * FROM _user_playback_resume WHERE _program_id == :programId AND _episode_id == :episodeId")
        fun getUserPlaybackResumeByProgram(programId: Int, episodeId: Int): Single<List<UserPlaybackResumeEntity>>

        /**
         * Newest first by timestamp, with position as the row offset and count as the page size.
         * For example, position 20 and count 10 returns rows 21 to 30.
         */
        @Query("SELECT * FROM _user_playback_resume ORDER BY _timestamp DESC LIMIT :count OFFSET :position")
        fun getUserPlaybackResumeList(position: Int, count: Int): Single<List<UserPlaybackResumeEntity>>
    }

    companion object {
        private const val DATABASE_NAME = "user_stats.db"
    }
}
