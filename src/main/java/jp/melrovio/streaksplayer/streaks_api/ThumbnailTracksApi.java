/*
 * Polls a tracks endpoint through the inherited fetcher, picks the thumbnail track sources out of
 * each result and feeds them to one lazily created STRThumbnailLoader. Parsed thumbnails go to
 * every registered TracksCallback through thumbnailListener. Request failures, empty results and
 * thumbnail parse failures all go through notifyFailed, which posts onGetModelFailed on the
 * handler. stop tears down the loader, so the next successful poll creates a fresh one.
 */
package jp.melrovio.streaksplayer.streaks_api;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.melrovio.streaksplayer.model.STRTracks;
import jp.melrovio.streaksplayer.streaks_api.callbacks.StreaksApiCallback;
import jp.melrovio.streaksplayer.streaks_api.request.BaseRequest;
import jp.melrovio.streaksplayer.streaks_api.request.TracksRequest;
import jp.melrovio.streaksplayer.thumbnail.STRThumbnail;
import jp.melrovio.streaksplayer.thumbnail.STRThumbnailLoader;

public class ThumbnailTracksApi extends PollingFetcher
{
	public static final int DEFAULT_CODE = 0;

	private STRThumbnailLoader thumbnailLoader;

	private final BaseRequest.ResultCallback tracksCallback = new BaseRequest.ResultCallback()
	{
		@Override
		public void onSuccess(Object result)
		{
			handleTracks((STRTracks) result);
		}

		@Override
		public void onFail(Exception e)
		{
			int code = ThumbnailTracksApi.DEFAULT_CODE;
			notifyFailed(e);
		}

		public void handleTracks(STRTracks tracks)
		{
			// A null result is reported like a request failure, with an IllegalStateException, and
			// no loader is started.
			if(tracks == null)
			{
				int code = ThumbnailTracksApi.DEFAULT_CODE;
				notifyFailed(new IllegalStateException("取得結果が空です。"));
				return;
			}

			List<String> urls = new ArrayList<>();
			for(STRTracks.STRTrack track : tracks.getTracks())
			{
				// Only tracks whose type equals "thumbnails" contribute their src. Null entries
				// and other types are skipped, so the array passed on may be empty.
				if(track == null || !"thumbnails".equals(track.getType())) continue;
				urls.add(track.getSrc());
			}

			// The loader and its single listener registration are created once and reused across
			// polls until stop clears the field.
			if(thumbnailLoader == null)
			{
				thumbnailLoader = new STRThumbnailLoader();
				thumbnailLoader.addListener(thumbnailListener);
			}
			thumbnailLoader.execute(urls.toArray(new String[0]));
		}
	};

	private final STRThumbnailLoader.STRThumbnailListener thumbnailListener = new STRThumbnailLoader.STRThumbnailListener()
	{
		@Override
		public void onParseFinished(STRThumbnail thumbnail)
		{
			// Delivered directly on the loader's callback thread, not posted to handler as
			// failures are. Iterating the copy-on-write list walks a snapshot, so callbacks added
			// or removed meanwhile do not disturb the loop.
			for(StreaksApiCallback.TracksCallback callback : (CopyOnWriteArrayList<StreaksApiCallback.TracksCallback>) callbacks)
			{
				callback.onThumbnailUpdated(thumbnail);
			}
		}

		@Override
		public void onParseFailed(Exception e, String src)
		{
			int code = ThumbnailTracksApi.DEFAULT_CODE;
			notifyFailed(e);
		}
	};

	@Override
	public void stop()
	{
		super.stop();
		// Cancel, detach the listener and clear the field, so the next tracks result builds a new
		// loader with a fresh registration.
		if(thumbnailLoader != null)
		{
			thumbnailLoader.cancel();
			thumbnailLoader.removeListener(thumbnailListener);
			thumbnailLoader = null;
		}
	}

	@Override
	TracksRequest createRequest()
	{
		// Requests are bound to the same looper as handler, so their results arrive on the thread
		// that also runs notifyFailed's posts.
		return new TracksRequest(handler.getLooper());
	}

	@Override
	BaseRequest.ResultCallback getCallback()
	{
		return tracksCallback;
	}

	private void notifyFailed(Exception e)
	{
		for(StreaksApiCallback.TracksCallback callback : (CopyOnWriteArrayList<StreaksApiCallback.TracksCallback>) callbacks)
		{
			handler.post(() -> callback.onGetModelFailed(e));
		}
	}
}
