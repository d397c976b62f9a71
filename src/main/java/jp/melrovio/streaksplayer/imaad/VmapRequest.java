/*
 * Fetches an ad document over HTTP and turns it into a schedule of ad tag URLs keyed by offset in
 * seconds. load() requests the URL with a StringRequest bound to the main looper. handleResponse
 * parses the body as VMAP, or as a bare VAST under either root name, and in that case builds a
 * VMAP from the request URL. buildAdSchedule() then groups each usable break's adTagURI by offset,
 * and listeners hear the result through onLoaded or onFailure.
 */
package jp.melrovio.streaksplayer.imaad;

import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.melrovio.streaksplayer.imaad.model.TimeOffset;
import jp.melrovio.streaksplayer.imaad.model.vast.VAST;
import jp.melrovio.streaksplayer.imaad.model.vmap.AdBreak;
import jp.melrovio.streaksplayer.imaad.model.vmap.VMAP;
import jp.melrovio.streaksplayer.imaad.xml.XMLDomParseException;
import jp.melrovio.streaksplayer.imaad.xml.XMLObject;
import jp.melrovio.streaksplayer.streaks_api.request.BaseRequest;
import jp.melrovio.streaksplayer.streaks_api.request.StringRequest;
import jp.melrovio.streaksplayer.streaks_api.settings.StreaksApiSettings;

public class VmapRequest {

    private String url;
    private String serviceKey;
    
    private final CopyOnWriteArrayList<RequestListener> listeners = new CopyOnWriteArrayList<>();
    
    public VmapRequest(String serviceKey) {
        this.serviceKey = serviceKey;
    }
    
    public void setUrl(String url) {
        this.url = url;
    }
    
    private VMAP vmap;
    
    void addListener(RequestListener l) {
        listeners.addIfAbsent(l);
    }
    
    void load()  {
        
        // A null or empty URL fails at once on the calling thread, with no network request made.
        if (TextUtils.isEmpty(url)) {
            notifyFailure(new IllegalStateException("対象のURLが空です"));
            return;
        }
        StringRequest req = new StringRequest(Looper.getMainLooper());
        req.getModel(new StreaksApiSettings(url, serviceKey, null), new BaseRequest.ResultCallback<String>() {
            
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }
            
            public void handleResponse(String result) {
                // An empty body is treated as a fetch failure rather than passed to the XML
                // parser.
                if (TextUtils.isEmpty(result)) {
                    notifyFailure(new IllegalStateException("VMAPファイルの取得に失敗しました"));
                    return;
                }

                try {
                    XMLObject xml = new XMLObject(result, null);

                    if (xml.hasObject("VMAP")) {
                        vmap = new VMAP(xml.getObject("VMAP"));
                    } else if (xml.hasObject("VAST")) {
                        // The parsed VAST object is not kept; the VMAP is instead built from the
                        // request URL.
                        new VAST(xml.getObject("VAST"));
                        vmap = new VMAP(url);
                    } else if (xml.hasObject("VideoAdServingTemplate")) {
                        new VAST(xml.getObject("VideoAdServingTemplate"));
                        vmap = new VMAP(url);
                    } else {
                        // A root other than the three accepted ones fails, carrying the full
                        // response body in the message.
                        throw new XMLDomParseException("no VAST/VMAP tag found. (" + result + ")");
                    }
                    
                    SortedMap map = buildAdSchedule();
                    
                    // A document that parses but has no break with an ad tag URL counts as a
                    // failure, so listeners never receive an empty schedule.
                    if (map == null || map.keySet().isEmpty()) {
                        notifyFailure(new IllegalStateException("VMAP解析は成功しましたが、その中に表示可能な広告定義がありません。"));
                        return;
                    }
                    
                    notifyLoaded(vmap, map);
                } catch (Exception e) {
                    // Any exception from parsing, from schedule building or from a listener's
                    // onLoaded lands here and becomes onFailure.
                    notifyFailure(e);
                }
            }
            
            @Override
            public void onFail(Exception e) {
                
                notifyFailure(e);
            }
        });
    }

    private SortedMap buildAdSchedule() {
        if (vmap == null || vmap.playlist == null) {
            return null;
        }
        
        // End (-1) sorts after every other offset
        SortedMap<Float, List<String>> timeMap = new TreeMap<>((fv1, fv2) -> {
            // Equality is checked first so two -1 keys compare as equal; e.g. keys 30, -1 and 0
            // iterate as 0, 30, -1.
            if (fv1.equals(fv2)) {
                return 0;
            }
            if (fv1.equals(-1f)) {
                return 1;
            } else if (fv2.equals(-1f)) {
                return -1;
            }
            return Float.compare(fv1, fv2);
        });
        
        for (AdBreak adBreak : vmap.playlist) {
            
            TimeOffset tOffset = adBreak.timeOffset;
            
            int second = -1;
            
            // End breaks map to -1 and start breaks to 0; other offsets go through getSecond(-1),
            // and a negative result drops the break.
            if (tOffset.isEnd()) {
                second = -1;
            } else if (tOffset.isStart()) {
                second = 0;
            } else {
                second = tOffset.getSecond(-1);
                if (second < 0) {
                    continue;
                }
            }
            // Breaks without an ad source or with an empty adTagURI are skipped, so they never
            // create a key.
            if (adBreak.adSource == null || TextUtils.isEmpty(adBreak.adSource.adTagURI)) {
                continue;
            }
            // Breaks at the same offset share one list in playlist order, e.g. two breaks at
            // 00:00:30 give 30.0 -> [first URL, second URL]; the autoboxed Float lookup matches
            // the Float.valueOf key used by put.
            List<String> urls = timeMap.get((float) second);
            if (urls == null) {
                urls = new ArrayList<>();
                timeMap.put(Float.valueOf(second), urls);
            }
            urls.add(adBreak.adSource.adTagURI);
        }
        return timeMap;
    }
    
    private void notifyLoaded(VMAP vmap, SortedMap map) {
        // Null entries are skipped; the copy-on-write list means a listener added or removed
        // during dispatch does not change this pass.
        for (RequestListener l : listeners) {
            if (l == null) {
                continue;
            }
            l.onLoaded(vmap, map);
        }
    }
    
    private void notifyFailure(Exception e) {
        for (RequestListener l : listeners) {
            if (l == null) {
                continue;
            }
            l.onFailure(e);
        }
    }
    
    interface RequestListener {
        
        
        void onLoaded(VMAP vmap, SortedMap map);
        
        void onFailure(Exception e);
    }
}
