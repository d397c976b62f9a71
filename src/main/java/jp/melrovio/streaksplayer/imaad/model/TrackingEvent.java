/*
 * Pairs each tracking event constant with the exact attribute text it matches.
 */
package jp.melrovio.streaksplayer.imaad.model;

/**
 * VAST/VMAP tracking events. fromString maps an "event" attribute to its constant; an unknown or
 * missing name gives Unknown.
 */
public enum TrackingEvent {
    Impression("impression"), CreativeView("creativeView"), Start("start"), FirstQuartile("firstQuartile"),
    Midpoint("midpoint"), ThirdQuartile("thirdQuartile"), Complete("complete"), Mute("mute"), Unmute("unmute"),
    Pause("pause"), Resume("resume"), Rewind("rewind"), Skip("skip"), Progress("progress"), Close("close"),
    Fullscreen("fullscreen"), ExitFullscreen("exitFullscreen"), BreakStart("breakStart"), BreakEnd("breakEnd"),
    Error("error"), ClickTracking("clickTracking"), CustomClick("customClick"), Unknown("");

    private final String value;

    TrackingEvent(String value) {
        this.value = value;
    }

    /**
     * Linear search over values() with case-sensitive equals. So firstquartile matches nothing and
     * gives Unknown, and a null argument also gives Unknown, because equals(null) is false.
     */
    public static TrackingEvent fromString(String str) {
        for (TrackingEvent event : values()) {
            if (event.value.equals(str)) return event;
        }
        return Unknown;
    }
}
