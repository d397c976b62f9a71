/*
 * Holds the ordered playlist of ad breaks that makes up a VMAP, and answers playback queries about
 * it. The playlist is built from a parsed VMAP element, from a single start break created from
 * VAST data or an ad tag URI, or by copying a list. The lookup methods filter breaks by linearity,
 * time offset and the appeared flag, and they return breaks in playlist order. Once callers mark a
 * break as appeared, most lookups stop returning it.
 */
package jp.melrovio.streaksplayer.imaad.model.vmap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.melrovio.streaksplayer.imaad.model.vast.VAST;
import jp.melrovio.streaksplayer.imaad.xml.XMLArray;
import jp.melrovio.streaksplayer.imaad.xml.XMLDomParseException;
import jp.melrovio.streaksplayer.imaad.xml.XMLObject;

@SuppressWarnings("serial")
public class VMAP implements Serializable {
    private static final String TAG = "VMAP";
    private static final long serialVersionUID = -6433104116269007175L;

    public ArrayList<AdBreak> playlist;
    public String version;

    /**
     * Builds a one-break playlist from VAST data via createStartBreak; version stays null.
     */
    public VMAP(VAST startDuplicate) {
        playlist = new ArrayList<>();
        playlist.add(AdBreak.createStartBreak(startDuplicate));
    }

    public VMAP (String adTagUri) {
        playlist = new ArrayList<>();
        playlist.add(AdBreak.createPreAdBreakWithAdTag(adTagUri));
    }

    /**
     * version is required, and getValue throws if the attribute is missing. findArray yields an
     * array even for a single AdBreak and null when there is none, which leaves the playlist
     * empty. An AdBreak that fails to parse aborts the whole constructor.
     */
    public VMAP (XMLObject obj) throws XMLDomParseException {
        version = obj.getValue("version");
        playlist = new ArrayList<>();
        XMLArray xAdBreaks = obj.findArray("AdBreak");
        if (xAdBreaks != null) {
            for (Object item : xAdBreaks) {
                XMLObject o = (XMLObject)item;
                AdBreak adBreak = new AdBreak(o);
                playlist.add(adBreak);
            }
        }
    }

    public VMAP(List<AdBreak> playLists){
        // Copies the list, so later changes to the caller's list do not affect this playlist,
        // though the AdBreak objects themselves are shared.
        playlist = new ArrayList<AdBreak>(playLists);
    }

    /**
     * 0 selects start breaks and -1 selects end breaks. Any other value must equal getFloatOffset
     * exactly as a float; for example 30.0f matches only breaks whose offset converts to exactly
     * 30.0f. Non-linear breaks are skipped, and the appeared flag is not checked here.
     */
    public List<AdBreak> getAdBreaks(float timeOffset){
        List<AdBreak> breaks = new ArrayList<>();
        AdBreak adBreak;
        int size = playlist.size();
        for(int i = 0; i<size; i++){
            adBreak = playlist.get(i);
            if(adBreak.isLinear()){
                if (timeOffset == 0){
                    if(adBreak.timeOffset.isStart()) breaks.add(adBreak);
                }else if (timeOffset == -1){
                    if(adBreak.timeOffset.isEnd()) breaks.add(adBreak);
                }else{
                    if(timeOffset == adBreak.timeOffset.getFloatOffset()) breaks.add(adBreak);
                }

            }
        }
        return breaks;
    }

    /**
     * Returns the first end break that has not appeared, or null; unlike the other lookups, it
     * does not check linearity.
     */
    public AdBreak getEndAdBreak(){
        for (AdBreak ad : playlist) {
            if (!ad.isAppeared() && ad.timeOffset.isEnd()) {
                return ad;
            }
        }
        return null;
    }

    /**
     * Returns the first linear break in playlist order that has not appeared and whose offset lies
     * in the jump from oldPos to newPos, so a seek across several breaks yields only the earliest
     * listed one.
     */
    public AdBreak getNextLinearAdBreak(int oldPos, int newPos) {
        for (AdBreak ad : this.playlist) {
            if (ad.isLinear() && !ad.isAppeared() && ad.isOvered(oldPos, newPos)) {
                return ad;
            }
        }
        return null;
    }

    /**
     * Collects the linear, unplayed breaks other than end breaks, in playlist order.
     */
    public List<AdBreak> getNotAppearedAdBreaks(){
        List<AdBreak> breaks = new ArrayList<>();
        AdBreak adBreak;
        for(int i = 0, size = playlist.size(); i<size; i++){
            adBreak = playlist.get(i);
            if(adBreak.isLinear() && !adBreak.isAppeared() && !adBreak.timeOffset.isEnd()){
                breaks.add(adBreak);
            }
        }
        return breaks;
    }

    /**
     * Returns the first linear start break that has not appeared, or null.
     */
    public AdBreak getStartLinearAdbreak() {
        for (AdBreak ad : playlist) {
            if (ad.isLinear() && !ad.isAppeared() && ad.timeOffset.isStart()) {
                return ad;
            }
        }
        return null;
    }
}
