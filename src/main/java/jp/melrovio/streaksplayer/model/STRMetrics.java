/*
 * Immutable value holding the metrics settings: all five fields are set once in the constructor
 * and only read afterwards. No unit or range is checked here, so the values stay exactly as the
 * caller passed them.
 */
package jp.melrovio.streaksplayer.model;

import java.io.Serializable;

/**
 * API の metrics (送信先ホスト, セッション, ping 間隔)。
 */
public class STRMetrics implements Serializable {
    private final String host;
    private final String session;
    private final long sessionExpire;
    private final int sessionMaxAge;
    private final int pingTime;

    public STRMetrics(String host, String session, long sessionExpire, int sessionMaxAge, int pingTime) {
        this.host = host;
        this.session = session;
        this.sessionExpire = sessionExpire;
        this.sessionMaxAge = sessionMaxAge;
        this.pingTime = pingTime;
    }

    public String getHost() {
        return host;
    }

    public String getSession() {
        return session;
    }

    public long getSessionExpire() {
        return sessionExpire;
    }

    public int getSessionMaxAge() {
        return sessionMaxAge;
    }

    public int getPingTime() {
        return pingTime;
    }
}
