/*
 * Fetches one VTT file and decodes it into a list of cues. getLoadable chooses an HTTP data source
 * with the configured user agent when the base URL starts with "http", and a file data source
 * otherwise, then wraps it in a ParsingLoadable that uses this object as its parser. parse reads
 * the whole stream into memory, decodes it with STRWebvttDecoder using the colour maps, and turns
 * decoder errors into IOException so they follow the normal load-failure path.
 */
package jp.melrovio.streaksplayer.subtitle;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Looper;

import com.google.android.exoplayer2.text.StreaksSubtitleDecoderException;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.ParsingLoadable;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

import jp.melrovio.streaksplayer.model.STRWebvttCueInfo;
import jp.melrovio.streaksplayer.streaks_api.request.BaseRequest;
import jp.melrovio.streaksplayer.streaks_api.settings.StreaksApiSettings;

/**
 * VTTファイルダウンロードタスククラス
 */
public class STRSubtitleDownloadTask extends BaseRequest<List<STRWebvttCueInfo>> {

  /**
   * May be null, as with the one-argument constructor; passed unchanged to each decoder.
   */
  private Map<String, Integer> subtitleForegroundColorsConfig;
  private Map<String, Integer> subtitleBackgroundColorsConfig;

  public STRSubtitleDownloadTask(Looper looper) {
    this(looper, null, null);
  }

  @Override
  public ParsingLoadable getLoadable(StreaksApiSettings apiSettings) {
    // The prefix check is case-sensitive and also matches "https"; anything else, including plain
    // paths, is read as a local file.
    DataSource upstream = apiSettings.getBaseUrl().startsWith("http") ?
            new DefaultHttpDataSource.Factory().setUserAgent(apiSettings.getUserAgent()).createDataSource()
            : new FileDataSource();

    ParsingLoadable loadable = new ParsingLoadable<>(upstream, Uri.parse(apiSettings.getBaseUrl()),
            10001, this);
    return loadable;
  }

  public STRSubtitleDownloadTask(Looper looper, Map<String, Integer> subtitleForegroundColorsConfig, Map<String, Integer> subtitleBackgroundColorsConfig) {
    super(looper);
    this.subtitleForegroundColorsConfig = subtitleForegroundColorsConfig;
    this.subtitleBackgroundColorsConfig = subtitleBackgroundColorsConfig;
  }

  @SuppressLint("WrongThread")
  @Override
  public List<STRWebvttCueInfo> parse(Uri uri, InputStream inputStream) throws IOException {
    final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    try {
      int n;
      byte[] buffer = new byte[1024];
      // Reads 1024-byte chunks until read returns -1.
      while ((n = inputStream.read(buffer)) >= 0) {
        outputStream.write(buffer, 0, n);
      }
    } catch (IOException e) {
      throw e;
    } finally {
      // The stream is closed whether reading succeeds or throws.
      Util.closeQuietly(inputStream);
    }
    byte[] data = outputStream.toByteArray();

    // limit() equals data.length, so the whole array is decoded.
    Buffer buff = ByteBuffer.wrap(data);

    List<STRWebvttCueInfo> vttCueInfoList;
    try {
      vttCueInfoList = new STRWebvttDecoder(subtitleForegroundColorsConfig, subtitleBackgroundColorsConfig).decode(data, buff.limit(), true);
    } catch (StreaksSubtitleDecoderException ssde) {
      // The decoder exception is kept as the cause.
      throw new IOException("字幕vttファイルのパースに失敗しました。", ssde);
    }

    return vttCueInfoList;
  }
}
