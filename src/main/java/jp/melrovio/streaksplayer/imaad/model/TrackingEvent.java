package jp.melrovio.streaksplayer.imaad.model;

public enum TrackingEvent {
}
