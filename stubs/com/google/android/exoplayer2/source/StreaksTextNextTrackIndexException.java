// Stand-in for the player SDK's ExoPlayer fork: the error of a text track that has no next segment index.
package com.google.android.exoplayer2.source;

import java.io.IOException;

public class StreaksTextNextTrackIndexException extends IOException {
}
