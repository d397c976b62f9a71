/*
 * Turns a text timestamp into a Long epoch value.
 */
package jp.melrovio.lib.data.source.mapper

interface EpochTimeMapper {
    fun map(text:String):Long
}
