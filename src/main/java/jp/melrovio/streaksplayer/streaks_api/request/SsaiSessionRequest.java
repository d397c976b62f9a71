/*
 * Opens a server-side ad insertion session by POSTing a JSON body built from the settings' custom
 * data, custom tag and extras. The response is parsed from UTF-8 into a list of session responses.
 * The URL is projects/{project}/medias/{media}/ssai/session under the configured or default base.
 */
package jp.melrovio.streaksplayer.streaks_api.request;

import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.exoplayer2.upstream.ParsingLoadable;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.melrovio.streaksplayer.ssai.api.session.SsaiSessionResponse;
import jp.melrovio.streaksplayer.streaks_api.settings.ContentSettings;
import jp.melrovio.streaksplayer.streaks_api.settings.StreaksApiSettings;

import org.json.JSONObject;

public class SsaiSessionRequest extends BaseRequest
{

	public SsaiSessionRequest(Looper looper)
	{
		super(looper);
	}

	@Override
	public List parse(Uri uri, InputStream inputStream) throws IOException
	{
		try
		{
			return SsaiSessionResponse.parseList(Util.fromUtf8Bytes(Util.toByteArray(inputStream)));
		}
		catch(Exception e)
		{
			throw new IOException("SsaiSessionのパースに失敗しました。", e);
		}
	}

	public ParsingLoadable createSsaiSessionLoadable(ContentSettings settings)
	{
		String baseUrl = settings.getBaseUrl();
		Uri uri = buildSessionUri(baseUrl == null ? "https://ssai.api.video-platform.example/v1" : baseUrl,
				settings.getProjectId(), settings.getMediaId());
		uri = appendParams(uri, settings.getParameters());
		JSONObject body = buildSessionBody(settings.getCustomData(), settings.getCustomTag(), settings.getExtras());

		// The body is always sent; if building it stopped partway, buildSessionBody still returns
		// whatever it had filled in.
		return makePostLoadable(uri.toString(), settings, body.toString());
	}

	@Override
	public ParsingLoadable getLoadable(StreaksApiSettings settings)
	{
		return createSsaiSessionLoadable((ContentSettings) settings);
	}

	public Uri buildSessionUri(String baseUrl, String token, String mediaId)
	{
		Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
		// Unlike the other requests, this one appends the project id as given, without encoding,
		// and the media id as well.
		builder.appendPath("projects").appendEncodedPath(token)
				.appendPath("medias").appendEncodedPath(mediaId)
				.appendPath("ssai").appendPath("session");
		return builder.build();
	}

	/**
	 * Produces {"id": id, "token": token, "ads_params": {...}}. A null token becomes "", and a
	 * null id leaves the id key out, because JSONObject.put removes a key given null. In
	 * adsParams, empty or null keys are skipped and null values become "", so {"k": null, "": "x"}
	 * yields {"k": ""}.
	 */
	private JSONObject buildSessionBody(String id, String token, Map<String, String> adsParams)
	{
		JSONObject body = new JSONObject();
		try
		{
			body.put("id", id);
			if(token == null)
			{
				token = "";
			}
			body.put("token", token);
			JSONObject adsParamsObject = new JSONObject();
			if(adsParams != null)
			{
				Set<String> keys = adsParams.keySet();
				for(String key : keys)
				{
					if(TextUtils.isEmpty(key))
					{
						continue;
					}
					String value = adsParams.get(key);
					if(value == null)
					{
						value = "";
					}
					adsParamsObject.put(key, value);
				}
			}
			body.put("ads_params", adsParamsObject);
		}
		catch(Exception ignore)
		{
		}
		return body;
	}
}
