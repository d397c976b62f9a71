/*
 * Drives one VMAP load and passes its outcome on to registered LoadListeners. load() hands the
 * content progress provider to the shared ProgressTracker, subscribes to the VmapRequest and
 * starts it. On success the tracker is started with the parsed offset map before listeners get a
 * VmapResult. On failure listeners get an AdErrorEventWrapper. Listeners are held in a
 * CopyOnWriteArrayList, so they may add or remove themselves during a callback.
 */
package jp.melrovio.streaksplayer.imaad;

import com.google.ads.interactivemedia.v3.api.AdError;
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.melrovio.streaksplayer.imaad.model.vmap.VMAP;

public class VmapLoader implements VmapRequest.RequestListener {
    
    /**
     * addIfAbsent keeps each listener registered once, so it is notified once per outcome.
     */
    private final CopyOnWriteArrayList<LoadListener> listeners = new CopyOnWriteArrayList<>();
    
    private final ProgressTracker progressTracker = new ProgressTracker();
    
    public ProgressTracker getProgressTracker() {
        return progressTracker;
    }
    
    public void removeListener(LoadListener listener) {
        listeners.remove(listener);
    }
    
    public void load(VmapRequest vmapRequest, ContentProgressProvider player) {
        // Pass content progress to the ad player
        progressTracker.setContentProgressProvider(player);
        
        // Subscribing before load() matters because an empty URL makes load() report failure
        // synchronously, before it returns.
        vmapRequest.addListener(this);
        vmapRequest.load();
    }
    
    public void stop() {
        // Only the progress source is dropped; the tracker's polling and cue manager are left as
        // they are.
        progressTracker.setContentProgressProvider(null);
    }
    
    
    public void addListener(LoadListener listener) {
        listeners.addIfAbsent(listener);
    }
    
    
    @Override
    public void onLoaded(VMAP vmap, SortedMap map) {
        // The tracker starts first, so the cue manager exists by the time listeners react to the
        // result.
        progressTracker.start(map);
        
        final VmapResult result = new VmapResult(vmap, map);
        for (LoadListener l : listeners) {
            if (l == null) {
                continue;
            }
            l.onSucceed(result);
        }
    }
    
    @Override
    public void onFailure(Exception e) {
        
        // Every failure, whatever its cause, is reported as a LOAD / FAILED_TO_REQUEST_ADS error
        // with the same fixed message; the original exception travels alongside it in the wrapper.
        AdError adError = new AdError(AdError.AdErrorType.LOAD, AdError.AdErrorCode.FAILED_TO_REQUEST_ADS, "初期化失敗");
        
        AdErrorEventWrapper adErrorEvent = new AdErrorEventWrapper(adError, e);
        for (LoadListener l : listeners) {
            l.onFailure(adErrorEvent);
        }
    }
    
    public interface LoadListener {
        
        void onSucceed(VmapResult vmapResult);
        
        void onFailure(AdErrorEventWrapper error);
    }
    
    
    public static class VmapResult {
        
        /**
         * Placeholder result with no map, keys or VMAP and a count of -1.
         */
        public static VmapResult EMPTY = new VmapResult();
        
        SortedMap map;
        
        /**
         * Snapshot of the map's keys in the map's own order, taken at construction; with the
         * request's comparator that puts 0 first and -1 (end) last.
         */
        List keys;
        
        /**
         * -1 when no map was given, otherwise the number of distinct offsets.
         */
        int count = -1;
        
        VMAP vmap;
        
        private VmapResult() {
            
        }
        
        public VmapResult(VMAP vmap, SortedMap map) {
            this.vmap = vmap;
            this.map = map;
            
            if (map != null) {
                keys = new ArrayList<>(map.keySet());
                count = map.size();
            }
        }
        
        public SortedMap getMap() {
            return map;
        }
        
        
        public List getKeys() {
            return keys;
        }
        
        public VMAP getVmap() {
            return vmap;
        }
    }
}
