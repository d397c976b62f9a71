/*
 * Pairs a program with nullable main and backstage resume records, serializable as one object.
 */
package jp.melrovio.hibiki.model

import java.io.Serializable

data class ProgramInfo(
    val program: HbkProgram,
    val mainPlaybackResume: UserPlaybackResume?,
    val backstagePlaybackResume: UserPlaybackResume?,
) : Serializable
