/*
 * Turns a TracksSettings into a GET loadable for one media's tracks endpoint and parses the JSON
 * reply into STRTracks. createTracksLoadable picks the base URL, builds the path with
 * buildTracksUri, and passes the result to the inherited helpers appendParams (for the query
 * parameters) and makeGetLoadable. makeHeaders overrides the inherited hook so that the API key
 * header is added on top of the inherited headers. The loader later calls parse with the response
 * stream.
 */
package jp.melrovio.streaksplayer.streaks_api.request;

import android.net.Uri;
import android.os.Looper;

import com.google.android.exoplayer2.upstream.ParsingLoadable;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import jp.melrovio.streaksplayer.model.STRTracks;
import jp.melrovio.streaksplayer.streaks_api.settings.StreaksApiSettings;
import jp.melrovio.streaksplayer.streaks_api.settings.TracksSettings;

import org.json.JSONObject;

public class TracksRequest extends BaseRequest {
	
	public TracksRequest(final Looper looper) {
		super(looper);
	}
	
	//====================
	// Public methods
	//====================
	
	public ParsingLoadable createTracksLoadable(final TracksSettings settings) {
		String baseUrl = settings.getBaseUrl();
		// A null base URL falls back to a fixed default endpoint; an empty string is kept as
		// given.
		if (baseUrl==null) baseUrl = "https://data.api.player.example/v1";
		return makeGetLoadable(appendParams(buildTracksUri(baseUrl, settings.getProjectId(), settings.getMediaId()), settings.getParameters()).toString(), settings);
	}
	
	@Override
	public ParsingLoadable getLoadable(final StreaksApiSettings settings) {
		// The cast throws ClassCastException for any other settings type, so callers must pass a
		// TracksSettings.
		return createTracksLoadable((TracksSettings)settings);
	}

	@Override
	protected Map makeHeaders(final StreaksApiSettings settings) {
		// Routes the inherited hook to the TracksSettings overload below, casting the same way
		// getLoadable does.
		return makeHeaders((TracksSettings) settings);
	}
	
	protected Map makeHeaders(final TracksSettings settings) {
		final Map<String, String> headers = super.makeHeaders(settings);
		// The API key header is sent only when a key is set; otherwise the inherited headers go
		// out unchanged.
		if (settings.getApiKey()!=null) {
			headers.put("X-Streaks-Api-Key", settings.getApiKey());
		}		
		return headers;
	}

	@Override
	public STRTracks parse(final Uri uri, final InputStream is) throws IOException {
		try {
			// Reads the whole stream into memory and decodes it as UTF-8 before parsing, so the
			// body must be a single JSON object.
			return STRTracks.parse(new JSONObject(Util.fromUtf8Bytes(Util.toByteArray(is))));
		} catch (final Exception e) {
			// Any failure, including a JSON syntax error, is rethrown as an IOException with the
			// cause attached, so the loader sees one error type.
			throw new IOException("STRTracksのパースに失敗しました。", e);
		}
	}
	
	//====================
	// Private methods
	//====================
	
	private Uri buildTracksUri(final String baseUrl, final String projectId, final String mediaId) {
		final Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
		// For a base ending in /v1, project p1 and media m1, this yields
		// /v1/projects/p1/medias/m1/tracks. The project ID is percent-encoded, but the media ID is
		// inserted as is, so a slash in it adds path segments.
		builder.appendPath("projects").appendPath(projectId)
				.appendPath("medias").appendEncodedPath(mediaId)
				.appendPath("tracks");
		return builder.build();
	}
}
