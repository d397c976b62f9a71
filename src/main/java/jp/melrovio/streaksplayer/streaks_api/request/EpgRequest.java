/*
 * Builds GET requests for a project's three-day EPG listing and parses the UTF-8 response into
 * STREPG. It falls back to a default base URL when the settings give none. buildEpgUri chooses the
 * path: per channel when a channel id is set, otherwise per EPG id.
 */
package jp.melrovio.streaksplayer.streaks_api.request;

import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.exoplayer2.upstream.ParsingLoadable;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.io.InputStream;

import jp.melrovio.streaksplayer.model.STREPG;
import jp.melrovio.streaksplayer.streaks_api.settings.EPGSettings;
import jp.melrovio.streaksplayer.streaks_api.settings.StreaksApiSettings;

public class EpgRequest extends BaseRequest
{
	public EpgRequest(Looper looper)
	{
		super(looper);
	}

	@Override
	public STREPG parse(Uri uri, InputStream inputStream) throws IOException
	{
		try
		{
			return STREPG.parse(Util.fromUtf8Bytes(Util.toByteArray(inputStream)));
		}
		catch(Exception e)
		{
			throw new IOException("STREPGのパースに失敗しました。", e);
		}
	}

	public ParsingLoadable createEpgLoadable(EPGSettings settings)
	{
		String baseUrl = settings.getBaseUrl();
		// Only a null base URL is replaced; an empty one is kept as given.
		Uri uri = buildEpgUri(baseUrl == null ? "https://epg.api.video-platform.example/v1" : baseUrl,
				settings.getProjectId(), settings.getEpgId(), settings.getChannelId());
		uri = appendParams(uri, settings.getParameters());
		return makeGetLoadable(uri.toString(), settings);
	}

	@Override
	public ParsingLoadable getLoadable(StreaksApiSettings settings)
	{
		return createEpgLoadable((EPGSettings) settings);
	}

	public Uri buildEpgUri(String baseUrl, String token, String epgId, String channelId)
	{
		Uri uri;
		if(!TextUtils.isEmpty(channelId))
		{
			uri = buildChannelProgramsUri(baseUrl, token, channelId);
		}
		else
		{
			uri = buildEpgEventsUri(baseUrl, token, epgId);
		}

		return uri;
	}

	public Uri buildEpgEventsUri(String baseUrl, String token, String epgId)
	{
		Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
		// appendPath percent-encodes each segment, so a slash inside token or epgId stays within
		// one segment.
		builder.appendPath("projects").appendPath(token)
				.appendPath("epgs").appendPath(epgId)
				.appendPath("3days_events");
		return builder.build();
	}

	public Uri buildChannelProgramsUri(String baseUrl, String token, String channelId)
	{
		Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
		builder.appendPath("projects").appendPath(token)
				.appendPath("channels").appendPath(channelId)
				.appendPath("3days_programs");
		return builder.build();
	}
}
