package jp.melrovio.hibiki.data.source.userstats.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One stored playback position; a missing duration or position is kept as -1.
 */
@Entity(tableName = "_user_playback_resume")
data class UserPlaybackResumeEntity(
    @PrimaryKey @ColumnInfo(name = "_id") val id: Long,
    @ColumnInfo(name = "_program_id") val programId: Int,
    @ColumnInfo(name = "_program_index") val programIndex: Int,
    @ColumnInfo(name = "_episode_id") val episodeId: Int,
    @ColumnInfo(name = "_duration") val duration: Long,
    @ColumnInfo(name = "_position") val position: Long,
    @ColumnInfo(name = "_timestamp") val timestamp: Long
)
