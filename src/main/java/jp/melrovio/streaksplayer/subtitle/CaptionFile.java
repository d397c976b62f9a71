/*
 * Holds the description of one caption track: its language, one or more VTT paths, an optional
 * archive path and a URL type that says whether the paths are absolute or relative to the stream.
 * Instances come from Builder, which defaults to ABSOLUTE, or from the deprecated constructors,
 * which always leave the archive path null. getBaseURLStr uses the first path to find the
 * directory prefix for relative tracks.
 */
package jp.melrovio.streaksplayer.subtitle;

import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 字幕ファイル情報
 */
public class CaptionFile {

  /**
   * urlのタイプ
   */
  @IntDef({ABSOLUTE, RELATIVE})
  public @interface URL_TYPE {}

  /**
   * 絶対パス
   */
  public static final int ABSOLUTE = 1;

  /**
   * ストリーム相対パス
   */
  public static final int RELATIVE = 2;

  private String mLang;

  private String mArchivePath;

  /**
   * Stored as given, not copied, so later changes to the caller's array show through getPathArray
   * and getBaseURLStr.
   */
  private String[] mPathArray;

  /**
   * Annotated as ABSOLUTE or RELATIVE, but the setter and Builder accept any int, and
   * getBaseURLStr treats every value other than ABSOLUTE as relative.
   */
  private int mUrlType;

  /**
   * Every public constructor and Builder.build route through here.
   */
  private CaptionFile(String lang, @NonNull String[] pathArray, @Nullable String archivePath, @URL_TYPE int urlType) {
    mLang = lang;
    mPathArray = pathArray;
    mArchivePath = archivePath;
    mUrlType = urlType;
  }

  /**
   * @deprecated Use {@link Builder} instead.
   */
  @Deprecated
  public CaptionFile(String lang, @NonNull String[] pathArray) {
    // Only Builder can set an archive path; this form and the next one always pass null.
    this(lang, pathArray, null, ABSOLUTE);
  }

  /**
   * @deprecated Use {@link Builder} instead.
   */
  @Deprecated
  public CaptionFile(String lang, @NonNull String[] pathArray, @URL_TYPE int urlType) {
    this(lang, pathArray, null, urlType);
  }

  /**
   * @return アーカイブのパス
   */
  @Nullable
  public String getArchivePath() {
    return mArchivePath;
  }

  /**
   * @return url_type が ABSOLUTE 以外の場合に限り、パスのうち file名より前のパス部分を返す。url_type=ABSOLUTE の場合は空文字を返す
   */
  public String getBaseURLStr() {

    if (mUrlType == ABSOLUTE) {
      // 絶対パスの場合は、常に空文字を返す
      return "";
    }

    if (mPathArray == null || mPathArray.length == 0) {
      // 保持している pathURL が無効な時は空文字を返す
      return "";
    }

    // 先頭の url を参考にする
    String pathUrlStr = mPathArray[0];

    if (TextUtils.isEmpty(pathUrlStr)) {
      return "";
    }

    // ファイル名が先頭からどの程度離れた位置にあるのか調べて、そこで文字列を切り出す
    int filenameFirstIndex = pathUrlStr.lastIndexOf("/");
    // A path with no slash, such as "ja.vtt", gives -1 here and so yields an empty base.
    if (filenameFirstIndex < 0) {
      return "";
    }

    // The trailing slash is kept so a file name can be appended directly, for example "a/b/ja.vtt"
    // has its last slash at index 3 and gives "a/b/".
    String baseURLStr = pathUrlStr.substring(0, filenameFirstIndex+1).toString();
    return baseURLStr;
  }

  /**
   * @return 言語
   */
  @Nullable
  public String getLang() {
    return mLang;
  }

  /**
   * @return VTTのパス
   */
  public String[] getPathArray() {
    return mPathArray;
  }

  /**
   * @return urlのタイプ
   */
  @URL_TYPE
  public int getUrlType() {
    return mUrlType;
  }

  /**
   * @param lang 言語
   */
  public void setLang(String lang) {
    mLang = lang;
  }

  /**
   * @param path VTTのパス
   */
  public void setPath(String[] path) {
    mPathArray = path;
  }

  /**
   * @param urlType urlのタイプ
   */
  public void setUrlType(@URL_TYPE int urlType) {
    mUrlType = urlType;
  }

  /**
   * Only the path array is required; lang and archivePath stay null unless set, and urlType starts
   * as ABSOLUTE.
   */
  public static class Builder {
    private String lang;
    private String archivePath;
    private String[] pathArray;
    @URL_TYPE private int urlType;

    public Builder(@NonNull String[] pathArray) {
      this.pathArray = pathArray;
      this.urlType = ABSOLUTE;
    }

    public CaptionFile build() {
      return new CaptionFile(lang, pathArray, archivePath, urlType);
    }

    public Builder lang(String lang) {
      this.lang = lang;
      return this;
    }

    public Builder archivePath(@Nullable String archivePath) {
      this.archivePath = archivePath;
      return this;
    }

    public Builder urlType(@URL_TYPE int urlType) {
      this.urlType = urlType;
      return this;
    }
  }
}
