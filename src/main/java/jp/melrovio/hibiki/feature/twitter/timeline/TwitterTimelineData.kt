/*
 * Pairs a list of statuses with the direction they were loaded in.
 */
package jp.melrovio.hibiki.feature.twitter.timeline

import twitter4j.Status

data class TwitterTimelineData(
    val list: List<Status>,
    val direction: Direction
) {
    enum class Direction {
        NONE,
        TAIL,
        HEAD
    }
}
