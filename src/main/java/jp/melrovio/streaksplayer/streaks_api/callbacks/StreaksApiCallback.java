/*
 * Defines the listener types for the API fetchers. A base interface has two methods that default
 * to no-ops, and each sub-interface adds the typed result method for one API, so implementers
 * override only what they need.
 */
package jp.melrovio.streaksplayer.streaks_api.callbacks;

import java.util.List;

import jp.melrovio.streaksplayer.model.STREPG;
import jp.melrovio.streaksplayer.model.STREPGEvent;
import jp.melrovio.streaksplayer.model.STRLiveInfo;
import jp.melrovio.streaksplayer.model.STRMedia;
import jp.melrovio.streaksplayer.thumbnail.STRThumbnail;

/**
 * 各種APIの呼び出し完了時に呼び出されるコールバック。
 * 各APIに適したサブインタフェースの実装を使用してください。
 */
public interface StreaksApiCallback
{
	/**
	 * 取得データの処理を行います。
	 */
	@Deprecated
	default void onGetModel(String result) {}

	/**
	 * 取得データの処理中に例外が発生した場合に呼び出されます。
	 */
	default void onGetModelFailed(Exception e) {}

	/**
	 * APIのコールバック。取得したデータをSTRMedia型で受け取ります。
	 */
	interface PlaybackApiCallback extends StreaksApiCallback
	{
		void onGetMedia(STRMedia media);
	}

	/**
	 * APIのコールバック。取得したデータをSTRLiveInfo型で受け取ります。
	 */
	interface LiveInfoCallback extends StreaksApiCallback
	{
		void onGetInfo(STRLiveInfo info);
	}

	/**
	 * APIのコールバック。List<?>型で受け取ります。
	 */
	interface ListCallback extends StreaksApiCallback
	{
		/**
		 * Takes a raw List, so the element type is fixed only by whatever produced the list, not
		 * by this signature.
		 */
		void onResult(List list);
	}

	/**
	 * TracksAPIのコールバック。取得したサムネイルデータを受け取ります。
	 */
	interface TracksCallback extends StreaksApiCallback
	{
		/**
		 * ThumbnailTracksApi calls this once per parsed thumbnail from its loader listener without
		 * posting to a handler, while its failures reach onGetModelFailed through handler posts.
		 */
		void onThumbnailUpdated(STRThumbnail thumbnail);
	}

	/**
	 * EPGAPIのコールバック。取得・更新したモデルを受け取ります。
	 */
	interface EPGCallback extends StreaksApiCallback
	{
		/**
		 * EPGのAPIから新しいリソースを取得した時に呼び出されます。
		 */
		void onModelUpdated(STREPG model);
		/**
		 * EPGのAPIから番組内容を取得・更新した時に呼び出されます。
		 */
		<T extends STREPGEvent> void onProgramUpdated(T currentEvent);
		/**
		 * 番組が進行し、次の番組に移った時に呼び出されます。
		 */
		<T extends STREPGEvent> void onProgramChanged(T currentEvent);
	}
}
