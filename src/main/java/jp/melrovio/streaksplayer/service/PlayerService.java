/*
 * Hosts the player in a lifecycle-aware service and switches it between foreground and background
 * playback as the app process starts and stops. Clients bind or start it with an intent carrying
 * PlayerServiceSettings and an optional notification PendingIntent, then call setup to build the
 * controller, progress helper and notification manager. The update methods later store each change
 * in the settings and push it to the controller and notification. A process lifecycle observer
 * toggles the notification and the background bitrate cap, and notification callbacks enter and
 * leave the foreground state. The listener lists outlive each controller, so setup can reattach
 * them.
 */
package jp.melrovio.streaksplayer.service;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.IntDef;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleService;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.exoplayer2.StreaksPlaybackException;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.Nonnull;

import jp.melrovio.streaksplayer.monitor.MonitorLoader;
import jp.melrovio.streaksplayer.player.STRControlDispatcher;
import jp.melrovio.streaksplayer.player.STRPlayBackController;
import jp.melrovio.streaksplayer.player.STRPlayerListener;
import jp.melrovio.streaksplayer.subtitle.ProgressHelper;
import jp.melrovio.streaksplayer.util.DownloadImageTask;

/**
 * プレイヤーを実際に管理・生成する Service クラス
 */
public class PlayerService extends LifecycleService {
    public static final String TAG = "PlayerService";
    private static final String ARG_SETTINGS = "notification_settings";
    private static final String ARG_NOTIFICATION_INTENT = "notification_intent";

    /**
     * Values returned by getPlayStatus; -1 covers having no controller and any state other than 2
     * or 3.
     */
    public static final int NOT_PLAYING = -1;
    public static final int FG_PLAYING = 1;
    public static final int BG_PLAYING = 2;

    @IntDef({NOT_PLAYING, FG_PLAYING, BG_PLAYING})
    @interface PLAY_STATUS {
    }

    /**
     * バインダー
     */
    public class PlayerServiceBinder extends Binder {
        /**
         * Hands bound clients the running instance directly, so they call its methods in-process.
         */
        private PlayerService service = PlayerService.this;

        /**
         * PlayerService を取得
         *
         * @return PlayerService
         */
        public PlayerService getService() {
            return service;
        }
    }

    /**
     * Replaced wholesale by each start or bind intent and by updateServiceSettings; null until one
     * arrives, and many methods return early while it is null.
     */
    private PlayerServiceSettings serviceSettings;
    private STRPlayBackController playbackController;
    /**
     * Built once by createNotificationManager, and dropped by releasePlayer or when the settings
     * become null.
     */
    private BackgroundPlayNotificationManager notificationManager;
    private STRControlDispatcher controlDispatcher;
    private PendingIntent notificationIntent;
    private Bitmap notificationLargeIcon;

    /**
     * Mirrors whether the app process is at least started; drives getPlayStatus and isBackGround.
     */
    private boolean isFG = false;
    /**
     * Records that background mode lowered the bitrate cap, so foreground mode knows whether to
     * lift it when no bitrate is configured.
     */
    private boolean backgroundBitrateCapped = false;

    /**
     * Kept here as well as on the controller, so setup can attach them to a controller built
     * later.
     */
    private CopyOnWriteArrayList<STRPlayerListener> playerListeners = new CopyOnWriteArrayList<>();

    private ProgressHelper progressHelper;
    private CopyOnWriteArrayList<ProgressHelper.ProgressHelperListener> progressHelperListeners = new CopyOnWriteArrayList<>();

    /**
     * Last state reported by the internal player listener; compared with 2 and 3 in getPlayStatus.
     */
    private int playerStatus;

    /**
     * ライフサイクルイベント発火用リスナー
     */
    private LifecycleObserver mAppLifecycleObserver = new LifecycleObserver() {
        // Registered on the process lifecycle in onCreate, so these fire when the app as a whole
        // enters or leaves the foreground, not per activity.
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        private void onStart(LifecycleOwner lifecycle) {
            isFG = true;
            // Only with background playing enabled does returning to the foreground hide the
            // notification and restore video.
            if (serviceSettings != null && serviceSettings.isEnableBackgroundPlaying()) {
                if (notificationManager != null) {
                    notificationManager.changeShowNotification(false);
                }
                setForegroundMode();
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        private void onStop(LifecycleOwner lifecycle) {
            isFG = false;
            if (serviceSettings != null) {
                if (serviceSettings.isEnableBackgroundPlaying()) {
                    if (notificationManager != null) {
                        notificationManager.changeShowNotification(true);
                    }
                    setBackgroundMode();
                } else if (playbackController != null) {
                    playbackController.pause();
                }
            }
        }
    };

    /**
     * 通知表記用のコールバック
     */
    private BackgroundPlayNotificationManager.NotificationDescriptionAdapter descriptionAdapter = new BackgroundPlayNotificationManager.NotificationDescriptionAdapter() {
        @Override
        public PendingIntent getContentIntent() {
            return notificationIntent;
        }

        @Override
        public String getContentText() {
            return serviceSettings != null ? serviceSettings.getContentText() : null;
        }

        @Override
        public String getContentTitle() {
            return serviceSettings != null ? serviceSettings.getContentTitle() : "";
        }

        @Override
        public Bitmap getLargeIcon(BackgroundPlayNotificationManager.BitmapCallback callback) {
            // Returns the cached icon when present; otherwise it starts a download and returns
            // null, and the bitmap reaches the notification later through the callback.
            if (notificationLargeIcon != null) {
                return notificationLargeIcon;
            }

            if (serviceSettings != null && serviceSettings.getLargeIconUriStr() != null) {
                // A new single-thread executor is created for each request made while no icon is
                // cached.
                final ExecutorService executor = Executors.newSingleThreadExecutor();
                new DownloadImageTask(executor).execute(serviceSettings.getLargeIconUriStr(), new DownloadImageTask.Callback() {
                    @Override
                    public void onComplete(Bitmap bitmap) {
                        if (bitmap != null) {
                            serviceSettings.getLargeIconUriStr();
                            // Cached until clearResource runs on a settings update or release; a
                            // failed download leaves the cache empty, so the next call tries
                            // again.
                            notificationLargeIcon = bitmap;
                            callback.onGetBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                    }
                });
            }
            return null;
        }

        @Override
        public String getSubText() {
            return serviceSettings != null ? serviceSettings.getSubText() : null;
        }
    };

    /**
     * 通知コールバック
     */
    private BackgroundPlayNotificationManager.NotificationCallback notificationCallback = new BackgroundPlayNotificationManager.NotificationCallback() {
        @Override
        public void onNotificationCancelled(int notificationId) {
            // Leaves the foreground state and removes the notification once it is cancelled.
            stopForeground(true);
        }

        @Override
        public void onNotificationPosted(int notificationId, Notification notification, boolean ongoing) {
        }

        @Override
        public void onNotificationStarted(int notificationId, Notification notification) {
            // Ties the service's foreground state to the notification the manager has just
            // started.
            startForeground(notificationId, notification);
        }
    };

    /**
     * プレイヤーイベントリスナ
     */
    private final STRPlayerListener playerListener = new STRPlayerListener() {
        // Lets the progress helper start only on the first ready state after the player was idle;
        // a later return to ready does not start it again.
        private boolean firstPlay = false;

        @Override
        public void onLoadFailed(String url, Throwable e) {
        }

        @Override
        public void onLoadSucceed(String url) {
        }

        @Override
        public void onPlayerError(StreaksPlaybackException e) {
        }

        @Override
        public void onPlaybackStateChanged(int state) {
            // Stored for getPlayStatus before any other handling.
            playerStatus = state;
            // 3：再生準備完了、1：アイドル
            if (state == 3) {
                if (!firstPlay) {
                    firstPlay = true;
                    if (progressHelper != null) {
                        progressHelper.start();
                    }
                }
            } else if (state == 1) {
                // After idle, the next ready state starts progress tracking again.
                firstPlay = false;
            }
        }
    };

    /**
     * プログレスバーイベントリスナ
     */
    private final ProgressHelper.ProgressHelperListener progressHelperListener = progress -> {
        // Copy-on-write iteration lets listeners be added or removed while a progress event is
        // being delivered.
        for (ProgressHelper.ProgressHelperListener listener : progressHelperListeners) {
            if (listener == null) {
                continue;
            }
            listener.onProgress(progress);
        }
    };

    /**
     * キャッシュを削除する
     */
    private void clearResource() {
        // Dropping the icon makes the next notification fetch it again from the current settings.
        notificationLargeIcon = null;
    }

    private void createNotificationManager() {
        // Null settings hide any notification and drop the manager, so the next call builds a
        // fresh one.
        if (serviceSettings == null) {
            if (notificationManager != null) {
                notificationManager.changeShowNotification(false);
            }
            notificationManager = null;

            return;
        }

        // Channel, notification id and small icon are read only when the manager is first built;
        // later calls just reapply the remaining options.
        if (notificationManager == null) {
            notificationManager = new BackgroundPlayNotificationManager(getApplicationContext(),
                    serviceSettings.getChannelId(),
                    serviceSettings.getChannelName(),
                    serviceSettings.getChannelDescription(),
                    serviceSettings.getNotificationId(),
                    serviceSettings.getSmallIconRes(),
                    descriptionAdapter,
                    notificationCallback);
        }
        notificationManager.setSeekable(serviceSettings.isSeekable());
        notificationManager.setHasNext(serviceSettings.hasNext());
        notificationManager.setHasPrevious(serviceSettings.hasPrevious());
        notificationManager.setStoppable(serviceSettings.isStoppable());
        notificationManager.setSeekable(serviceSettings.isSeekable());
        notificationManager.setFastForwardMs(serviceSettings.getIncrementMs());
        notificationManager.setRewindMs(serviceSettings.getIncrementMs());
        notificationManager.setColor(serviceSettings.getColor());
        notificationManager.setUseChronometer(serviceSettings.isUseChronometer());
        notificationManager.setControlDispatcher(controlDispatcher);

        // Initial visibility follows where the app is now: a started process means foreground, so
        // the notification stays hidden until ON_STOP shows it.
        if (serviceSettings.isEnableBackgroundPlaying()) {
            if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                isFG = true;
                notificationManager.changeShowNotification(false);
            } else {
                isFG = false;
                notificationManager.changeShowNotification(true);
            }
        } else {
            notificationManager.changeShowNotification(false);
        }
        // The controller is attached last, after every option is set.
        notificationManager.setPlaybackController(playbackController);
    }

    /**
     * Intentのハンドリング
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        // Each intent replaces the settings, and an intent without the extra sets them to null;
        // the notification intent is kept unless a new one is supplied.
        serviceSettings = (PlayerServiceSettings) intent.getSerializableExtra(ARG_SETTINGS);
        if (intent.hasExtra(ARG_NOTIFICATION_INTENT)) {
            notificationIntent = intent.getParcelableExtra(ARG_NOTIFICATION_INTENT);
        }
    }

    public static boolean isServiceRunning(Activity activity) {
        String className = PlayerService.class.getName();
        if (activity == null) {
            return false;
        }
        // Compares the class names of all running services reported by the system against this
        // class.
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        List<ActivityManager.RunningServiceInfo> serviceInfos = activityManager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo info : serviceInfos) {
            if (info == null) {
                continue;
            }
            ComponentName componentName = info.service;
            if (componentName == null) {
                continue;
            }
            if (className.equals(componentName.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static Intent newInstance(Context context, @Nonnull PlayerServiceSettings settings, PendingIntent notificationIntent) {
        Intent serviceIntent;
        // Null settings throw before the context is checked; a null context returns null instead
        // of an intent.
        Objects.requireNonNull(settings);
        if (context == null) {
            return null;
        }
        serviceIntent = new Intent(context, PlayerService.class);
        serviceIntent.putExtra(ARG_SETTINGS, settings);
        if (notificationIntent != null) {
            serviceIntent.putExtra(ARG_NOTIFICATION_INTENT, notificationIntent);
        }
        return serviceIntent;
    }

    /**
     * バックグラウンド再生用にするためにVideoのUnselectとオーディオのみにする
     */
    private void setBackgroundMode() {
        if (playbackController == null) {
            return;
        }

        boolean separatedMedia = false;
        int bgBitrateIfNotSeparatedMedia = -1;
        if (serviceSettings != null) {
            separatedMedia = serviceSettings.isSeparatedMedia();
            bgBitrateIfNotSeparatedMedia = serviceSettings.getBgBitrateIfNotSeparatedMedia();
        }

        // Separated media let the selector pick no track and set a cap of 1; otherwise a track
        // must remain, and the configured background cap applies unless it is -1.
        if (separatedMedia) {
            playbackController.setAllowNoTrack(true);
            playbackController.setMaxBitrate(1);
            // The flag is set only where a cap was applied, so foreground mode lifts only caps
            // made here.
            backgroundBitrateCapped = true;
        } else {
            playbackController.setAllowNoTrack(false);
            if (bgBitrateIfNotSeparatedMedia != -1) {
                playbackController.setMaxBitrate(bgBitrateIfNotSeparatedMedia);
                backgroundBitrateCapped = true;
            }
        }
        playbackController.surfaceViewClear();
    }

    /**
     * ビットレートを設定
     *
     * @param bitrate ビットレート
     */
    private void setBitrate(int bitrate) {
        if (serviceSettings == null || playbackController == null) {
            return;
        }

        // Unchanged values are ignored before anything is stored.
        if (serviceSettings.getBitrate() == bitrate) {
            return;
        }

        serviceSettings.setBitrate(bitrate);

        // Values of zero or less are stored but not pushed now; setForegroundMode and
        // updateSettings apply any stored value other than -1.
        if (bitrate <= 0) {
            return;
        }

        playbackController.setMaxBitrate(bitrate);
    }

    /**
     * フォアグランド時の設定
     */
    private void setForegroundMode() {
        if (playbackController == null) {
            return;
        }

        // On return to the foreground the configured bitrate is restored. -1 removes a cap that
        // background mode set.
        int bitrate = serviceSettings == null ? -1 : serviceSettings.getBitrate();

        playbackController.setAllowNoTrack(false);
        playbackController.setSurfaceView();
        // A configured bitrate always wins; without one, Integer.MAX_VALUE lifts a background cap,
        // and with neither the cap is left untouched.
        if (bitrate != -1) {
            playbackController.setMaxBitrate(bitrate);
        } else if (backgroundBitrateCapped) {
            playbackController.setMaxBitrate(Integer.MAX_VALUE);
        }
        backgroundBitrateCapped = false;
    }

    /**
     * ビデオ最大解像度を指定する
     *
     * @param width 横幅
     * @param height 縦幅
     */
    private void setMaxVideoSize(int width, int height) {
        if (serviceSettings == null || playbackController == null) {
            return;
        }

        int[] maxVideoSize = serviceSettings.getMaxVideoSize();
        // Non-positive sizes are ignored, as are sizes equal to the stored pair.
        if (width <= 0 || height <= 0) {
            return;
        }

        if (maxVideoSize != null && maxVideoSize.length == 2) {
            if (maxVideoSize[0] == width && maxVideoSize[1] == height) {
                return;
            }
        }
        // A fresh array is stored, so the caller holds no reference to it.
        serviceSettings.setMaxVideoSize(new int[]{width, height});
        playbackController.setMaxVideoSize(width, height);
    }

    /**
     * 設定を更新する
     */
    private void updateSettings() {
        if (serviceSettings == null || playbackController == null) {
            return;
        }

        serviceSettings.getBitrate();
        // -1 means no configured bitrate; any other value, including 0, is applied.
        if (serviceSettings.getBitrate() != -1) {
            playbackController.setMaxBitrate(serviceSettings.getBitrate());
        }
        serviceSettings.getSpeed();
        // Speed is applied on every call, with no check against the current rate.
        playbackController.setRate(serviceSettings.getSpeed());

        int[] maxVideoSize = serviceSettings.getMaxVideoSize();
        // The size is applied only when both dimensions are positive.
        if (maxVideoSize != null && maxVideoSize.length == 2 && maxVideoSize[0] > 0 && maxVideoSize[1] > 0) {
            playbackController.setMaxVideoSize(maxVideoSize[0], maxVideoSize[1]);
        }
    }

    /**
     * プレイヤーイベントリスナを追加する
     *
     * @param listener プレイヤーイベントリスナ
     */
    public void addPlayerListener(STRPlayerListener listener) {
        if (listener == null) {
            return;
        }
        // addIfAbsent keeps a listener registered once however often it is added; it is also
        // attached to the current controller if one exists.
        playerListeners.addIfAbsent(listener);
        if (playbackController != null) {
            playbackController.addPlayerListener(listener);
        }
    }

    /**
     * プログレスバーイベントリスナを追加する
     *
     * @param listener プログレスバーイベントリスナ
     */
    public void addProgressListener(ProgressHelper.ProgressHelperListener listener) {
        if (listener == null) {
            return;
        }
        // Plain add keeps duplicates, so a listener added twice gets each progress update twice.
        progressHelperListeners.add(listener);
    }

    /**
     * プレイヤーの再生中ステータスを取得する
     *
     * @return 再生中ステータス
     */
    public int getPlayStatus() {
        // With a controller and an active state, the result depends only on isFG, set by the last
        // lifecycle event or by createNotificationManager.
        if (playbackController == null) {
            return -1;
        }

        // 再生準備完了(3)またはバッファリング中(2)のみ再生中とみなす
        if (playerStatus != 3 && playerStatus != 2) {
            return -1;
        }

        return isFG ? FG_PLAYING : BG_PLAYING;
    }

    /**
     * プレイヤーコントローラを取得する
     *
     * @return プレイヤーコントローラ
     */
    public STRPlayBackController getPlaybackController() {
        return playbackController;
    }

    /**
     * バックグラウンド状態か判定する
     *
     * @return 真：バックグラウンド状態、 偽：上記以外
     */
    public boolean isBackGround() {
        return !isFG;
    }

    /**
     * サービスバインド時の処理
     *
     * @param intent インテント
     * @return バインダー
     */
    @Override
    public IBinder onBind(Intent intent) {
        super.onBind(intent);
        // Each bind reapplies the intent's extras, so binding with an intent that lacks settings
        // clears them.
        handleIntent(intent);
        return new PlayerServiceBinder();
    }

    /**
     * サービス生成時の処理
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Registration here pairs with removal in onDestroy, so the observer lives exactly as long
        // as the service.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(mAppLifecycleObserver);
    }

    /**
     * サービス破棄時の処理
     */
    @Override
    public void onDestroy() {
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(mAppLifecycleObserver);
        // The player is released before the settings are cleared and before the superclass tears
        // down its lifecycle.
        releasePlayer();
        serviceSettings = null;
        super.onDestroy();
    }

    /**
     * サービス開始時の処理
     *
     * @return START_STICKY or START_NOT_STICKY or ..
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Settings from a start intent take effect on the next setup or update call; an existing
        // controller is not reconfigured here.
        handleIntent(intent);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * プレイヤーを停止する
     */
    public void releasePlayer() {
        if (notificationManager != null) {
            // Hides the notification before the manager is dropped, so no stale notification
            // remains.
            notificationManager.changeShowNotification(false);
            notificationManager = null;
        }

        if (playbackController != null) {
            playbackController.release();
            playbackController = null;
        }

        if (progressHelper != null) {
            // The helper is shut down but its field is kept; setup replaces it along with the new
            // controller.
            progressHelper.removeListener(progressHelperListener);
            progressHelper.shutdown();
        }

        // Resets to the default dispatcher, so any caller-supplied dispatcher is dropped with the
        // player.
        controlDispatcher = new ControlDispatcher();

        clearResource();
    }

    /**
     * プレイヤーイベントリスナを削除する
     *
     * @param listener プレイヤーイベントリスナ
     */
    public void removePlayerListener(STRPlayerListener listener) {
        if (listener == null) {
            return;
        }
        playerListeners.remove(listener);

        if (playbackController != null) {
            playbackController.removePlayerListener(listener);
        }
    }

    /**
     * プログレスバーイベントリスナを削除する
     *
     * @param listener プログレスバーイベントリスナ
     */
    public void removeProgressListener(ProgressHelper.ProgressHelperListener listener) {
        if (listener == null) {
            return;
        }
        progressHelperListeners.remove(listener);
    }

    /**
     * セットアップ
     *
     * @param controlDispatcher コントロールディスパッチャー
     * @param monitorAdapter モニターアダプタ
     */
    public STRPlayBackController setup(STRControlDispatcher controlDispatcher, MonitorLoader.MonitorInfoAdapter monitorAdapter) {
        // While a controller exists, the call returns it and ignores the new dispatcher and
        // monitor adapter; releasePlayer must run first for a rebuild.
        if (playbackController != null) {
            return playbackController;
        }

        playbackController = new STRPlayBackController.Builder(getApplicationContext()).setUseMonitor(true, monitorAdapter).build();
        progressHelper = new ProgressHelper.Builder(playbackController).build();
        progressHelper.addListener(progressHelperListener);
        playbackController.addPlayerListener(playerListener);
        // Client listeners stored before setup are attached here to the new controller.
        for (STRPlayerListener listener : playerListeners) {
            playbackController.addPlayerListener(listener);
        }

        // A null dispatcher falls back to the default, which handles only play, pause and seek.
        this.controlDispatcher = controlDispatcher == null ? new ControlDispatcher() : controlDispatcher;

        // Notification setup needs the dispatcher and controller set just above, and
        // updateSettings then applies the stored bitrate, speed and size.
        createNotificationManager();

        updateSettings();

        return playbackController;
    }

    /**
     * ビットレートを設定
     *
     * @param bitrate ビットレート
     */
    public void updateBitrate(int bitrate) {
        setBitrate(bitrate);
    }

    /**
     * ビデオ最大解像度を指定する
     *
     * @param width 横幅
     * @param height 縦幅
     */
    public void updateMaxVideoSize(int width, int height) {
        setMaxVideoSize(width, height);
    }

    /**
     * 次の動画があるかどうか更新する
     *
     * @param hasNext 次の動画がある場合はtrue、無い場合はfalse
     */
    public void updateNextButton(boolean hasNext) {
        // Settings must be non-null here; the notification is updated only if a manager exists.
        serviceSettings.setHasNext(hasNext);
        if (notificationManager != null) {
            notificationManager.setHasNext(hasNext);
        }
    }

    /**
     * 前の動画があるかどうか更新する
     *
     * @param hasPrevious 前の動画がある場合はtrue、無い場合はfalse
     */
    public void updatePreviousButton(boolean hasPrevious) {
        serviceSettings.setHasPrevious(hasPrevious);
        if (notificationManager != null) {
            notificationManager.setHasPrevious(hasPrevious);
        }
    }

    public void updateServiceSettings(PlayerServiceSettings settings) {
        // Replaces the settings object, reconfigures or removes the notification, clears the
        // cached icon, then reapplies bitrate, speed and size to the controller.
        serviceSettings = settings;
        createNotificationManager();
        clearResource();
        updateSettings();
    }


    /**
     * 再生速度を設定する
     *
     * @param speed 再生速度
     */
    public void updateSpeed(float speed) {
        // Requires settings to be set; the speed is stored, then shown in the notification and
        // applied to the controller when they exist.
        serviceSettings.setSpeed(speed);
        if (notificationManager != null) {
            notificationManager.setSpeed(speed);
        }
        if (playbackController != null) {
            playbackController.setRate(speed);
        }
    }

    /**
     * デフォルトのコントロールディスパッチャー
     */
    private static class ControlDispatcher implements STRControlDispatcher {

        @Override
        public boolean dispatchPause(STRPlayBackController controller) {
            // Play, pause and seek act on the controller passed in and report true.
            controller.pause();
            return true;
        }

        @Override
        public boolean dispatchPlay(STRPlayBackController controller) {
            controller.play();
            return true;
        }

        @Override
        public boolean dispatchSeekTo(STRPlayBackController controller, long positionMs) {
            controller.seekTo(positionMs);
            return true;
        }

        @Override
        public boolean dispatchSkipNext() {
            // Skip and stop return false without acting.
            return false;
        }

        @Override
        public boolean dispatchSkipPrevious() {
            return false;
        }

        @Override
        public boolean dispatchStop() {
            return false;
        }
    }
}
