/*
 * Subclasses supply getLoadable, usually through makeGetLoadable or makePostLoadable, and parse,
 * which the loadable calls on the Loader's thread with the response stream. getModel starts one
 * Loader per call and returns a LoaderHandle for cancelling. It posts the outcome to
 * resultCallback on handler's thread: success with the parsed object, or failure once the Loader
 * gives up. makeHeaders is the override point for extra request headers, and both loadable
 * builders apply it the same way.
 */
package jp.melrovio.streaksplayer.streaks_api.request;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.Loader;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.ParsingLoadable;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import jp.melrovio.streaksplayer.streaks_api.StreaksLoadErrorPolicy;
import jp.melrovio.streaksplayer.streaks_api.settings.StreaksApiSettings;
import jp.melrovio.streaksplayer.util.STRUtil;

/**
 * Common base for API requests: builds an HTTP loadable, runs it on a Loader and posts the
 * parsed result or failure to the handler's looper.
 */
public abstract class BaseRequest<T> implements ParsingLoadable.Parser
{
	public static final String TAG = "f";

	/**
	 * Every result and failure notification is posted here, so callbacks run on this looper's
	 * thread rather than on the loading thread.
	 */
	protected final Handler handler;

	protected StreaksLoadErrorPolicy errorHandlingPolicy;

	public BaseRequest(Looper looper)
	{
		// A null looper falls back to the main looper.
		handler = new Handler(looper == null ? Objects.requireNonNull(Looper.getMainLooper()) : looper);
		errorHandlingPolicy = new StreaksLoadErrorPolicy(2);
	}

	@Override
	public abstract Object parse(Uri uri, InputStream inputStream) throws IOException;

	private void notifySuccess(ResultCallback resultCallback, Object result)
	{
		if(resultCallback != null)
		{
			handler.post(() -> resultCallback.onSuccess(result));
		}
	}

	private void notifyFailure(ResultCallback resultCallback, Exception e)
	{
		if(resultCallback != null)
		{
			handler.post(() -> resultCallback.onFail(e));
		}
	}

	protected Uri appendParams(Uri baseUri, Map<String, String> paramMap)
	{
		if(paramMap != null && !paramMap.isEmpty())
		{
			Uri.Builder builder = baseUri.buildUpon();
			Set<String> keys = paramMap.keySet();
			for(String key : keys)
			{
				builder.appendQueryParameter(key, paramMap.get(key));
			}
			return builder.build();
		}
		return baseUri;
	}

	/**
	 * 指定したAPIを非同期に呼び出します。
	 *
	 * @param settings       リクエスト時のパラメータを保持する{@link StreaksApiSettings}
	 * @param resultCallback 結果の通知先
	 * @return リクエストのハンドル
	 */
	public LoaderHandle getModel(StreaksApiSettings settings, ResultCallback resultCallback)
	{
		final String tag = getClass().getSimpleName();

		// getLoadable is the subclass hook; an exception it throws escapes getModel, because this
		// call sits outside the try.
		ParsingLoadable loadable = getLoadable(settings);
		// The loader's thread name includes the class name and the data spec's URI when a
		// data spec exists.
		final Loader loader = new Loader("Loader:" + this.getClass().getSimpleName() + "-" + (loadable.dataSpec != null ? loadable.dataSpec.uri : ""));
		try
		{
			Loader.Callback<ParsingLoadable<?>> callback = new Loader.Callback<ParsingLoadable<?>>()
			{
				@Override
				public void onLoadCompleted(ParsingLoadable<?> loadable, long elapsedRealtimeMs, long loadDurationMs)
				{
					// Each Loader serves one load, so it is released as soon as that load
					// finishes, before the result is posted.
					loader.release();
					notifySuccess(resultCallback, loadable.getResult());
				}

				// Cancellation, as done by LoaderHandle.cancel, notifies resultCallback of
				// nothing, so a cancelled request ends with neither onSuccess nor onFail.
				@Override
				public void onLoadCanceled(ParsingLoadable<?> loadable, long elapsedRealtimeMs, long loadDurationMs, boolean released)
				{
				}

				@Override
				public Loader.LoadErrorAction onLoadError(ParsingLoadable<?> loadable, long elapsedRealtimeMs, long loadDurationMs, IOException error, int errorCount)
				{
					// Wraps the failed attempt in the event info the retry policy expects;
					// errorCount counts the failures of this loadable so far.
					LoadEventInfo loadEventInfo = new LoadEventInfo(loadable.loadTaskId, loadable.dataSpec, loadable.getUri(), loadable.getResponseHeaders(), elapsedRealtimeMs, loadDurationMs, loadable.bytesLoaded());
					MediaLoadData mediaLoadData = new MediaLoadData(loadable.type);
					LoadErrorHandlingPolicy.LoadErrorInfo errorInfo =
							new LoadErrorHandlingPolicy.LoadErrorInfo(loadEventInfo, mediaLoadData, error, errorCount);
					long retryDelayMs = errorHandlingPolicy.getRetryDelayMsFor(errorInfo);
					// a delay of "time unset" means no further retry
					boolean isFatal = retryDelayMs == C.TIME_UNSET;

					// Checked 100 ms later on handler's thread. Loader.maybeThrowError throws once
					// the load has failed fatally or the loadable has passed its minimum retry
					// count, and only then are the loader released and the failure posted. While
					// retries remain, it throws nothing and this check does nothing.
					handler.postDelayed(() -> {
						try
						{
							loader.maybeThrowError();
						}
						catch(Exception e)
						{
							loader.release();
							notifyFailure(resultCallback, e);
						}
					}, 100);

					// A policy delay becomes a retry after that many milliseconds, and the error
					// count is kept because resetting it is false.
					return isFatal ? Loader.DONT_RETRY_FATAL : Loader.createRetryAction(false, retryDelayMs);
				}
			};
			// The policy's minimum retry count becomes the task's default, which the no-argument
			// maybeThrowError above compares against the error count.
			int minRetryCount = errorHandlingPolicy.getMinimumLoadableRetryCount(10001);
			loader.startLoading(loadable, callback, minRetryCount);
		}
		catch(Exception e)
		{
			// A synchronous failure to start is reported through resultCallback like a load
			// failure.
			loader.release();
			notifyFailure(resultCallback, e);
		}

		// The handle wraps the same Loader whichever way startLoading went.
		return new LoaderHandle(loader);
	}

	public abstract ParsingLoadable getLoadable(StreaksApiSettings readableMap);

	protected ParsingLoadable makeGetLoadable(String connectionUrl, StreaksApiSettings streaksApiSettings)
	{
		String userAgent = streaksApiSettings.getUserAgent();
		boolean isEmptyUserAgent = TextUtils.isEmpty(userAgent);
		// A null or empty user agent from the settings is replaced by the library default.
		if(isEmptyUserAgent)
		{
			userAgent = STRUtil.getDefaultUserAgent(null);
		}

		DefaultHttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory()
				.setUserAgent(userAgent)  // UA設定
				.setConnectTimeoutMs(streaksApiSettings.getConnectTimeoutMs())        //接続タイムアウト
				.setReadTimeoutMs(streaksApiSettings.getReadTimeoutMs())        //リードタイムアウト
				.setAllowCrossProtocolRedirects(streaksApiSettings.isFollowRedirects());    //リダイレクトを許可するか

		// A new data source is created per loadable, so the headers set below apply only to this
		// request.
		final HttpDataSource streaksDataSource = dataSourceFactory.createDataSource();

		// Headers with null values are skipped. A null map, which the base makeHeaders returns for
		// null settings, adds no headers.
		Map<String, String> headers = makeHeaders(streaksApiSettings);
		if(headers != null)
		{
			for(String key : headers.keySet())
			{
				String value = headers.get(key);
				if(value == null) continue;
				streaksDataSource.setRequestProperty(key, value);
			}
		}

		// HTTP method code 1 is DataSpec's GET; the POST builder below uses 2.
		DataSpec dataSpec = new DataSpec.Builder()
				.setUri(connectionUrl)
				.setHttpMethod(1)
				.setFlags(1)
				.build();
		// The parser is this request's parse, so the subclass decides the result type of the
		// loadable.
		return new ParsingLoadable<>(
				streaksDataSource,
				dataSpec,
				10001,
				this::parse);
	}

	/**
	 * 生成されたHttp接続のヘッダを生成します。
	 * 子クラス内ではこのメソッドをオーバーライドして独自のヘッダを生成して下さい。
	 *
	 * @return リクエストに追加するヘッダのマップ
	 */
	protected Map<String, String> makeHeaders(StreaksApiSettings streaksApiSettings)
	{
		Map<String, String> headers;
		// Null settings give a null map. Otherwise the result is a fresh map that holds
		// X-Streaks-Client only when the settings define it, so subclasses can add entries.
		if(streaksApiSettings == null)
		{
			headers = null;
		}
		else
		{
			headers = new HashMap<>();
			if(streaksApiSettings.getStreaksClient() != null)
			{
				headers.put("X-Streaks-Client", streaksApiSettings.getStreaksClient());
			}
		}
		return headers;
	}

	protected ParsingLoadable makePostLoadable(String connectionUrl, StreaksApiSettings streaksApiSettings, String postBody)
	{
		String userAgent = streaksApiSettings.getUserAgent();
		boolean isEmptyUserAgent = TextUtils.isEmpty(userAgent);
		if(isEmptyUserAgent)
		{
			userAgent = STRUtil.getDefaultUserAgent(null);
		}

		DefaultHttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory()
				.setUserAgent(userAgent)  // UA設定
				.setConnectTimeoutMs(streaksApiSettings.getConnectTimeoutMs())        //接続タイムアウト
				.setReadTimeoutMs(streaksApiSettings.getReadTimeoutMs())        //リードタイムアウト
				.setAllowCrossProtocolRedirects(streaksApiSettings.isFollowRedirects());    //リダイレクトを許可するか

		final HttpDataSource streaksDataSource = dataSourceFactory.createDataSource();

		Map<String, String> headers = makeHeaders(streaksApiSettings);
		if(headers != null)
		{
			for(String key : headers.keySet())
			{
				String value = headers.get(key);
				if(value == null) continue;
				streaksDataSource.setRequestProperty(key, value);
			}
		}
		// A null postBody leaves the body null, and the JSON content type is set either way. A
		// failure in either step is swallowed, so the request is still built.
		byte[] postBodyBytes = null;
		try
		{
			if(postBody != null)
			{
				postBodyBytes = Util.getUtf8Bytes(postBody);
			}
			streaksDataSource.setRequestProperty("Content-Type", "application/JSON; charset=utf-8");
		}
		catch(Exception ignore)
		{
		}
		DataSpec dataSpec = new DataSpec.Builder()
				.setUri(connectionUrl)
				.setHttpMethod(2)
				.setHttpBody(postBodyBytes)
				.setFlags(1)
				.build();
		return new ParsingLoadable<>(
				streaksDataSource,
				dataSpec,
				10001,
				this::parse);
	}

	/**
	 * BaseRequest uses this interface raw, so onSuccess receives whatever parse returned, as a
	 * plain Object.
	 */
	public interface ResultCallback<T>
	{
		void onSuccess(T result);

		void onFail(Exception error);
	}

	public interface Callback<T> extends ResultCallback<T> { }

	public static class LoaderHandle
	{

		private final Loader loader;

		public LoaderHandle(Loader loader)
		{
			this.loader = loader;
		}

		/**
		 * Only a load still running is cancelled; the loader is released in every case, even if
		 * getModel has already released it.
		 */
		public void cancel()
		{
			if(loader.isLoading())
			{
				loader.cancelLoading();
			}
			loader.release();
		}
	}
}
