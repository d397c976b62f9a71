/*
 * Reads and writes playback resume records through the Room DAO, converting between entity and
 * model on the io scheduler. Each record is keyed by one Long packed from program, slot and
 * episode. A missing duration or position is stored as NONE.
 */
package jp.melrovio.hibiki.data.repository

import io.reactivex.Completable
import io.reactivex.Single
import jp.melrovio.hibiki.data.source.userstats.entity.UserPlaybackResumeEntity
import jp.melrovio.hibiki.data.source.userstats.service.UserStatsDbService
import jp.melrovio.hibiki.model.UserPlaybackResume
import jp.melrovio.lib.scheduler.SchedulerProvider
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Playback positions per program, video slot (programIndex) and episode.
 */
@Singleton
class UserStatsRepository @Inject constructor(
    private val dbService: UserStatsDbService,
    private val schedulerProvider: SchedulerProvider
) {
    /**
     * The stored resume, or a fresh one when nothing is stored.
     */
    fun getUserPlaybackResume(programId: Int, programIndex: Int, episodeId: Int): Single<UserPlaybackResume> =
        dbService.dao.getUserPlaybackResumeById(makeId(programId, programIndex, episodeId))
            .map { it.toModel() }
            .toSingle(UserPlaybackResume(programId, programIndex, episodeId))
            .subscribeOn(schedulerProvider.io)

    /**
     * Stores the resume, stamped with the current time.
     */
    fun updateUserPlaybackResume(resume: UserPlaybackResume): Completable =
        Completable.defer {
            // The caller's object is stamped at subscription time, so each re-subscription
            // restamps and mutates it.
            resume.timestamp = System.currentTimeMillis()
            dbService.dao.insertUserPlaybackResume(resume.toEntity())
        }.subscribeOn(schedulerProvider.io)

    /**
     * Matches on program and episode only, returning the resume of every slot for that episode.
     */
    fun getUserPlaybackResumeListByProgram(programId: Int, episodeId: Int): Single<List<UserPlaybackResume>> =
        dbService.dao.getUserPlaybackResumeByProgram(programId, episodeId)
            .map { list -> list.map { it.toModel() } }
            .subscribeOn(schedulerProvider.io)

    /**
     * Example: programId 3, episodeId 5, programIndex 2 gives 3298534883328 or 1280 or 2, which is
     * 3298534884610. Keys stay distinct only for non-negative ids and programIndex from 0 to 255.
     */
    private fun makeId(programId: Int, programIndex: Int, episodeId: Int): Long =
        (programId.toLong() shl 40) or (episodeId.toLong() shl 8) or programIndex.toLong()

    private fun UserPlaybackResume.toEntity() = UserPlaybackResumeEntity(
        makeId(programId, programIndex, episodeId), programId, programIndex, episodeId,
        duration ?: NONE, position ?: NONE, timestamp
    )

    /**
     * takeIf maps -1 back to null, so a real stored value of -1 also reads back as null.
     */
    private fun UserPlaybackResumeEntity.toModel() = UserPlaybackResume(
        programId, programIndex, episodeId,
        duration.takeIf { it != NONE }, position.takeIf { it != NONE }, timestamp
    )

    private companion object {
        const val NONE = -1L
    }
}
