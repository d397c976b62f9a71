/*
 * Downloads thumbnail cue lists from several URLs and merges them into one STRThumbnail for the
 * registered listeners. execute drops any earlier batch, starts one STRThumbnailRequest per
 * non-null URL and records each in mParseTarget, while unitCounter counts the results still
 * awaited. Each callback goes through cleanUp, which marks its unit done and forwards failures to
 * onParseFailed. When the counter reaches zero, the cues of the successful units are sorted and
 * delivered once through onParseFinished.
 */
package jp.melrovio.streaksplayer.thumbnail;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.melrovio.streaksplayer.model.STRThumbnailCue;
import jp.melrovio.streaksplayer.util.STRUtil;

public class STRThumbnailLoader {

    public static final String TAG = STRThumbnailLoader.class.getCanonicalName();
    private static final int PARSE_NOT_START = 0;
    private static final int PARSE_START = 1;
    private static final int PARSE_SUCCESS = 2;
    private static final int PARSE_FAIL = 3;
    private static final int PARSE_CANCEL = 4;
    /**
     * Guards the unit bookkeeping in cleanUp; the merge that follows it runs outside the lock.
     */
    private final Object lock = new Object();
    /**
     * Keyed by URL, so duplicate URLs share one unit, yet each of their callbacks still decrements
     * unitCounter. A fresh map per execute lets callbacks recognise an old batch by identity.
     */
    private Map<String, ParseUnit> mParseTarget;
    /**
     * Results still awaited; for {a, null, b} it starts at 3, drops to 2 for the null, and the
     * merge runs after the two remaining callbacks.
     */
    private int unitCounter;
    private List<STRThumbnailListener> mListeners = new ArrayList<>();

    public void addListener(STRThumbnailListener listener) {
        if (listener == null) {
            return;
        }

        mListeners.add(listener);
    }

    /**
     * Only units whose mTask is still set are cancelled, since cleanUp clears it on completion;
     * nulling the map makes pending callbacks fail their identity check.
     */
    public void cancel() {
        if (mParseTarget == null) {
            return;
        }

        for (ParseUnit unit : mParseTarget.values()) {
            if (unit.mTask != null) {
                unit.mTask.cancel();
            }
        }

        mParseTarget = null;
    }

    public void execute(String[] url) {
        cancel();

        mParseTarget = new HashMap<>();
        unitCounter = url.length;

        // With no non-null URL no request starts, so listeners receive nothing.
        for (String u : url) {
            if (u != null) {
                callParseAsyncTask(u);
            } else {
                unitCounter--;
            }
        }
    }

    public void removeListener(STRThumbnailListener listener) {
        if (listener == null) {
            return;
        }

        mListeners.remove(listener);
    }

    private void callParseAsyncTask(String url) {
        if (mParseTarget == null) {
            return;
        }

        // Captured so callbacks from a batch replaced by a later execute or cancel are dropped;
        // onCancel does nothing.
        final Map<String, ParseUnit> target = mParseTarget;
        STRThumbnailRequest request = new STRThumbnailRequest(url, STRUtil.getDefaultUserAgent(null),
                new STRThumbnailRequest.OnThumbnailAsyncListener() {
                    @Override
                    public void onSuccess(List<STRThumbnailCue> result) {
                        if (target == mParseTarget) {
                            cleanUp(url, PARSE_SUCCESS, result, null);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        if (target == mParseTarget) {
                            cleanUp(url, PARSE_FAIL, null, e);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });

        ParseUnit unit = new ParseUnit(url, request);
        unit.status = PARSE_START;
        request.execute();

        mParseTarget.put(url, unit);
    }

    private void cleanUp(String url, int status, List<STRThumbnailCue> cues, Exception e) {
        synchronized (lock) {
            if (mParseTarget == null) {
                return;
            }

            ParseUnit unit = mParseTarget.get(url);
            if (unit == null) {
                return;
            }

            // The counter also drops on failure, so a failed URL does not block the merge; its
            // unit keeps null cues and adds nothing to it.
            unitCounter--;
            unit.status = status;
            unit.cues = cues;
            unit.mTask = null;

            if (e != null) {
                callFail(e, url);
            }
        }

        // If every request failed, listeners still get onParseFinished with an empty thumbnail
        // after the failure calls.
        if (unitCounter <= 0 && mParseTarget != null) {
            List<STRThumbnailCue> allCues = new ArrayList<STRThumbnailCue>();

            for (ParseUnit unit : mParseTarget.values()) {
                if (unit.cues == null) {
                    continue;
                }
                allCues.addAll(unit.cues);
            }

            // Cues from different files are put in one startTime order before STRThumbnail indexes
            // them.
            Collections.sort(allCues, new Comparator<STRThumbnailCue>() {
                @Override
                public int compare(STRThumbnailCue o1, STRThumbnailCue o2) {
                    return Long.valueOf(o1.startTime).compareTo(o2.startTime);
                }
            });

            STRThumbnail thumbnail = new STRThumbnail(allCues);
            callSuccess(thumbnail);
        }
    }

    private void callFail(Exception e, String url) {
        // Null listeners are recorded by index during the loop and handed with the list to
        // STRUtil.clearListItem afterwards, so the list is not changed while being iterated.
        List<Integer> removeListeners = new ArrayList<Integer>();
        for (int i = 0; i < mListeners.size(); ++i) {
            STRThumbnailListener listener = mListeners.get(i);
            if (listener == null) {
                removeListeners.add(i);
            } else {
                listener.onParseFailed(e, url);
            }
        }

        STRUtil.clearListItem(removeListeners, mListeners);
    }

    private void callSuccess(STRThumbnail thumbnail) {
        List<Integer> removeListeners = new ArrayList<Integer>();
        for (int i = 0; i < mListeners.size(); ++i) {
            STRThumbnailListener listener = mListeners.get(i);
            if (listener == null) {
                removeListeners.add(i);
            } else {
                listener.onParseFinished(thumbnail);
            }
        }

        STRUtil.clearListItem(removeListeners, mListeners);
    }

    /**
     * One URL's progress: status goes from PARSE_START to PARSE_SUCCESS or PARSE_FAIL, and mTask
     * is non-null only while its request is pending.
     */
    class ParseUnit {
        String url;
        @PARSE_RESULT
        int status = PARSE_NOT_START;
        STRThumbnailRequest mTask;
        List<STRThumbnailCue> cues;

        ParseUnit(String url, STRThumbnailRequest task) {
            this.url = url;
            this.mTask = task;
        }
    }

    public interface STRThumbnailListener {
        void onParseFinished(STRThumbnail thumbnails);

        void onParseFailed(Exception e, String url);
    }

    /**
     * Source-only marker put on ParseUnit.status to tag it as holding a PARSE_ constant.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PARSE_RESULT {
    }
}
