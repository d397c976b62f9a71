/*
 * Shows a player control bar (seek bar, elapsed and total time,
 * previous/rewind/play/fast-forward/next, close, settings and screen-size buttons) and keeps it in
 * step with playback. Player callbacks from STRPlayerListener copy player state into one
 * STRControllerViewSettings object, and invalidateView, updateDurationView and updateProgress
 * redraw the widgets from that object. User input from clicks, media keys, DPAD keys on the seek
 * bar and seek-bar dragging is passed to the STRControllerViewEventDispatcher (dispatchPlay,
 * dispatchSeekTo and so on), not to the player directly. Three Runnables posted on this view
 * handle the auto-hide timeout, the delayed commit of a DPAD scrub and the progress refresh that
 * lands on each whole second. Most methods do nothing until the view is attached to a window and
 * the playback controller and event dispatcher have been set.
 */
package jp.melrovio.streaksplayer.widget.controller_view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.StreaksPlaybackException;

import jp.melrovio.streaksplayer.R;
import jp.melrovio.streaksplayer.enums.LifecycleEvent;
import jp.melrovio.streaksplayer.model.STRTrackGroupArray;
import jp.melrovio.streaksplayer.player.STRPlayBackController;
import jp.melrovio.streaksplayer.player.STRPlayerListener;
import jp.melrovio.streaksplayer.util.UiUtil;

/**
 * 再生コントローラ UI を表示するライブラリコントローラ
 */
public class STRControllerView extends RelativeLayout implements STRPlayerListener, SeekBar.OnSeekBarChangeListener {
    /** ログ用タグ */
    public static final String TAG = "STRControllerView";
    /** 再生ボタンの説明文(デフォルト) */
    private String playButtonDescriptionStr;
    /** 再生ボタンの説明文(一時停止中) */
    private String pauseButtonDescriptionStr;
    /** 再生ボタンの説明文(リロードボタン) */
    private String reloadButtonDescriptionStr;

    /** 再生ボタンのアイコン(デフォルト) */
    private Drawable playIcon;
    /** 再生ボタンのアイコン(一時停止中) */
    private Drawable pauseIcon;
    /** 再生ボタンのアイコン(リロードボタン) */
    private Drawable reloadIcon;
    /** フルスクリーンボタンのアイコン(現在ノーマルサイズ) */
    private Drawable defaultToFullscreenIcon;
    /** フルスクリーンボタンのアイコン(現在フルスクリーン) */
    private Drawable fullscreenToDefaultIcon;
    /** 無効時のアイコンセットカラー */
    private int unableTintColor;
    /** コントローラ状態保持設定 */
    private final STRControllerViewSettings settings;
    /** ウィンドウにアタッチ状態か */
    private boolean attachedToWindow = false;
    /** スクラブ中か */
    private boolean isScrubbing = false;
    /** コントローラーを非表示にする時刻 */
    private long hideAtMs = C.TIME_UNSET;
    /** シーク状態か */
    private boolean isSeeking = false;
    /** シークバーアイコン */
    private SeekBar seekBar;
    /** 再生済み時間 */
    private TextView progressView;
    /** 再生時間 */
    private TextView durationView;
    /** 前項目アイコン */
    private ImageView previousButton;
    /** 巻き戻しアイコン */
    private ImageView rewindButton;
    /** 再生アイコン */
    private ImageView playButton;
    /** 早送りアイコン */
    private ImageView fastforwardButton;
    /** 次項目アイコン */
    private ImageView nextButton;
    /** 閉じるアイコン */
    private ImageView closeButton;
    /** 三点アイコン */
    private ImageView settingsButton;
    /** スクリーンサイズ切り替えアイコン */
    private ImageView fullScreenButton;
    /** クラス独自イベント */
    private STRControllerViewEventDispatcher eventDispatcher;
    /** 再生コントローラ */
    private STRPlayBackController playBackController;
    /** スクラブリスナー */
    private STRScrubListener scrubListener;
    /**
     * Runs hide(). It is posted by hideAfterTimeout and onAttachedToWindow, and removed on touch
     * down, in hide and on detach. It is built once so removeCallbacks always matches the posted
     * instance.
     */
    private final Runnable hideAction;
    /**
     * Commits a DPAD scrub once STOP_SCRUBBING_TIMEOUT_MS passes without a further left/right
     * press. The scrub is not cancelled, so a seek is sent.
     */
    private final Runnable submitSeekAction;
    /**
     * Reposted by updateProgress while the player is playing, so the bar refreshes about once per
     * media second.
     */
    private final Runnable updateProgressAction;
    /**
     * Longest wait between progress refreshes. It is also the modulus used to find the next
     * whole-second boundary.
     */
    private static final int MAX_UPDATE_INTERVAL_MS = 1_000;
    private static final long STOP_SCRUBBING_TIMEOUT_MS = 1_000;
    /**
     * Gives the seek step for each DPAD press. The step grows with repeated presses and resets
     * when a DPAD scrub stops.
     */
    private final IncrementCalculator incrementCalculator;

    public STRControllerView(Context context) {
        // Delegates with no attributes and a default style of 0, so every construction path
        // inflates the layout and runs init.
        this(context, null, 0);
    }

    public STRControllerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public STRControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot true, inflate returns this layout itself, so the findViewById calls
        // below search the inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.str_controller_view, this, true);
        seekBar = view.findViewById(R.id.seekBar);
        progressView = view.findViewById(R.id.progress_view);
        durationView = view.findViewById(R.id.duration_view);
        previousButton = view.findViewById(R.id.previous_button);
        rewindButton = view.findViewById(R.id.rewind_button);
        playButton = view.findViewById(R.id.play_button);
        fastforwardButton = view.findViewById(R.id.fastforward_button);
        nextButton = view.findViewById(R.id.next_button);
        closeButton = view.findViewById(R.id.close_button);
        settingsButton = view.findViewById(R.id.settings_button);
        fullScreenButton = view.findViewById(R.id.full_screen_button);

        // Icons, descriptions and the disabled tint are loaded once here. invalidateView later
        // only picks among them.
        loadResources(context);

        settings = new STRControllerViewSettings();

        // Method references are stored in final fields so the same Runnable object can be both
        // posted and removed.
        hideAction = this::hide;
        submitSeekAction = () -> stopScrubForDPAD(false, true);
        updateProgressAction = this::updateProgress;

        incrementCalculator = new IncrementCalculator();

        // Must run last, because the listeners it installs use the views, settings and
        // incrementCalculator assigned above.
        init();
    }

    /**
     * 対応しているメディアキーコードか
     */
    private static boolean isHandledMediaKey(int keyCode) {
        // Exactly seven media keys. dispatchMediaKeyEvent returns false for any other key so the
        // caller can handle it.
        return keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD
            || keyCode == KeyEvent.KEYCODE_MEDIA_REWIND
            || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
            || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY
            || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE
            || keyCode == KeyEvent.KEYCODE_MEDIA_NEXT
            || keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS;
    }

    /**
     * 指定された View の可視状態を変更
     */
    private void changeViewVisibilityVisibleOrGone(View targetView, boolean visible, boolean enabled) {
        // GONE also drops the view's space from the layout, so the neighbouring RelativeLayout
        // children can move. For ImageViews, enabled state is passed to iconEnability instead of
        // setEnabled.
        if (targetView == null) {
            return;
        }
        if (!visible) {
            targetView.setVisibility(GONE);
            return;
        }
        targetView.setVisibility(View.VISIBLE);
        if (targetView instanceof ImageView) {
            iconEnability((ImageView) targetView, enabled);
            return;
        }
        targetView.setEnabled(enabled);
    }

    /**
     * 指定された View の可視状態を変更
     */
    private void changeViewVisibilityVisibleOrInvisible(View targetView, boolean visible, boolean enabled) {
        // INVISIBLE keeps the view's layout slot, so the time texts and transport buttons keep
        // their positions while some are hidden.
        if (targetView == null) {
            return;
        }
        if (!visible) {
            targetView.setVisibility(INVISIBLE);
            return;
        }
        targetView.setVisibility(View.VISIBLE);
        if (targetView instanceof ImageView) {
            iconEnability((ImageView) targetView, enabled);
            return;
        }
        targetView.setEnabled(enabled);
    }

    /**
     * FastForward 表下コールバック
     */
    private void fastForward() {
        // The target is the current position plus the fast-forward step, with no clamping here.
        // For example, 50_000 + 10_000 sends a seek to 60_000 ms through the dispatcher.
        if (playBackController != null && attachedToWindow) {
            final long position = playBackController.getCurrentMsPosition() + settings.getFastForwardMillis();
            seek(position);
        }
    }

    /**
     * Player 状態変更時の共通処理
     */
    private void handlePlayerStateChanged() {
        // Called after the new playWhenReady or playback state has been stored. The controller is
        // shown only when the player is READY and meant to play. show also restarts the hide
        // timer.
        if (playBackController == null) {
            return;
        }
        updateSettings();
        if (settings.getPlaybackState() == Player.STATE_READY
                && settings.isPlayWhenReady()) {
            show();
        }
        invalidateView();
        updateDurationView();
        updateProgress();
    }

    /**
     * タイムアウトが設定された場合にコントローラーを非表示にする
     */
    private void hideAfterTimeout() {
        // Any pending hide is removed first, so at most one is queued. hideAtMs stores an absolute
        // uptime so onAttachedToWindow can resume the remaining time. For example, a 3_000 ms
        // timeout at uptime 10_000 gives hideAtMs 13_000.
        removeCallbacks(hideAction);
        final long showTimeoutMs = settings.getShowTimeoutMillis();
        if (!settings.needKeepShowController()) {
            hideAtMs = SystemClock.uptimeMillis() + showTimeoutMs;
            if (attachedToWindow) {
                postDelayed(hideAction, showTimeoutMs);
            }
            return;
        }
        // When the settings ask to keep the controller shown, no hide is queued and no deadline is
        // kept.
        hideAtMs = C.TIME_UNSET;
    }

    /**
     * アイコン有効無効時の処理
     */
    private void iconEnability(ImageView view, boolean enable) {
        if (view == null) {
            return;
        }
        // Tinting is delegated to UiUtil with the colour loaded in loadResources.
        UiUtil.changeIconEnability(view, enable, unableTintColor);
    }

    /**
     * コントローラ初期化処理
     */
    private void init() {
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setOnKeyListener((view, keyCode, event) -> {
            // When this controller is disabled, returning false leaves the key to the seek bar's
            // default handling.
            if (!isEnabled()) {
                return false;
            }
            final int action = event.getAction();
            if (action == KeyEvent.ACTION_DOWN) {
                // getValue is called on every ACTION_DOWN that reaches this point, including
                // auto-repeats of a held key. This advances the counter before the key code is
                // checked, so holding a direction makes the step grow.
                long increment = incrementCalculator.getValue();
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        // LEFT negates the step and then falls into the RIGHT case, so both
                        // directions share one scrub path.
                        increment = -increment;
                        // falls through
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        // When the scrub moved, the commit timer restarts, so the seek fires 1 s
                        // after the last repeat. When it did not move (at a bound, with no
                        // duration, or when detached), control falls through so a scrub in
                        // progress is committed.
                        if (scrubIncrementally(increment)) {
                            removeCallbacks(submitSeekAction);
                            postDelayed(submitSeekAction, STOP_SCRUBBING_TIMEOUT_MS);
                            return true;
                        }
                        // falls through
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                        // CENTER and ENTER commit a scrub in progress at once. With no scrub,
                        // break leads to return false, so the default click handling runs.
                        if (isScrubbing) {
                            stopScrubForDPAD(false, true);
                            return true;
                        }
                        break;
                }
            } else if (action == KeyEvent.ACTION_UP) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        // Releasing LEFT or RIGHT commits the scrub straight away. The delayed
                        // submitSeekAction therefore matters mainly while a key is held and
                        // repeating.
                        if (isScrubbing) {
                            stopScrubForDPAD(false, true);
                        }
                        // Returned even when no scrub is in progress, so left/right key-up events
                        // never reach the default handler.
                        return true;
                }
            }
            return false;
        });
        previousButton.setOnClickListener(view -> previous());
        rewindButton.setOnClickListener(view -> rewind());
        playButton.setOnClickListener(view -> playOrPause());
        fastforwardButton.setOnClickListener(view -> fastForward());
        nextButton.setOnClickListener(view -> next());
        closeButton.setOnClickListener(view -> {
            // The close and settings buttons only report the click; with no dispatcher set they do
            // nothing.
            if (eventDispatcher == null) {
                return;
            }
            eventDispatcher.onClickClose();
        });
        settingsButton.setOnClickListener(view -> {
            if (eventDispatcher == null) {
                return;
            }
            eventDispatcher.onClickSettings();
        });
        fullScreenButton.setOnClickListener(view -> {
            if (eventDispatcher == null) {
                return;
            }
            // 0 means the default size (sizeChangeIcon shows the enter-fullscreen icon for it) and
            // asks for fullscreen. 1 asks to go back. Any other value is ignored.
            switch (settings.getShowFullScreenIcon()) {
                case 0:
                    eventDispatcher.onClickSizeChange(true);
                    break;
                case 1:
                    eventDispatcher.onClickSizeChange(false);
                    break;
            }
        });
    }

    /**
     * コントローラの表示 / 非表示状態確定処理
     */
    private void invalidateView() {
        // Seek-related views need seeking enabled and no ad playing. Previous and next stay
        // visible without an ad but are enabled only if an item exists in that direction. The play
        // button hides while loading. The size, settings and close buttons use GONE rather than
        // INVISIBLE.
        if (!attachedToWindow) {
            return;
        }
        changeViewVisibilityVisibleOrInvisible(seekBar, settings.isUseSeekBar() && settings.isEnableSeek() && !settings.isPlayingAd(), true);
        changeViewVisibilityVisibleOrInvisible(progressView, settings.isUseProgressText() && settings.isEnableSeek() && !settings.isPlayingAd(), true);
        changeViewVisibilityVisibleOrInvisible(durationView, settings.isUseDurationText() && settings.isEnableSeek() && !settings.isPlayingAd(), true);
        changeViewVisibilityVisibleOrInvisible(previousButton, settings.isUsePreviousButton() && !settings.isPlayingAd(), settings.hasPrev());
        changeViewVisibilityVisibleOrInvisible(rewindButton, settings.isUseRewindButton() && settings.isEnableSeek() && !settings.isPlayingAd(), true);
        changeViewVisibilityVisibleOrInvisible(playButton, settings.isUsePlayButton() && !settings.isLoading(), true);
        // The icon and the content description use the same play-button state, so what is shown
        // and what is announced stay the same.
        playIcon(playButton, settings.getPlayButtonState());
        playContentDescription(playButton, settings.getPlayButtonState());
        changeViewVisibilityVisibleOrInvisible(fastforwardButton, settings.isUseFastForwardButton() && settings.isEnableSeek() && !settings.isPlayingAd(), true);
        changeViewVisibilityVisibleOrInvisible(nextButton, settings.isUseNextButton() && !settings.isPlayingAd(), settings.hasNext());
        changeViewVisibilityVisibleOrGone(fullScreenButton, settings.isUseSizeChangeButton(), true);
        sizeChangeIcon(fullScreenButton, settings.getShowFullScreenIcon() == 0);
        // The settings button is shown unless an ad is playing. It is enabled only when settings
        // are enabled and the player is valid.
        changeViewVisibilityVisibleOrGone(settingsButton, settings.isUseSettingsButton() && !settings.isPlayingAd(), settings.isEnableSettings() && settings.isPlayerIsValid());
        changeViewVisibilityVisibleOrGone(closeButton, settings.isUseCloseButton(), true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // While a finger is down the auto-hide is cancelled. Lifting it restarts the full timeout.
        // The event still goes on to the children through super.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            removeCallbacks(hideAction);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            hideAfterTimeout();
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 広告再生中か
     */
    private boolean isPlayingAd() {
        // Returns false without a controller, so updateSettings treats that case as content.
        if (playBackController == null) {
            return false;
        }
        return playBackController.isPlayingAd();
    }

    /**
     * 各種リソースを読み込み
     */
    private void loadResources(Context context) {
        // Content descriptions for the three play-button states, matched with the icons by
        // playContentDescription.
        playButtonDescriptionStr = context.getString(R.string.str_ctr_play_button_cd);
        pauseButtonDescriptionStr = context.getString(R.string.str_ctr_pause_button_cd);
        reloadButtonDescriptionStr = context.getString(R.string.str_ctr_reload_button_cd);

        playIcon = ContextCompat.getDrawable(context, R.drawable.str_ctr_play_icon);
        pauseIcon = ContextCompat.getDrawable(context, R.drawable.str_ctr_pause_icon);
        reloadIcon = ContextCompat.getDrawable(context, R.drawable.str_ctr_reload_icon);
        defaultToFullscreenIcon = ContextCompat.getDrawable(context, R.drawable.str_ctr_default_to_full_screen);
        fullscreenToDefaultIcon = ContextCompat.getDrawable(context, R.drawable.str_ctr_full_screen_to_default);

        // Tint used by UiUtil to draw a disabled icon.
        unableTintColor = ContextCompat.getColor(context, R.color.str_ctr_unable_icon_tint);
    }

    /**
     * Next 表下コールバック
     */
    private void next() {
        // Skipping to another item is left entirely to the dispatcher. This view does not track
        // the playlist itself.
        if (eventDispatcher != null && attachedToWindow) {
            eventDispatcher.dispatchSkipNext();
        }
    }

    /**
     * Pause コールバック
     */
    private void pause() {
        // Pause, play and reload need a dispatcher, a controller and attachment; without any of
        // them the action is dropped.
        if (eventDispatcher == null || playBackController == null || !attachedToWindow) {
            return;
        }
        eventDispatcher.dispatchPause(playBackController);
    }

    /**
     * Play コールバック
     */
    private void play() {
        if (eventDispatcher == null || playBackController == null || !attachedToWindow) {
            return;
        }
        eventDispatcher.dispatchPlay(playBackController);
    }

    /**
     * 再生ボタンのコンテントディスクリプションを設定
     */
    private void playContentDescription(ImageView view, int playBackState) {
        if (view == null) {
            return;
        }
        // State 2 uses the pause description, 3 uses the reload description, and every other value
        // uses the play description. This is the same mapping as playIcon and playOrPause.
        final String des = switch (playBackState) {
            case 2 -> pauseButtonDescriptionStr;
            case 3 -> reloadButtonDescriptionStr;
            default -> playButtonDescriptionStr;
        };
        view.setContentDescription(des);
    }

    /**
     * 再生ボタンのアイコンを設定
     */
    private void playIcon(ImageView view, int playBackState) {
        if (view == null) {
            return;
        }
        // Same state codes as playContentDescription: 2 shows pause, 3 shows reload, and any other
        // value shows play.
        final Drawable drawable = switch (playBackState) {
            case 2 -> pauseIcon;
            case 3 -> reloadIcon;
            default -> playIcon;
        };

        view.setImageDrawable(drawable);
    }

    /**
     * 再生ボタンコールバック
     */
    private void playOrPause() {
        if (!attachedToWindow) {
            return;
        }
        // The action follows the icon on screen: state 3 reloads, 2 pauses, and anything else
        // plays.
        switch (settings.getPlayButtonState()) {
            case 3:
                reload();
                return;
            case 2:
                pause();
                return;
            default:
                play();
        }
    }

    /**
     * Previous コールバック
     */
    private void previous() {
        // Goes through the dispatcher like next, and does nothing when detached or when no
        // dispatcher is set.
        if (eventDispatcher != null && attachedToWindow) {
            eventDispatcher.dispatchSkipPrevious();
        }
    }

    /**
     * リロードコールバック
     */
    private void reload() {
        // Reload uses the same guards as play and pause.
        if (eventDispatcher == null || playBackController == null || !attachedToWindow) {
            return;
        }
        eventDispatcher.dispatchReload(playBackController);
    }

    /**
     * Rewind コールバック
     */
    private void rewind() {
        if (playBackController != null && attachedToWindow) {
            // Subtracts the rewind step with no lower clamp here. For example, at 3_000 ms with a
            // 10_000 ms step, -7_000 is passed to the dispatcher.
            final long position = playBackController.getCurrentMsPosition() - settings.getRewindMillis();
            seek(position);
        }
    }

    /**
     * DPAD リモコンでのスクラブ処理
     */
    private boolean scrubIncrementally(long increment) {
        // Returns true only when a scrub started or moved. The key listener uses this to choose
        // between restarting the commit timer and committing.
        if (!attachedToWindow || seekBar == null) {
            return false;
        }

        long duration = settings.getDurationMillis();
        // A zero or negative duration (unknown or not set) disables DPAD scrubbing.
        if (duration <= 0) {
            return false;
        }
        // During a scrub the base is the seek bar, which stores whole seconds (47 becomes 47_000
        // ms). Otherwise it is the stored player position. For example, 42_500 + 10_000 = 52_500,
        // which is then clamped to [0, duration].
        long position = isScrubbing ? seekBar.getProgress() * 1000 : settings.getProgressMillis();
        position += increment;
        position = Math.max(0, Math.min(position, duration));
        // If clamping leaves the position where it was, such as pressing left at 0, nothing
        // changes and false is returned.
        if (position == (isScrubbing ? seekBar.getProgress() * 1000 : settings.getProgressMillis())) {
            return false;
        }
        if (isScrubbing) {
            updateScrubForDPAD(position, true);
        } else {
            startScrubForDPAD(position, true);
        }
        return true;
    }

    /**
     * シーク処理実行時共通コールバック
     */
    private boolean seek(long positionMs) {
        // Returns false when the seek could not be dispatched. Otherwise it returns whatever the
        // dispatcher reports.
        if (eventDispatcher == null || playBackController == null || !attachedToWindow) {
            return false;
        }
        return eventDispatcher.dispatchSeekTo(playBackController, positionMs);
    }

    /**
     * 再生時間の設定値を Player の値に合わせる
     */
    private void setDurationSettings() {
        // Copies the player's duration into the settings only when it differs.
        if (playBackController == null) {
            return;
        }
        final long settingsValue = settings.getDurationMillis();
        final long playerValue = playBackController.getMsDuration();
        if (settingsValue == playerValue) {
            return;
        }
        settings.setDurationMillis(playerValue);
        // A duration change during a DPAD scrub cancels it (isCanceled true), so no seek is sent
        // for a position measured against the old length.
        if (isScrubbing) {
            stopScrubForDPAD(true, false);
        }
    }

    /**
     * スクリーンサイズ切り替えアイコンを設定
     */
    private void sizeChangeIcon(ImageView view, final boolean isDefaultSize) {
        if (view == null) {
            return;
        }
        // Shows the icon for the change the button would make: enter fullscreen from the default
        // size, or leave it.
        view.setImageDrawable(isDefaultSize ? defaultToFullscreenIcon : fullscreenToDefaultIcon);
    }

    /**
     * SeekBar スクールング開始処理共通コールバック
     */
    private void startScrub(long startMs, boolean fromUser) {
        // isSeeking is set together with isScrubbing. updateScrub then drops moves that did not
        // come from the user.
        isScrubbing = true;
        isSeeking = true;
        if (scrubListener != null) {
            scrubListener.onScrubStart(startMs, fromUser);
        }
    }

    /**
     * 十字キーでの SeekBar スクールング開始
     */
    private void startScrubForDPAD(long positionMs, boolean fromUser) {
        if (isScrubbing || !attachedToWindow) {
            // 既にスクールング操作中もしくはウィンドウ未アタッチなら何もしない
            return;
        }
        final ViewParent parent = getParent();
        if (parent != null) {
            // スクールング操作中はこの要素で入力を処理するので、親要素に対してはスルーさせないようにする
            parent.requestDisallowInterceptTouchEvent(true);
        }

        // The position is stored and drawn before startScrub, so the bar and time text show the
        // first step at once.
        settings.setProgressMillis(positionMs);
        updateProgressView();
        startScrub(positionMs, fromUser);
    }

    /**
     * SeekBar スクールング停止共通コールバック
     */
    private void stopScrub(boolean isCanceled, boolean fromUser) {
        if (seekBar == null) {
            return;
        }
        // The seek bar holds whole seconds, so the sub-second part is lost. For example, progress
        // 47 seeks to 47_000 ms.
        long seekPosition = seekBar.getProgress() * 1_000;
        if (!isCanceled) {
            settings.setProgressMillis(seekPosition);
            if (!seek(seekPosition)) {
                updateProgress(); // シークしなかった場合でもプログレスバーが更新されるようにする
            }
        }
        // Both flags are cleared after the seek attempt, in both the commit and cancel cases, and
        // then listeners are told the scrub stopped.
        isScrubbing = false;
        isSeeking = false;
        if (scrubListener != null) {
            scrubListener.onScrubStop(isCanceled, fromUser);
        }
    }

    /**
     * 十字キーでの SeekBar スクールング停止
     */
    private void stopScrubForDPAD(boolean isCanceled, boolean fromUser) {
        // Reset before the guard, so even a stop with no scrub in progress makes the next DPAD
        // press start from the smallest step.
        incrementCalculator.reset();
        if (!isScrubbing || !attachedToWindow) {
            return;
        }
        final ViewParent parent = getParent();
        if (parent != null) {
            // このコントローラはスクールング操作終了したので、通常通り入力を処理する
            parent.requestDisallowInterceptTouchEvent(false);
        }
        stopScrub(isCanceled, fromUser);
    }

    /**
     * すべて更新処理の実行
     */
    private void updateAll() {
        // The duration is set before the progress, so the seek bar's maximum is current before
        // setProgress is applied against it.
        invalidateView();
        updateDurationView();
        updateProgress();
    }

    /**
     * 再生時間の更新
     */
    private void updateDurationView() {
        if (!attachedToWindow) {
            return;
        }
        if (seekBar != null) {
            // Seek bar units are seconds. For example, a duration of 125_400 ms gives a maximum of
            // 125.
            seekBar.setMax((int) settings.getDurationMillis() / 1_000);
        }
        if (durationView != null) {
            durationView.setText(settings.getDurationText());
        }
    }

    /**
     * 再生位置を更新し、次回の更新を予約
     */
    private void updateProgress() {
        // Hidden or detached views stop the refresh chain here. show and onAttachedToWindow start
        // it again through updateAll.
        if (!isVisible() || !attachedToWindow) {
            return;
        }
        STRPlayBackController controller = playBackController;
        // During a scrub the player is not read and the settings are not overwritten, so the bar
        // keeps the user's chosen position.
        final long playerPositionMillis = !isScrubbing && controller != null ? controller.getCurrentMsPosition() : 0;
        // Buffered progress is read only when the buffered bar is enabled; otherwise 0 is stored
        // and shown.
        final long bufferedPositionMillis = !isScrubbing && controller != null && settings.isShowBufferedBar() ? controller.getVideoBufferedPosition() : 0;

        if (!isScrubbing) {
            settings.setBufferedMillis(bufferedPositionMillis);
            settings.setProgressMillis(playerPositionMillis);
            updateProgressView();
        }

        // Removed before any repost, so at most one refresh is ever queued.
        removeCallbacks(updateProgressAction);

        // No refresh is scheduled while paused or without a controller. A later state callback or
        // show restarts it.
        if (controller == null || !controller.isPlaying()) {
            return;
        }

        // 次の秒の区切りで更新されるよう、再生速度を考慮して待ち時間を求める
        final long delayMs;
        // Time left to the next whole second of media, divided by the playback rate. For example,
        // position 12_300 gives 700, and at rate 2.0 the wait is 350 ms. A rate of 0 or below
        // falls back to 1_000 ms.
        int mod = (int) (MAX_UPDATE_INTERVAL_MS - playerPositionMillis % MAX_UPDATE_INTERVAL_MS);
        float dividerMs = playBackController == null ? 1.0f : playBackController.getRate();
        if (0.0f < dividerMs) {
            delayMs = (long) (mod / dividerMs);
        } else {
            delayMs = MAX_UPDATE_INTERVAL_MS;
        }
        postDelayed(updateProgressAction, delayMs);
    }

    /**
     * プログレス バーの更新
     */
    private void updateProgressView() {
        if (!attachedToWindow) {
            return;
        }
        if (seekBar != null) {
            // Milliseconds become whole seconds to match the seek bar's units. The secondary
            // progress shows the buffered position.
            seekBar.setProgress((int) settings.getProgressMillis() / 1_000);
            seekBar.setSecondaryProgress((int) settings.getBufferedMillis() / 1_000);
        }
        if (progressView != null) {
            progressView.setText(settings.getProgressText());
        }
    }

    /**
     * SeekBar スクールング移動共通コールバック
     */
    private void updateScrub(long progressMs, boolean fromUser) {
        // Programmatic setProgress calls also reach this point with fromUser false. While
        // isSeeking, those are dropped, so listeners only get user moves during a scrub.
        if (!isSeeking || fromUser) {
            if (scrubListener != null) {
                scrubListener.onScrubMove(progressMs, fromUser);
            }
        }
    }

    /**
     * 十字キーでのスクールング移動
     */
    private void updateScrubForDPAD(final long position, final boolean fromUser) {
        // Each repeat of a DPAD scrub moves the stored position and the bar, then reports the move
        // as coming from the user.
        if (!attachedToWindow) {
            return;
        }
        settings.setProgressMillis(position);
        updateProgressView();
        updateScrub(position, fromUser);
    }

    /**
     * コントローラ設定値を更新するヘルパー
     */
    private void updateSettings() {
        // Derives the display flags from the stored player state and the controller, then syncs
        // the duration. Every player callback calls this before redrawing.
        if (playBackController == null) {
            return;
        }

        final boolean delayAd = isPlayingAd();

        // Seeking follows live status (enabled for non-live) unless the user has set it
        // explicitly.
        if (!settings.isSetEnableSeekByUser()) {
            settings.setEnableSeek(!playBackController.isLive(), false);
        }

        // 広告再生中かを設定
        settings.setPlayingAd(delayAd);

        // Player の状態を更新
        final int playbackState = settings.getPlaybackState();
        // A playing READY state clears a previous error. BUFFERING or READY clears the
        // all-complete flag, which only onReceiveLifecycleEvent sets.
        if (playbackState == Player.STATE_READY
                && settings.isPlayWhenReady()) {
            settings.setErrorOccurred(false);
        }
        if (playbackState == Player.STATE_BUFFERING
                || playbackState == Player.STATE_READY) {
            settings.setAllComplete(false);
        }
        settings.setPlaying(playBackController.isPlaying());

        setDurationSettings();
    }

    /**
     * 特定のメディアキーイベントを処理
     */
    public boolean dispatchMediaKeyEvent(KeyEvent event) {
        // Returns true for all seven handled keys on both key down and key up, even when nothing
        // runs, so they are consumed. Returns false when there is no controller.
        final int keyCode = event.getKeyCode();
        if (playBackController == null || !isHandledMediaKey(keyCode)) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Fast-forward and rewind act on every ACTION_DOWN, including auto-repeats, so holding
            // the key keeps stepping. The other keys act only on the first press (repeat count 0).
            if (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                fastForward();
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_REWIND) {
                rewind();
            } else if (event.getRepeatCount() == 0) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                        playOrPause();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_NEXT:
                        next();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                        previous();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PLAY:
                        play();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PAUSE:
                        pause();
                        break;
                }
            }
        }
        return true;
    }

    /**
     * 現在のコントローラ設定値取得
     */
    public STRControllerViewSettings getCurrentSettings() {
        // Returns the view's own settings instance, so changes made by the caller take effect at
        // the next redraw.
        return settings;
    }

    /**
     * コントローラを非表示にする
     */
    public void hide() {
        // Cancels both the hide and progress runnables and clears hideAtMs, so reattaching does
        // not schedule another hide.
        if (!isVisible()) {
            return;
        }
        setVisibility(GONE);
        if (eventDispatcher != null) {
            eventDispatcher.onControllerVisibilityChange(false);
        }
        removeCallbacks(hideAction);
        removeCallbacks(updateProgressAction);
        hideAtMs = C.TIME_UNSET;
    }

    /**
     * 可視状態か
     */
    public boolean isVisible() {
        // Only VISIBLE counts. INVISIBLE and GONE both count as hidden to show, hide and
        // updateProgress.
        return getVisibility() == VISIBLE;
    }

    @Override
    public void onAdModeChanged(boolean isAdMode, int lastPlaybackState, int adIndex) {
        // Progress is refreshed here as well, because entering or leaving an ad changes which
        // position and duration apply.
        updateSettings();
        updateProgress();
        invalidateView();
    }

    @Override
    public void onAdPlayWhenReadyChanged(boolean playWhenReady, int state) {
        updateSettings();
        invalidateView();
    }

    @Override
    public void onAdPlaybackStateChanged(int state) {
        updateSettings();
        invalidateView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Set first, because setPlayBackController and the update methods below are guarded by
        // this flag.
        attachedToWindow = true;
        if (playBackController != null) {
            setPlayBackController(playBackController);
        }
        // Resumes a hide queued before detachment with the time it had left. For example, hideAtMs
        // 13_000 at uptime 11_500 posts after 1_500 ms, and an overdue deadline hides at once.
        // With no deadline, a visible controller gets a fresh timeout.
        if (hideAtMs != C.TIME_UNSET) {
            long delayMs = hideAtMs - SystemClock.uptimeMillis();
            if (delayMs <= 0) {
                hide();
            } else {
                postDelayed(hideAction, delayMs);
            }
        } else if (isVisible()) {
            hideAfterTimeout();
        }
        updateAll();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending runnables are removed but hideAtMs is kept, so onAttachedToWindow can resume the
        // remaining hide delay.
        attachedToWindow = false;
        removeCallbacks(hideAction);
        removeCallbacks(updateProgressAction);
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int state) {
        // The new value is stored before handlePlayerStateChanged, because updateSettings and show
        // read it from the settings.
        settings.setPlayWhenReady(playWhenReady);
        handlePlayerStateChanged();
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        // Stored before the shared handling, which reads it to decide whether to show the
        // controller.
        settings.setPlaybackState(state);
        handlePlayerStateChanged();
    }

    @Override
    public void onPlayerError(StreaksPlaybackException error) {
        // The error flag is set before updateSettings, which clears it again only when the state
        // is READY with playWhenReady.
        settings.setErrorOccurred(true);
        updateSettings();
        invalidateView();
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        // A position jump can switch to an item with a different length, so the duration is
        // refreshed along with the visibility.
        updateSettings();
        updateDurationView();
        invalidateView();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Seek bar progress is in seconds and is scaled to milliseconds for the listener.
        updateScrub(progress * 1_000L, fromUser);
    }

    @Override
    public void onReceiveLifecycleEvent(LifecycleEvent lifecycleEvent) {
        // Only ALL_COMPLETE is handled. It sets a flag without redrawing, and the next
        // updateSettings for BUFFERING or READY clears it.
        if(lifecycleEvent == LifecycleEvent.ALL_COMPLETE) {
            settings.setAllComplete(true);
            return;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // A touch drag starts a scrub without blocking parent intercepts or using
        // incrementCalculator. Those apply only to the DPAD path.
        startScrub(seekBar.getProgress() * 1_000L, true);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Ending a drag always commits, seeking to the seek bar's whole-second position.
        stopScrub(false, true);
    }

    @Override
    public void onTracksChanged(STRTrackGroupArray tracks) {
        updateSettings();
        invalidateView();
    }

    /**
     * コントローラの有効無効を設定
     */
    @Override
    public void setEnabled(boolean enabled) {
        // Disabling during a DPAD scrub cancels it without seeking, and releases the parent's
        // touch intercept.
        super.setEnabled(enabled);
        if (isScrubbing && !enabled) {
            stopScrubForDPAD(true, false);
        }
    }

    /**
     * クラス独自イベントのイベントリスナー設定
     */
    public void setEventDispatcher(STRControllerViewEventDispatcher dispatcher) {
        // Every user action goes through this dispatcher; until it is set, buttons and keys do
        // nothing.
        eventDispatcher = dispatcher;
    }

    /**
     * Player コントローラ設定
     */
    public void setPlayBackController(STRPlayBackController controller) {
        // Only stores the reference. The widgets change on the next player callback, show or
        // attach.
        playBackController = controller;
    }

    /**
     * ScrubListener 設定
     */
    public void setScrubListener(STRScrubListener listener) {
        scrubListener = listener;
    }

    /**
     * コントローラを表示する
     */
    public void show() {
        // When already visible, only the hide timer restarts. Focus moves to the play button so
        // DPAD navigation starts there.
        if (!isVisible()) {
            setVisibility(VISIBLE);
            if (eventDispatcher != null) {
                eventDispatcher.onControllerVisibilityChange(true);
            }
            updateAll();
            if (playButton != null) {
                playButton.requestFocus();
            }
        }
        hideAfterTimeout();
    }

    /**
     * すべての View を更新
     */
    public void updateView() {
        // Redraws visibility and icons only. The duration and progress text are not refreshed
        // here.
        invalidateView();
    }

    /**
     * Step = 10_000 ms times AccelerateInterpolator(0.5) of the press count. With factor 0.5 the
     * curve is t^1, so the steps grow linearly: 10_000, 20_000, 30_000 ms for presses 1, 2 and 3.
     */
    private static class IncrementCalculator {
        private static final long DEFAULT_VALUE = 10_000L;
        private static final float INTERPOLATOR_FACTOR = 0.5f;
        private int counter = 0;
        private Interpolator interpolator = new AccelerateInterpolator(INTERPOLATOR_FACTOR);

        public long getValue() {
            counter++;
            return (long) (DEFAULT_VALUE * interpolator.getInterpolation(counter));
        }

        /**
         * Called from stopScrubForDPAD so the next scrub starts again at a 10_000 ms step.
         */
        public void reset() {
            counter = 0;
        }
    }
}
