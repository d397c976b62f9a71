/*
 * Fetches ad avails for server-side ad insertion with a GET to the configured base URL and parses
 * the UTF-8 body into an AvailsResponse.
 */
package jp.melrovio.streaksplayer.streaks_api.request;

import android.net.Uri;
import android.os.Looper;

import com.google.android.exoplayer2.upstream.ParsingLoadable;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.io.InputStream;

import jp.melrovio.streaksplayer.ssai.api.ad.AdParser;
import jp.melrovio.streaksplayer.ssai.api.ad.AvailsResponse;
import jp.melrovio.streaksplayer.streaks_api.settings.StreaksApiSettings;

public class AdInfoRequest extends BaseRequest
{
	public AdInfoRequest(Looper looper)
	{
		super(looper);
	}

	@Override
	public AvailsResponse parse(Uri uri, InputStream inputStream) throws IOException
	{
		// Any parser exception is rethrown as an IOException, so the Loader in BaseRequest handles
		// it as a load error under the retry policy.
		try
		{
			return AdParser.parseAvails(Util.fromUtf8Bytes(Util.toByteArray(inputStream)));
		}
		catch(Exception e)
		{
			throw new IOException("SSAI向けadInfoのパースに失敗しました。", e);
		}
	}

	@Override
	public ParsingLoadable getLoadable(StreaksApiSettings streaksApiSettings)
	{
		// The base URL is used as is, with only the settings' parameters appended as a query.
		Uri uri = Uri.parse(streaksApiSettings.getBaseUrl());
		uri = appendParams(uri, streaksApiSettings.getParameters());
		return makeGetLoadable(uri.toString(), streaksApiSettings);
	}
}
