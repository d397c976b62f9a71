// Stand-in for the player SDK's ExoPlayer fork: the error of the SDK's WebVTT decoder, on stock SubtitleDecoderException.
package com.google.android.exoplayer2.text;

public class StreaksSubtitleDecoderException extends SubtitleDecoderException {

    public StreaksSubtitleDecoderException(String message, Throwable cause) {
        super(message, cause);
    }
}
