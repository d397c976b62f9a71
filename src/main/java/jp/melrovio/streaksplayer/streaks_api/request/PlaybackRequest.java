/*
 * Fetches one media's playback data with a GET to projects/{project}/medias/{id} and parses the
 * UTF-8 body into STRMedia for the platform given in the settings. getModel stores that platform
 * in a field before loading, because parse runs later on the loader thread and reads it from
 * there. The headers add X-Streaks-Api-Key to the base set when an API key is present.
 */
package jp.melrovio.streaksplayer.streaks_api.request;

import android.net.Uri;
import android.os.Looper;

import com.google.android.exoplayer2.upstream.ParsingLoadable;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import jp.melrovio.streaksplayer.model.STRMedia;
import jp.melrovio.streaksplayer.platform.STRPlatform;
import jp.melrovio.streaksplayer.streaks_api.settings.PlaybackApiSettings;
import jp.melrovio.streaksplayer.streaks_api.settings.StreaksApiSettings;
import jp.melrovio.streaksplayer.util.STRMediaUtil;

public class PlaybackRequest extends BaseRequest
{
	/**
	 * Set by each getModel call and read by parse, so a parse uses the platform from the most
	 * recent getModel on this instance.
	 */
	private STRPlatform platform;

	public PlaybackRequest(Looper looper)
	{
		super(looper);
	}

	@Override
	public STRMedia parse(Uri uri, InputStream inputStream) throws IOException
	{
		try
		{
			return STRMediaUtil.fromJson(Util.fromUtf8Bytes(Util.toByteArray(inputStream)), platform);
		}
		catch(Exception e)
		{
			throw new IOException("STRMediaのパースに失敗しました。", e);
		}
	}

	public ParsingLoadable createPlaybackLoadable(PlaybackApiSettings settings)
	{
		String baseUrl = settings.getBaseUrl();
		Uri uri = buildMediaUri(baseUrl == null ? "https://playback.api.video-platform.example/v1" : baseUrl,
				settings.getProjectId(), settings.getMediaId());
		uri = appendParams(uri, settings.getParameters());
		return makeGetLoadable(uri.toString(), settings);
	}

	@Override
	public ParsingLoadable getLoadable(StreaksApiSettings settings)
	{
		return createPlaybackLoadable((PlaybackApiSettings) settings);
	}

	@Override
	public LoaderHandle getModel(StreaksApiSettings settings, ResultCallback resultCallback)
	{
		// Routes the base-typed entry point through the overload below, so the platform is
		// captured; non-playback settings throw ClassCastException.
		return getModel((PlaybackApiSettings) settings, resultCallback);
	}

	public LoaderHandle getModel(PlaybackApiSettings settings, ResultCallback resultCallback)
	{
		platform = settings.getPlatform();
		return super.getModel(settings, resultCallback);
	}

	@Override
	protected Map<String, String> makeHeaders(StreaksApiSettings streaksApiSettings)
	{
		return makeHeaders((PlaybackApiSettings) streaksApiSettings);
	}

	/**
	 * PlaybackAPIリクエストで追加されるヘッダを生成します。
	 * X-Streaks-Api-Key パラメータが存在する場合、リクエストに添付されます。
	 *
	 * @return リクエストに添付するヘッダ
	 */
	protected Map<String, String> makeHeaders(PlaybackApiSettings streaksApiSettings)
	{
		Map<String, String> headers = super.makeHeaders(streaksApiSettings);
		if(streaksApiSettings.getApiKey() != null)
		{
			headers.put("X-Streaks-Api-Key", streaksApiSettings.getApiKey());
		}
		return headers;
	}

	private Uri buildMediaUri(String baseUrl, String token, String mediaId)
	{
		Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
		builder.appendPath("projects").appendPath(token)
				.appendPath("medias").appendEncodedPath(mediaId);
		return builder.build();
	}
}
