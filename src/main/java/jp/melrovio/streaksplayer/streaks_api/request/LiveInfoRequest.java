/*
 * Fetches live information for one media of a project with a GET and parses the UTF-8 body into
 * STRLiveInfo. The headers are the base set plus X-Streaks-Api-Key when the settings carry an API
 * key.
 */
package jp.melrovio.streaksplayer.streaks_api.request;

import android.net.Uri;
import android.os.Looper;

import com.google.android.exoplayer2.upstream.ParsingLoadable;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import jp.melrovio.streaksplayer.model.STRLiveInfo;
import jp.melrovio.streaksplayer.streaks_api.settings.LiveInfoSettings;
import jp.melrovio.streaksplayer.streaks_api.settings.StreaksApiSettings;

public class LiveInfoRequest extends BaseRequest
{
	public LiveInfoRequest(Looper looper)
	{
		super(looper);
	}

	@Override
	public STRLiveInfo parse(Uri uri, InputStream inputStream) throws IOException
	{
		try
		{
			return STRLiveInfo.parse(Util.fromUtf8Bytes(Util.toByteArray(inputStream)));
		}
		catch(Exception e)
		{
			throw new IOException("STRLiveInfoのパースに失敗しました。", e);
		}
	}

	public ParsingLoadable createLiveInfoLoadable(LiveInfoSettings settings)
	{
		String baseUrl = settings.getBaseUrl();
		Uri uri = buildLiveInfoUri(baseUrl == null ? "https://data.api.video-platform.example/v1" : baseUrl,
				settings.getProjectId(), settings.getMediaId());
		uri = appendParams(uri, settings.getParameters());
		return makeGetLoadable(uri.toString(), settings);
	}

	@Override
	public ParsingLoadable getLoadable(StreaksApiSettings settings)
	{
		return createLiveInfoLoadable((LiveInfoSettings) settings);
	}

	/**
	 * Narrows the settings type so that the LiveInfoSettings overload below runs; settings of any
	 * other type throw ClassCastException.
	 */
	@Override
	protected Map<String, String> makeHeaders(StreaksApiSettings streaksApiSettings)
	{
		return makeHeaders((LiveInfoSettings) streaksApiSettings);
	}

	protected Map<String, String> makeHeaders(LiveInfoSettings streaksApiSettings)
	{
		// Adds to the map from the base method, which is non-null whenever the settings are
		// non-null.
		Map<String, String> headers = super.makeHeaders(streaksApiSettings);
		if(streaksApiSettings.getApiKey() != null)
		{
			headers.put("X-Streaks-Api-Key", streaksApiSettings.getApiKey());
		}
		return headers;
	}

	private Uri buildLiveInfoUri(String baseUrl, String token, String liveKey)
	{
		Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
		builder.appendPath("projects").appendPath(token)
				.appendPath("lives").appendEncodedPath(liveKey);
		return builder.build();
	}
}
