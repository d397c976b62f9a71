package jp.melrovio.streaksplayer.text;

import com.google.android.exoplayer2.text.span.LanguageFeatureSpan;

/**
 * A text span that holds a string value.
 */
public class StyledTextSpan implements LanguageFeatureSpan {
  /**
   * Stored as given, with no null check.
   */
  public final String text;

  public StyledTextSpan(String text) {
    this.text = text;
  }
}
