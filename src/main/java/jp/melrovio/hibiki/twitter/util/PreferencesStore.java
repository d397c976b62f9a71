/*
 * Stores a Twitter OAuth access token and screen name in the app's default SharedPreferences and
 * rebuilds them on demand. Reading, saving and deleting all use the same three keys, so a token
 * written by saveTwitterAccessToken is what getTwitterAccessToken returns later.
 */
package jp.melrovio.hibiki.twitter.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import twitter4j.auth.AccessToken;

public class PreferencesStore {

	// ---------- SharedPreferencesのキー ----------
	/** トークン */
	private static final String PREFKEY_TWITTER_TOKEN = "twitter_token";
	/** シークレット */
	private static final String PREFKEY_TWITTER_SECRET = "twitter_secret";
	/** ユーザー名（@ScreenName）*/
	private static final String PREFKEY_TWITTER_NAME = "twitter_name";

	/**
	 * @category PreferenceManager
	 * @return 現在設定されている ユーザー名
	 */
	public static final String getTwitterScreenName(Context context) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		// Returns an empty string, never null, when no name has been saved.
		String screenName = pref.getString(PreferencesStore.PREFKEY_TWITTER_NAME, "");
		return screenName;
	}

	/**
	 * @category PreferenceManager
	 * @return 現在設定されている AccessToken
	 */
	public static final AccessToken getTwitterAccessToken(Context context) {

		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

		String token = pref.getString(PREFKEY_TWITTER_TOKEN, "");
		String secret = pref.getString(PREFKEY_TWITTER_SECRET, "");

		// Both parts are required, so a logout that saves an empty token and secret reads back as
		// null, meaning not authenticated.
		if (token.length() == 0 || secret.length() == 0) {
			return null;
		}

		return new AccessToken(token, secret);
	}

	/**
	 * @category PreferenceManager
	 * @return 保存した場合trueを返す
	 */
	public static final boolean saveTwitterAccessToken(Context context, AccessToken accessToken) {

		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();

		if (accessToken != null) {
			// トークンとシークレットの保存
			editor.putString(PREFKEY_TWITTER_TOKEN, accessToken.getToken());
			editor.putString(PREFKEY_TWITTER_SECRET, accessToken.getTokenSecret());

			// ユーザー名の保存
			String screenName = accessToken.getScreenName();
			// An empty or null screen name leaves any previously stored name as it was rather than
			// clearing it.
			if (!TextUtils.isEmpty(screenName)) {
				editor.putString(PREFKEY_TWITTER_NAME, screenName);
			}

			// commit writes synchronously, but its result is ignored: true is returned for any
			// non-null token.
			editor.commit();
			return true;

		} else {
			return false;
		}
	}

	/**
	 * @category PreferenceManager.
	 * SharedPreferences に保存した AccessToken の情報を削除する.
	 * @return 成功した場合trueを返す
	 */
	public static final boolean deleteTwitterAccessToken(Context context) {
		if (context == null) {
			return false;
		}
		// Only the token and secret are removed, and the stored screen name stays; the result is
		// commit's own success flag.
		return PreferenceManager.getDefaultSharedPreferences(context).edit()
				.remove(PREFKEY_TWITTER_TOKEN)
				.remove(PREFKEY_TWITTER_SECRET).commit();
	}
}
