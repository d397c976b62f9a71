/*
 * Constants only, with no values or methods. Ordinals follow declaration order, so inserting a
 * constant shifts the ordinals of every constant after it.
 */
package jp.melrovio.streaksplayer.enums;

/**
 * プレイヤーのライフサイクルイベント。
 */
public enum LifecycleEvent {
    READY,
    PLAY,
    PAUSE,
    IDLE,
    BUFFERING,
    BUFFER_EMPTY,
    LIKELY_TO_KEEP_UP,
    BUFFERING_TIMEOUT,
    END,
    CONTENT_COMPLETE,
    ALL_COMPLETE,
    TIMELINE_UPDATE,
    PLAYBACK_PARAMETER_CHANGE,
    VOLUME_CHANGE,
    ERROR,
    SOURCE_ERROR,
    RENDERER_ERROR,
    DRM_ERROR,
    DRM_UNSUPPORTED_ERROR,
    LICENSE_ERROR,
    LIVE_BEHIND_ERROR,
    SSAI_SESSION_INVALID,
    TERMINATE
}
