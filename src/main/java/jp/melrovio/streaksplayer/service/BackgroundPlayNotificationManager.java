/*
 * Shows a media-style notification and keeps a MediaSessionCompat up to date for one
 * STRPlayBackController at a time. Player listener events record the state, refresh the session's
 * metadata and playback state, and queue a rebuild on a main-looper Handler; handleMessage then
 * builds the notification and posts it, or cancels it. Notification buttons fire package-limited
 * broadcasts that NotificationReceiver routes to an STRControlDispatcher; the receiver is
 * registered on the first post and unregistered on cancel. Nothing is shown until
 * changeShowNotification(true) is called, and setPlaybackController must run on the main thread.
 * Large icons can arrive later through BitmapCallback, and stale ones are discarded by identifier.
 */
package jp.melrovio.streaksplayer.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.android.exoplayer2.StreaksPlaybackException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

import jp.melrovio.streaksplayer.R;
import jp.melrovio.streaksplayer.player.STRControlDispatcher;
import jp.melrovio.streaksplayer.player.STRPlayBackController;
import jp.melrovio.streaksplayer.player.STRPlayerListener;

/**
 * バックグランド再生をおこなう場合の各種設定を行うクラス<br>
 * 利用する場合は {@link NotificationDescriptionAdapter} を実装してください.
 * 詳細説明は {@link NotificationDescriptionAdapter} のそれぞれのメソッドをご参照ください.
 */
public class BackgroundPlayNotificationManager {
  private static final String TAG = BackgroundPlayNotificationManager.class.getSimpleName();

  /**
   * Broadcast actions carried by the notification buttons; each is added to intentFilter and
   * matched in NotificationReceiver.onReceive.
   */
  private static final String ACTION_FAST_FORWARD = "jp.melrovio.streaksplayer.background.fast_forward";
  private static final String ACTION_REWIND = "jp.melrovio.streaksplayer.background.rewind";
  private static final String ACTION_PLAY = "jp.melrovio.streaksplayer.background.play";
  private static final String ACTION_PAUSE = "jp.melrovio.streaksplayer.background.pause";
  private static final String ACTION_STOP = "jp.melrovio.streaksplayer.background.stop";
  private static final String ACTION_SKIP_NEXT = "jp.melrovio.streaksplayer.background.skip_next";
  private static final String ACTION_SKIP_PREVIOUS = "jp.melrovio.streaksplayer.background.skip_previous";
  /**
   * Not a key of playbackActions, so it is never a button; it is fired by the MediaStyle cancel
   * button and by the delete intent when the user dismisses the notification.
   */
  private static final String ACTION_DISMISS = "jp.melrovio.streaksplayer.background.dismiss";

  /**
   * メインスレッドで通知の表示・削除とメディアセッションの更新を処理するハンドラ.
   */
  private final Handler uiHandler;

  /**
   * Used for string lookup, PendingIntent creation and registering and unregistering the receiver.
   */
  private final Context context;
  private final String channelId;
  private final int notificationId;
  private int smallIconResourceId;
  /**
   * Queried on every rebuild for the content intent, the texts and the large icon.
   */
  private NotificationDescriptionAdapter descriptionAdapter;
  private final NotificationManagerCompat notificationManager;
  /**
   * Holds every key of playbackActions plus ACTION_DISMISS, and is built once in the constructor.
   */
  private final IntentFilter intentFilter;
  private final NotificationReceiver notificationReceiver;
  private final PendingIntent dismissPendingIntent;
  /**
   * Created in the constructor; its token is attached to the notification only when seekable is
   * true and color is 0.
   */
  @Nullable
  private MediaSessionCompat mediaSession;
  private MediaSessionCallback mediaSessionCallback;

  /**
   * Offsets used by fastForward and rewind; a value of 0 or less turns that button into a no-op.
   */
  private long fastForwardMs = 10000L;
  private long rewindMs = 10000L;
  /**
   * Besides tinting, a value of 0 is the condition under which the session token is attached in
   * createNotification.
   */
  private int color = 0;
  /**
   * Reported to the media session only while playbackState is READY(3); otherwise the session gets
   * speed 0.
   */
  private float speed = 1.0F;
  /**
   * Decides the button set, whether the chronometer runs, whether the session token is attached,
   * and whether MediaSessionCallback.onPause acts.
   */
  private boolean seekable = true;
  private boolean hasNext = false;
  private boolean hasPrevious = false;
  private boolean stoppable = true;
  private boolean useChronometer = true;
  /**
   * Checked first in showNotification, so no notification is posted until
   * changeShowNotification(true).
   */
  private boolean isShowNotification = false;
  // 1:IDLE 2:BUFFERING 3:READY 4:ENDED
  private int playbackState = 1;
  /**
   * Last playWhenReady from the listener; getActions and isOngoing read controller.isPlaying()
   * instead, so the two can differ.
   */
  private boolean isPlay = false;

  @Nullable
  private STRPlayBackController strPlayBackController;
  @Nullable
  private NotificationCallback notificationCallback;
  /**
   * Reused across rebuilds while the action list stays the same; set to null when
   * createNotification returns null for IDLE or ENDED.
   */
  private NotificationCompat.Builder builder;
  /**
   * Incremented each time the adapter is asked for a large icon. Example: requests 1 and 2 go out,
   * and a bitmap from callback 1 arriving later is dropped because it no longer matches.
   */
  private int bitmapIdentifier;
  private List<NotificationCompat.Action> lastActions;
  /**
   * Defaults to MyControlDispatcher; replacing it affects later button and session callbacks and
   * triggers no rebuild.
   */
  @Nonnull
  private STRControlDispatcher controlDispatcher;
  private final Map<String, NotificationCompat.Action> playbackActions;
  /**
   * Last player error; cleared by any state change to a value other than IDLE(1), and it turns the
   * session state into STATE_ERROR.
   */
  private StreaksPlaybackException exception;

  /**
   * True from the first successful notify until cancelNotification; it also tracks whether the
   * receiver is registered, so register and unregister stay paired.
   */
  private boolean isNotificationStarted;

  /**
   * Message codes handled by handleMessage on the main looper.
   */
  private static final int MSG_POST_NOTIFICATION = 0;
  private static final int MSG_POST_NOTIFICATION_BITMAP = 1;
  private static final int MSG_POST_DELETE_NOTIFICATION = 2;
  private static final int MSG_POST_UPDATE_SESSION = 3;

  private static final int BASE_MEDIA_SESSION_FLAGS =
      MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS |
          MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS;

  /**
   * コンストラクタ<br>
   *
   * @param context                   コンテキスト
   * @param channelId                 通知チャンネルID
   * @param channelName               通知チャンネル名の文字列リソースID
   * @param channelDescription        通知チャンネル説明の文字列リソースID(0の場合は設定しない)
   * @param notificationId            通知ID
   * @param smallIconResourceId       通知の小アイコンのリソースID
   * @param notificationDesctiprition 表示するタイトルやアイコンなどの指定<br>詳細は{@link NotificationDescriptionAdapter}参照
   * @param notificationCallback      通知の開始・更新・終了のイベント通知
   */
  public BackgroundPlayNotificationManager(Context context, String channelId, int channelName,
                                           int channelDescription, int notificationId,
                                           int smallIconResourceId,
                                           @Nonnull NotificationDescriptionAdapter notificationDesctiprition,
                                           @Nonnull NotificationCallback notificationCallback) {
    this.context = context;
    this.channelId = channelId;
    this.notificationId = notificationId;
    this.smallIconResourceId = smallIconResourceId;
    this.descriptionAdapter = notificationDesctiprition;
    this.notificationManager = NotificationManagerCompat.from(context);
    this.notificationCallback = notificationCallback;
    this.uiHandler = new Handler(Looper.getMainLooper(), this::handleMessage);
    this.controlDispatcher = new MyControlDispatcher();
    // playbackActions must exist before the loop below copies its keys into intentFilter.
    this.playbackActions = createPlaybackActions();

    this.dismissPendingIntent = createBroadcastIntent(context, ACTION_DISMISS);
    this.intentFilter = new IntentFilter();
    for (String action : playbackActions.keySet()) {
      intentFilter.addAction(action);
    }
    intentFilter.addAction(ACTION_DISMISS);
    this.notificationReceiver = new NotificationReceiver();
    // The session's playback state stays unset until a player event or setSpeed triggers
    // updateMediaSession.
    this.mediaSession = new MediaSessionCompat(context, "media_session");
    mediaSession.setFlags(BASE_MEDIA_SESSION_FLAGS);
    mediaSessionCallback = new MediaSessionCallback();
    mediaSession.setCallback(mediaSessionCallback);
    // On API levels below 26 this does nothing, because channels do not exist there.
    createNotificationChannel(context, channelId, channelName, channelDescription);
  }

  /**
   * Both branches go through uiHandler, so show and hide requests run on the main thread in the
   * order they were posted. Showing can still produce no notification when the player is IDLE or
   * ENDED.
   */
  public void changeShowNotification(boolean isShow) {
    this.isShowNotification = isShow;
    if (!isShow) {
      postDeleteNotification();
    } else {
      postNotification();
    }

  }

  /**
   * Like the other setters, returns early when nothing changed; invalidate reposts only while a
   * notification is already shown.
   */
  public void setColor(int color) {
    if (this.color == color) return;
    this.color = color;
    invalidate();
  }

  public void setControlDispatcher(@Nonnull STRControlDispatcher controlDispatcher) {
    this.controlDispatcher = controlDispatcher;
  }

  public void setFastForwardMs(long fastForwardMs) {
    if (this.fastForwardMs == fastForwardMs) return;
    this.fastForwardMs = fastForwardMs;
    invalidate();
  }

  public void setHasNext(boolean hasNext) {
    if (this.hasNext == hasNext) {
      return;
    }
    this.hasNext = hasNext;
    invalidate();
  }

  public void setHasPrevious(boolean hasPrevious) {
    if (this.hasPrevious == hasPrevious) return;
    this.hasPrevious = hasPrevious;
    invalidate();
  }

  /**
   * With null, the current notification is cancelled; otherwise a new listener from
   * getPlayerListener is attached to the controller.
   */
  public void setPlaybackController(STRPlayBackController strPlayBackController) {
    if (Looper.myLooper() != Looper.getMainLooper()) {
      throw new IllegalThreadStateException("メインスレッドで実行すること");
    }
    this.strPlayBackController = strPlayBackController;
    if (strPlayBackController == null) {
      cancelNotification();
    } else {
      strPlayBackController.addPlayerListener(getPlayerListener());
    }
  }

  public void setRewindMs(long rewindMs) {
    if (this.rewindMs == rewindMs) return;
    this.rewindMs = rewindMs;
    invalidate();
  }

  public void setSeekable(boolean seekable) {
    if (this.seekable == seekable) return;
    this.seekable = seekable;
    invalidate();
  }

  /**
   * Speed appears only in the session state, so this refreshes the session and not the
   * notification.
   */
  public void setSpeed(float speed) {
    if (this.speed == speed) return;
    this.speed = speed;
    postUpdateSession();
  }

  public void setStoppable(boolean stoppable) {
    if (this.stoppable == stoppable) return;
    this.stoppable = stoppable;
    invalidate();
  }

  public void setUseChronometer(boolean useChronometer) {
    if (this.useChronometer == useChronometer) return;
    this.useChronometer = useChronometer;
    invalidate();
  }

  /**
   * The isNotificationStarted guard keeps unregisterReceiver from running without a matching
   * registration, which Android rejects with IllegalArgumentException.
   */
  private void cancelNotification() {
    if (isNotificationStarted) {
      isNotificationStarted = false;
      notificationManager.cancel(notificationId);
      context.unregisterReceiver(notificationReceiver);
      if (this.notificationCallback != null) {
        this.notificationCallback.onNotificationCancelled(notificationId);
      }
    }
  }

  /**
   * All intents use request code 0. They stay distinct PendingIntents because their actions
   * differ, and setPackage limits delivery to this app. FLAG_IMMUTABLE is added from API 23.
   */
  private static PendingIntent createBroadcastIntent(
      Context context, String action) {
    Intent intent = new Intent(action).setPackage(context.getPackageName());
    int flags = Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0;
    return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | flags);
  }

  /**
   * Returns null for IDLE(1) or ENDED(4) and clears lastActions, which forces a fresh builder next
   * time. Otherwise it reuses or replaces the builder and fills in style, texts, icon and
   * chronometer.
   */
  private NotificationCompat.Builder createNotification(
      STRPlayBackController strPlayBackController,
      @Nullable NotificationCompat.Builder builder,
      @Nullable Bitmap largeIcon) {
    // IDLE(1) または ENDED(4) の場合は通知しない
    if (playbackState == 1 || playbackState == 4) {
      lastActions = null;
      return null;
    }

    // Names without an entry in playbackActions are skipped.
    List<String> actionNames = getActions(strPlayBackController);
    List<NotificationCompat.Action> actions = new ArrayList<>(actionNames.size());
    for (int i = 0, size = actionNames.size(); i < size; i++) {
      NotificationCompat.Action action = playbackActions.get(actionNames.get(i));
      if (action != null) {
        actions.add(action);
      }
    }
    // Actions come from the shared playbackActions map, so list equality compares the same
    // instances. Example: playing gives [REWIND, PAUSE, FAST_FORWARD, STOP]; pausing swaps PAUSE
    // for PLAY and a new builder is created, because addAction only appends.
    if (builder == null || !actions.equals(lastActions)) {
      builder = new NotificationCompat.Builder(context, channelId);
      this.lastActions = actions;
      for (int i = 0, size = actions.size(); i < size; i++) {
        builder.addAction(actions.get(i));
      }
    }
    androidx.media.app.NotificationCompat.MediaStyle mediaStyle =
        new androidx.media.app.NotificationCompat.MediaStyle();
    mediaStyle.setShowCancelButton(true);
    if (seekable) {
      if (this.mediaSession != null && this.color == 0) {
        mediaStyle.setMediaSession(this.mediaSession.getSessionToken());
      }
    }
    mediaStyle.setCancelButtonIntent(dismissPendingIntent);
    builder.setStyle(mediaStyle);
    builder.setDeleteIntent(dismissPendingIntent);
    builder
        .setSmallIcon(smallIconResourceId)
        .setPriority((NotificationCompat.PRIORITY_DEFAULT))
        .setColorized(true)
        .setColor(this.color)
        .setOngoing(true)
        .setAutoCancel(true);
    builder
        .setContentIntent(this.descriptionAdapter.getContentIntent())
        .setContentTitle(this.descriptionAdapter.getContentTitle())
        .setContentText(this.descriptionAdapter.getContentText())
        .setSubText(this.descriptionAdapter.getSubText());
    // A bitmap delivered through BitmapCallback is used as given. Otherwise the adapter is asked
    // again with a new identifier, which invalidates every earlier callback.
    builder.setLargeIcon(
        largeIcon == null
            ? this.descriptionAdapter.getLargeIcon(new BitmapCallback(++bitmapIdentifier))
            : largeIcon
    );
    // When is set to now minus the position, so the chronometer counts from the playback position.
    // Example: at position 30000 ms it shows 0:30 and counts up.
    if (useChronometer &&
        strPlayBackController.isPlaying() &&
        this.playbackState == 3 && this.seekable) {
      builder.setWhen(System.currentTimeMillis() - strPlayBackController.getCurrentMsPosition())
          .setShowWhen(true).setUsesChronometer(true);
    } else {
      builder.setShowWhen(false).setUsesChronometer(false);
    }

    return builder;
  }

  /**
   * IMPORTANCE_LOW; a description resource of 0 leaves the description unset.
   */
  private void createNotificationChannel(Context context, String id, int name, int description) {
    if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
      NotificationChannel channel = new NotificationChannel(
          id, context.getString(name), NotificationManager.IMPORTANCE_LOW);
      if (description != 0) {
        channel.setDescription(context.getString(description));
      }
      this.notificationManager.createNotificationChannel(channel);
    }
  }

  /**
   * Builds the seven button actions once; each one carries the broadcast intent for its own action
   * string.
   */
  private Map<String, NotificationCompat.Action> createPlaybackActions() {
    Map<String, NotificationCompat.Action> builder = new HashMap<>();
    builder.put(
        ACTION_PLAY,
        new NotificationCompat.Action(
            R.drawable.notification_play,
            context.getString(R.string.notification_title_play),
            createBroadcastIntent(context, ACTION_PLAY)));
    builder.put(
        ACTION_PAUSE,
        new NotificationCompat.Action(
            R.drawable.notification_pause,
            context.getString(R.string.notification_title_pause),
            createBroadcastIntent(context, ACTION_PAUSE)));
    builder.put(
        ACTION_REWIND,
        new NotificationCompat.Action(
            R.drawable.notification_rewind,
            context.getString(R.string.notification_title_rewind),
            createBroadcastIntent(context, ACTION_REWIND)));
    builder.put(
        ACTION_FAST_FORWARD,
        new NotificationCompat.Action(
            R.drawable.notification_fast_forward,
            context.getString(R.string.notification_title_fast_forward),
            createBroadcastIntent(context, ACTION_FAST_FORWARD)));
    builder.put(
        ACTION_SKIP_NEXT,
        new NotificationCompat.Action(
            R.drawable.notification_next,
            context.getString(R.string.notification_title_skip_next),
            createBroadcastIntent(context, ACTION_SKIP_NEXT)));
    builder.put(
        ACTION_SKIP_PREVIOUS,
        new NotificationCompat.Action(
            R.drawable.notification_previous,
            context.getString(R.string.notification_title_skip_previous),
            createBroadcastIntent(context, ACTION_SKIP_PREVIOUS)));
    builder.put(
        ACTION_STOP,
        new NotificationCompat.Action(
            R.drawable.notification_stop,
            context.getString(R.string.notification_title_stop),
            createBroadcastIntent(context, ACTION_STOP)));

    return builder;
  }

  private void fastForward(STRPlayBackController strPlayBackController) {
    if (seekable && 0 < fastForwardMs) {
      seekToOffset(strPlayBackController, fastForwardMs);
    }
  }

  /**
   * Order here is button order. Example: seekable, playing, no next or previous, stoppable gives
   * [REWIND, PAUSE, FAST_FORWARD, STOP]. When not seekable there is no pause, rewind or fast
   * forward.
   */
  private List<String> getActions(STRPlayBackController strPlayBackController) {
    List<String> stringActions = new ArrayList<>();
    if (this.hasPrevious) {
      stringActions.add(ACTION_SKIP_PREVIOUS);
    }
    if (this.seekable) {
      stringActions.add(ACTION_REWIND);
      if (strPlayBackController.isPlaying()) {
        stringActions.add(ACTION_PAUSE);
      } else {
        stringActions.add(ACTION_PLAY);
      }
      stringActions.add(ACTION_FAST_FORWARD);
    } else if (this.playbackState == 3 && !this.isPlay) {
      // シーク不可の場合は READY(3) で停止中のときのみ再生ボタンを表示します
      stringActions.add(ACTION_PLAY);
    }
    if (this.hasNext) {
      stringActions.add(ACTION_SKIP_NEXT);
    }
    if (this.stoppable) {
      stringActions.add(ACTION_STOP);
    }
    return stringActions;
  }

  /**
   * Every event refreshes the session metadata, the session state and the notification, in that
   * order.
   */
  private STRPlayerListener getPlayerListener() {
    return new STRPlayerListener() {
      @Override
      public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        BackgroundPlayNotificationManager.this.playbackState = playbackState;
        BackgroundPlayNotificationManager.this.isPlay = playWhenReady;
        if (playbackState != 1) {
          exception = null;
        }
        updateMediaMetadata();
        updateMediaSession();
        postNotification();
      }

      @Override
      public void onSeekProcessed() {
        updateMediaMetadata();
        updateMediaSession();
        postNotification();
      }

      @Override
      public void onLoadingChanged(boolean isLoading) {
        updateMediaMetadata();
        updateMediaSession();
        postNotification();
      }

      @Override
      public void onPositionDiscontinuity(int reason) {
        updateMediaMetadata();
        updateMediaSession();
        postNotification();
      }

      @Override
      public void onPlayerError(StreaksPlaybackException error) {
        exception = error;
        updateMediaMetadata();
        updateMediaSession();
        postNotification();
      }
    };
  }

  /**
   * Runs on the main looper. Returns false for unknown codes so that the Handler's own
   * handleMessage gets them.
   */
  private boolean handleMessage(Message message) {
    switch (message.what) {
      case MSG_POST_NOTIFICATION:
        if (strPlayBackController != null) {
          showNotification(strPlayBackController, null);
        }
        break;
      // A late bitmap is applied only while a notification is shown and only when it is from the
      // latest request.
      case MSG_POST_NOTIFICATION_BITMAP:
        if (strPlayBackController != null && isNotificationStarted) {
          if (bitmapIdentifier == message.arg1) {
            showNotification(strPlayBackController, (Bitmap) message.obj);
          }
        }
        break;
      case MSG_POST_DELETE_NOTIFICATION:
        cancelNotification();
        break;
      case MSG_POST_UPDATE_SESSION:
        updateMediaSession();
        break;
      default:
        return false;
    }
    return true;
  }

  private void invalidate() {
    if (!isNotificationStarted) {
      return;
    }
    postNotification();
  }

  /**
   * Sent as the ongoing flag to onNotificationPosted: BUFFERING or READY with the controller
   * playing.
   */
  private boolean isOngoing(STRPlayBackController strPlayBackController) {
    // BUFFERING(2) または READY(3) で再生中
    return (this.playbackState == 2 ||
        this.playbackState == 3) && strPlayBackController.isPlaying();
  }

  private void postDeleteNotification() {
    uiHandler.sendEmptyMessage(MSG_POST_DELETE_NOTIFICATION);
  }

  /**
   * Coalesces rebuilds. If one is already queued it will read the current state when it runs, so a
   * second one is not needed.
   */
  private void postNotification() {
    if (uiHandler.hasMessages(MSG_POST_NOTIFICATION)) {
      return;
    }
    uiHandler.sendEmptyMessage(MSG_POST_NOTIFICATION);
  }

  /**
   * Not coalesced, because each bitmap carries its own identifier; stale ones are filtered in
   * handleMessage.
   */
  private void postNotificationWithBitmap(Bitmap bitmap, int identifier) {
    uiHandler.obtainMessage(MSG_POST_NOTIFICATION_BITMAP, identifier, -1, bitmap)
        .sendToTarget();
  }

  /**
   * Removes any queued session update so that only one is pending.
   */
  private void postUpdateSession() {
    if (uiHandler.hasMessages(MSG_POST_UPDATE_SESSION)) {
      uiHandler.removeMessages(MSG_POST_UPDATE_SESSION);
    }
    uiHandler.sendEmptyMessage(MSG_POST_UPDATE_SESSION);
  }

  private void rewind(STRPlayBackController strPlayBackController) {
    if (seekable && 0 < rewindMs) {
      seekToOffset(strPlayBackController, -rewindMs);
    }
  }

  private void seekTo(STRPlayBackController strPlayBackController, long positionMs) {
    controlDispatcher.dispatchSeekTo(strPlayBackController, positionMs);
  }

  /**
   * Clamps the target to the range 0 to duration. Example: position 5000 with rewind 10000 gives
   * -5000, clamped to 0; position 55000 plus 10000 with duration 60000 gives 60000.
   */
  private void seekToOffset(STRPlayBackController strPlayBackController, long offsetMs) {
    long positionMs = strPlayBackController.getCurrentMsPosition() + offsetMs;
    long durationMs = strPlayBackController.getMsDuration();

    // 長さが不明(-1)の場合は上限を設けない
    if (durationMs != -1L) {
      positionMs = Math.min(positionMs, durationMs);
    }
    positionMs = Math.max(positionMs, 0);
    seekTo(strPlayBackController, positionMs);
  }

  /**
   * isBackground is computed before the rebuild and passed to onNotificationPosted. A null builder
   * means IDLE or ENDED, and any shown notification is cancelled.
   */
  private void showNotification(STRPlayBackController strPlayBackController,
                                Bitmap largeIcon) {
    if (!this.isShowNotification) {
      return;
    }
    final boolean isBackground = isOngoing(strPlayBackController);
    final NotificationCompat.Builder builder = createNotification(strPlayBackController, this.builder, largeIcon);
    this.builder = builder;

    if (builder == null) {
      cancelNotification();
      return;
    }
    // The notification is posted before the receiver is registered and before
    // onNotificationStarted fires.
    final Notification notification = builder.build();
    this.notificationManager.notify(notificationId, notification);

    // The receiver is registered only on the first post after a cancel. RECEIVER_NOT_EXPORTED
    // keeps other apps' broadcasts out, which matches the package-limited intents.
    if (!isNotificationStarted) {
      isNotificationStarted = true;

      ContextCompat.registerReceiver
          (context, notificationReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
      if (this.notificationCallback != null) {
        this.notificationCallback.onNotificationStarted(notificationId, notification);
      }
    }

    if (this.notificationCallback != null) {
      this.notificationCallback.onNotificationPosted(notificationId, notification, isBackground);
    }
  }

  /**
   * Only the duration is published; titles and texts go to the notification alone.
   */
  private void updateMediaMetadata() {
    if (this.mediaSession == null || this.strPlayBackController == null) {
      return;
    }
    MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
    builder.putLong(
        MediaMetadataCompat.METADATA_KEY_DURATION, this.strPlayBackController.getMsDuration());
    this.mediaSession.setMetadata(builder.build());
  }

  /**
   * Without a controller, reports STATE_NONE at position 0. Otherwise it reports position, state
   * and a speed of 0 outside READY, so session clients do not extrapolate the position while
   * buffering or paused.
   */
  private void updateMediaSession() {
    if (this.mediaSession == null) {
      return;
    }
    PlaybackStateCompat.Builder builder = new PlaybackStateCompat.Builder();
    if (this.strPlayBackController == null) {
      builder.setActions(
          PlaybackStateCompat.ACTION_PLAY
              | PlaybackStateCompat.ACTION_PAUSE
              | PlaybackStateCompat.ACTION_SEEK_TO)
          .setState(PlaybackStateCompat.STATE_NONE, 0, 0, SystemClock.elapsedRealtime());
      this.mediaSession.setPlaybackState(builder.build());
      return;
    }
    float playbackSpeed =
        this.playbackState == 3 ? speed : 0.0f;
    // Once a player error has been recorded, the session reports STATE_ERROR until the player
    // leaves IDLE(1) again.
    @PlaybackStateCompat.State int state =
        this.exception == null
            ? getMediaSessionPlaybackState(this.playbackState, isPlay)
            : PlaybackStateCompat.STATE_ERROR;
    builder.setActions(
        PlaybackStateCompat.ACTION_PLAY
            | PlaybackStateCompat.ACTION_PAUSE
            | PlaybackStateCompat.ACTION_SEEK_TO)
        .setState(
            state, this.strPlayBackController.getCurrentMsPosition(), playbackSpeed, SystemClock.elapsedRealtime());
    this.mediaSession.setPlaybackState(builder.build());
  }

  /**
   * 通知のアイコン画像&#x3001;タイトル、サブタイトル、説明文<br>
   * {@link #getLargeIcon(jp.melrovio.streaksplayer.service.BackgroundPlayNotificationManager.BitmapCallback)}はなるべく同期的に処理しない実装をお願いします.
   * 取得した画像は{@link BitmapCallback}で非同期に反映できます.<br>
   */

  public interface NotificationDescriptionAdapter {

    /**
     * 通知がクリックされた時に送信するPendingIntent
     */
    PendingIntent getContentIntent();

    String getContentTitle();

    String getContentText();

    String getSubText();

    /**
     * 通知の大アイコンを返してください. 非同期で取得する場合は bitmapCallback で通知してください.
     *
     * @param bitmapCallback アイコンの準備ができたら呼び出すコールバック
     * @return すぐに返せるアイコン、無い場合はnull
     */
    Bitmap getLargeIcon(BitmapCallback bitmapCallback);
  }

  /**
   * onNotificationStarted fires once per shown period, onNotificationPosted on every post, and
   * onNotificationCancelled when that period ends.
   */
  public interface NotificationCallback {

    /**
     * @param notificationId 通知ID
     * @param notification   通知
     */
    void onNotificationStarted(int notificationId, Notification notification);

    /**
     * @param notificationId 通知ID
     * @param notification   通知
     * @param ongoing        再生中(バッファリング中を含む)の場合true
     */
    void onNotificationPosted(int notificationId, Notification notification, boolean ongoing);

    /**
     * @param notificationId 通知ID
     */
    void onNotificationCancelled(int notificationId);
  }

  /**
   * Ignores broadcasts when there is no controller or no shown notification. It reads
   * playbackState once so the ENDED check uses a single value.
   */
  private class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      final STRPlayBackController strPlayBackController = BackgroundPlayNotificationManager.this.
          strPlayBackController;

      if (strPlayBackController == null || !BackgroundPlayNotificationManager.this.
          isNotificationStarted) {
        return;
      }
      int playbackState = BackgroundPlayNotificationManager.this.playbackState;

      String action = intent.getAction();
      if (action == null) {
        return;
      }
      switch (action) {
        case ACTION_PLAY:
          // ENDED(4) の場合は先頭へ戻してから再生
          if (playbackState == 4) {
            seekTo(strPlayBackController, -1L);
          }
          controlDispatcher.dispatchPlay(strPlayBackController);
          break;
        case ACTION_PAUSE:
          controlDispatcher.dispatchPause(strPlayBackController);
          break;
        case ACTION_SKIP_PREVIOUS:
          controlDispatcher.dispatchSkipPrevious();
          break;
        case ACTION_REWIND:
          rewind(strPlayBackController);
          break;
        case ACTION_FAST_FORWARD:
          fastForward(strPlayBackController);
          break;
        case ACTION_SKIP_NEXT:
          controlDispatcher.dispatchSkipNext();
          break;
        // Cancelling first also unregisters this receiver. With the default dispatcher,
        // dispatchStop does nothing and returns false.
        case ACTION_STOP:
        case ACTION_DISMISS:
          cancelNotification();
          controlDispatcher.dispatchStop();
          break;
      }
    }
  }

  /**
   * READY splits on playWhenReady; IDLE and any unknown value map to STATE_NONE.
   */
  private static int getMediaSessionPlaybackState(
      int exoplayerPlaybackState, boolean playWhenReady) {
    switch (exoplayerPlaybackState) {
      case 2: // BUFFERING
        return PlaybackStateCompat.STATE_BUFFERING;
      case 3: // READY
        return playWhenReady ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;
      case 4: // ENDED
        return PlaybackStateCompat.STATE_STOPPED;
      default:
        return PlaybackStateCompat.STATE_NONE;
    }
  }

  /**
   * onPause is ignored when seeking is disabled, matching the notification, which then shows no
   * pause button. onPlay is not gated, and onSeekTo passes the position through without clamping.
   */
  private class MediaSessionCallback extends MediaSessionCompat.Callback {
    @Override
    public void onPlay() {
      if (strPlayBackController != null) {
        controlDispatcher.dispatchPlay(strPlayBackController);
      }
    }

    @Override
    public void onPause() {
      if (strPlayBackController != null && seekable) {
        controlDispatcher.dispatchPause(strPlayBackController);
      }
    }

    @Override
    public void onSeekTo(long positionMs) {
      if (strPlayBackController == null) {
        return;
      }
      controlDispatcher.dispatchSeekTo(strPlayBackController, positionMs);
    }

  }

  /**
   * Its constructor is private, so only createNotification makes these, each tied to the
   * identifier of one request.
   */
  public class BitmapCallback {
    private final int identifier;

    private BitmapCallback(int identifier) {
      this.identifier = identifier;
    }

    /**
     * 非同期で取得した画像を通知に反映します.
     *
     * @param bitmap 非同期で取得した画像
     */
    public void onGetBitmap(Bitmap bitmap) {
      // Bitmaps arriving after the notification was cancelled are dropped. Posting through
      // uiHandler moves the update onto the main thread.
      if (!isNotificationStarted) {
        return;
      }
      postNotificationWithBitmap(bitmap, identifier);
    }
  }

  /**
   * 再生コントローラーを直接操作するデフォルトのディスパッチャ.
   */
  private static class MyControlDispatcher implements STRControlDispatcher {

    @Override
    public boolean dispatchSeekTo(STRPlayBackController seek, long positionMs) {
      seek.seekTo(positionMs);
      return true;
    }

    /**
     * Skip and stop do nothing by default, so those buttons need a dispatcher set through
     * setControlDispatcher to have an effect.
     */
    @Override
    public boolean dispatchSkipPrevious() {
      return false;
    }

    @Override
    public boolean dispatchSkipNext() {
      return false;
    }

    @Override
    public boolean dispatchStop() {
      return false;
    }

    @Override
    public boolean dispatchPlay(STRPlayBackController play) {
      play.play();
      return true;
    }

    @Override
    public boolean dispatchPause(STRPlayBackController pause) {
      pause.pause();
      return true;
    }
  }

}
