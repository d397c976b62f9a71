/*
 * Fetches the configured base URL with its query parameters and returns the response body as text.
 */
package jp.melrovio.streaksplayer.streaks_api.request;

import android.net.Uri;
import android.os.Looper;

import com.google.android.exoplayer2.upstream.ParsingLoadable;
import com.google.android.exoplayer2.util.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import jp.melrovio.streaksplayer.streaks_api.settings.StreaksApiSettings;

public class StringRequest extends BaseRequest
{
	public StringRequest(Looper looper)
	{
		super(looper);
	}

	@Override
	public String parse(Uri uri, InputStream inputStream) throws IOException
	{
		// Decoded with the platform default charset, because no charset is given to the reader.
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
		StringBuilder sb = new StringBuilder();
		try
		{
			String line;
			// Each line is trimmed, and lines are joined with \n with no trailing newline. For
			// example, "  a \r\n b\n" gives "a\nb", and an empty body gives "". Blank lines before
			// the first non-empty line vanish, because no separator is added while the builder is
			// still empty.
			while((line = reader.readLine()) != null)
			{
				line = line.trim();
				if(sb.length() != 0) sb.append("\n");
				sb.append(line);
			}
		}
		catch(Exception e)
		{
			throw new IOException("結果のパースに失敗しました。", e);
		}
		finally
		{
			// The reader, and with it the response stream, is closed whether or not reading
			// failed.
			Util.closeQuietly(reader);
		}

		return sb.toString();
	}

	@Override
	public ParsingLoadable getLoadable(StreaksApiSettings streaksApiSettings)
	{
		Uri uri = Uri.parse(streaksApiSettings.getBaseUrl());
		uri = appendParams(uri, streaksApiSettings.getParameters());
		return makeGetLoadable(uri.toString(), streaksApiSettings);
	}
}
