/*
 * Holds the video dimensions and pixel aspect, and computes the display aspect ratio once at
 * construction.
 */
package jp.melrovio.hibiki.feature.videoplayer

data class VideoSize(val width: Int, val height: Int, val pixelWidthHeightRatio: Float) {
  /**
   * The ratio is width times pixel ratio over height, so 1920x1080 at 1.0 gives about 1.78. A zero
   * height gives 1.0 so nothing is divided by zero.
   */
  val ratio: Float = when (height) {
    0 -> 1.0f
    else -> width * pixelWidthHeightRatio / height
  }
}
