package jp.melrovio.streaksplayer;

public class STRC {

    /**
     * States of reaching the live edge; these values are only constants here.
     */
    public static final int REACH_TO_LIVE_EDGE_NOT_START = -1;

    public static final int REACH_TO_LIVE_EDGE_HAVE_ENOUGH = 1;

    public static final int REACH_TO_LIVE_EDGE = 2;

    /**
     * Represents an unset or unknown time or duration.
     */
    public static long TIME_UNSET = -9223372036854775807L;
}
