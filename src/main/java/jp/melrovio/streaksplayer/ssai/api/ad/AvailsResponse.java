/*
 * Holds one parsed page of avails together with the response's nextToken.
 */
package jp.melrovio.streaksplayer.ssai.api.ad;

import java.util.List;

public class AvailsResponse {

    public List avails;
    public String nextToken;

}
