/*
 * Receives ad start and end notices and three kinds of string events from the player side.
 */
package jp.melrovio.streaksplayer.monitor;

import jp.melrovio.streaksplayer.model.STRAd;

public interface MonitorSink {

    void startAd(STRAd ad);

    void endAd(STRAd ad);

    void sendMetric(String eventType, String name, String value);

    void sendCustomEvent(String eventType, String name, String value);

    void sendEvent(String eventType, String name, String value);
}
