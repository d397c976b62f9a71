/*
 * Fetches a programme guide, turns it into a time-ordered table of start times and events, and
 * tracks which programme the player is in. Each successful response passes through updateItems,
 * which rebuilds the parallel arrays and inserts SPACE entries for gaps; listeners hear
 * onModelUpdated only when the table changed. Separately, checkWatchEvent runs every 500 ms on the
 * handler, maps the player's UTC position onto the table and raises onProgramChanged when the
 * programme id changes.
 */
package jp.melrovio.streaksplayer.streaks_api;

import com.google.android.exoplayer2.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.melrovio.streaksplayer.model.STREPG;
import jp.melrovio.streaksplayer.model.STREPGEvent;
import jp.melrovio.streaksplayer.streaks_api.callbacks.StreaksApiCallback;
import jp.melrovio.streaksplayer.streaks_api.request.BaseRequest;
import jp.melrovio.streaksplayer.streaks_api.request.EpgRequest;
import jp.melrovio.streaksplayer.streaks_api.settings.EPGSettings;

public class EpgFetcher extends PollingFetcher {
    private static final int NONE = -1;
    /**
     * Static, so it is shared by every instance; it is held while updateItems replaces the table
     * fields and while checkWatchEvent scans them.
     */
    private static final Object lock = new Object();

    /**
     * Parallel to events: startTimes[i] is the UTC start in ms of events[i]; both are null after a
     * response with no items.
     */
    private Long[] startTimes;
    private STREPGEvent[] events;
    private STREPGEvent currentProgram;
    private EPGChecker.VideoPlayer videoPlayer;
    private int currentIndex = NONE;

    private final BaseRequest.ResultCallback fetchCallback = new BaseRequest.ResultCallback() {
        @Override
        public void onFail(Exception e) {
            notifyFailure(e);
        }

        public void handleResult(STREPG result) {
            if (result == null) {
                notifyFailure(new IllegalStateException("\u53d6\u5f97\u7d50\u679c\u304c\u7a7a\u3067\u3059\u3002"));
                return;
            }
            // updateItems returns true when the table is unchanged, so the notifications below run
            // only after a real change.
            boolean isUpdated = updateItems(result);
            if (!isUpdated) {
                notifyCurrentProgram();
                for (StreaksApiCallback.EPGCallback callback : (CopyOnWriteArrayList<StreaksApiCallback.EPGCallback>) callbacks) {
                    handler.post(() -> callback.onModelUpdated(result.copy()));
                }
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(Object result) {
            handleResult((STREPG) result);
        }
    };
    private final Runnable watchEventRunnable = this::checkWatchEvent;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());

    @Override
    BaseRequest.ResultCallback getCallback() {
        return fetchCallback;
    }

    private void notifyFailure(Exception e) {
        for (StreaksApiCallback.EPGCallback callback : (CopyOnWriteArrayList<StreaksApiCallback.EPGCallback>) callbacks) {
            handler.post(() -> callback.onGetModelFailed(e));
        }
    }

    @Override
    EpgRequest createRequest() {
        return new EpgRequest(handler.getLooper());
    }

    private void notifyCurrentProgram() {
        // currentIndex is NONE whenever events is null, so the range test also keeps events.length
        // from being read on a null array.
        if (currentProgram != null && 0 <= currentIndex && events.length > currentIndex) {
            STREPGEvent event = events[currentIndex];
            // The entry at the current index no longer equals the held programme, so it replaces
            // it and is reported through onProgramUpdated.
            if (!Util.areEqual(currentProgram, event)) {
                currentProgram = event;
                for (StreaksApiCallback.EPGCallback callback : (CopyOnWriteArrayList<StreaksApiCallback.EPGCallback>) callbacks) {
                    handler.post(() -> callback.onProgramUpdated(event));
                }
            }
        }
    }

    public STREPGEvent getCurrentProgram() {
        return currentProgram;
    }

    public void stopWatchEventChange() {
        if (settings != null) {
            // Clearing the watch flag makes a later checkWatchEvent call return without
            // rescheduling itself.
            settings = ((EPGSettings) settings).buildUpon().needWatchEventChange(false).build();
        }
        handler.removeCallbacks(watchEventRunnable);
    }

    public void startPolling(EPGSettings settings, long time) {
        super.start(settings, time);
        // Must follow super.start, which stores the settings whose watch flag checkWatchEvent
        // reads.
        checkWatchEvent();
    }

    public void setVideoPlayer(EPGChecker.VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    @Override
    public void destroy() {
        super.destroy();
        // The watch loop shares the handler but is not stopped by super.destroy, so it is removed
        // separately.
        handler.removeCallbacks(watchEventRunnable);
    }

    private boolean updateItems(STREPG strepg) {
        int currentItemSize = startTimes == null ? 0 : startTimes.length;
        int currentIndex = NONE;
        boolean isItemChanged = false;
        if (strepg == null || strepg.getItems() == null || strepg.getItems().isEmpty()) {
            synchronized (lock) {
                startTimes = null;
                events = null;
                this.currentIndex = NONE;
            }
            // Unchanged only if the previous table was also empty; emptying a non-empty table
            // counts as a change.
            return 0 == currentItemSize;
        }
        int newSize = strepg.getItems().size();
        List<STREPGEvent> newEventList = strepg.getItems();
        String currentUniqueProgramId = currentProgram == null ? null : currentProgram.getUniqueProgramId();

        List<Long> newStartTimes = new ArrayList<>();
        List<STREPGEvent> newEvents = new ArrayList<>();
        int i, j;
        long startAtMs;
        for (i = 0; i < newSize; i++) {
            STREPGEvent event = newEventList.get(i);
            if (event == null) continue;
            try {
                // Entries whose start cannot be parsed, or parses to 0 or less, are dropped
                // entirely.
                startAtMs = Util.parseXsDateTime(event.getStartAt());
            } catch (Exception e) {
                startAtMs = 0;
            }
            if (0 >= startAtMs) continue;
            newStartTimes.add(startAtMs);
            newEvents.add(event);
            String uniqueProgramId = event.getUniqueProgramId();
            if (currentUniqueProgramId != null && currentUniqueProgramId.equals(uniqueProgramId)) {
                currentIndex = newStartTimes.size() - 1;
            }
            // nextEvent is null for the last element and also when the following element is null;
            // both cases add a space entry.
            STREPGEvent nextEvent = newSize == i + 1 ? null : newEventList.get(i + 1);
            long endTime = startAtMs + (long) (event.getDuration() * 1000.0F);
            // a gap of more than a second after this event (or the end of the list) becomes a space entry
            if (nextEvent == null || (endTime < nextEvent.getStartAtMs() && 1000 < nextEvent.getStartAtMs() - endTime)) {
                // Example: an event from 10:00:00 with duration 1800 ends at 10:30:00; a next
                // start of 10:30:05 leaves 5000 ms, so a SPACE entry starts at 10:30:00.
                newStartTimes.add(endTime);
                newEvents.add(new STREPGEvent.STREPGSpaceEventBuilder()
                        .eventId(event.getProgramUniqueKey() + "_space")
                        .title("SPACE")
                        .build()
                );
            }
            // Comparison is skipped when the old table was empty or a change is already known; the
            // size test after the loop covers an empty old table.
            if (0 >= currentItemSize || isItemChanged) continue;
            boolean matched = false;
            // Looks for an old entry with the same start time; if several share it, the last one
            // decides.
            for (j = 0; j < currentItemSize; j++) {
                if (startAtMs != startTimes[j]) continue;
                matched = true;
                isItemChanged = !Util.areEqual(events[j], event);
            }
            if (!matched) {
                isItemChanged = true;
            }
        }
        // A different entry count, including added or removed space entries, is a change even when
        // every start time matched.
        if (currentItemSize != newStartTimes.size()) {
            isItemChanged = true;
        }
        if (isItemChanged) {
            synchronized (lock) {
                startTimes = newStartTimes.toArray(new Long[0]);
                events = newEvents.toArray(new STREPGEvent[0]);
                this.currentIndex = currentIndex;
            }
        }
        return !isItemChanged;
    }

    private void checkWatchEvent() {
        handler.removeCallbacks(watchEventRunnable);
        if (settings != null && ((EPGSettings) settings).isNeedWatchEventChange()) {
            if (videoPlayer == null) {
                handler.postDelayed(watchEventRunnable, 500);
                return;
            }
            long currentTime = videoPlayer.getCurrentPositionAsUtc();
            if (0 < currentTime && startTimes != null) {
                int startTimesSize = startTimes.length;
                long currentMs;
                STREPGEvent selectedEvent = null;
                synchronized (lock) {
                    // latest entry that started before the current playback time
                    for (int i = startTimesSize - 1; -1 < i; i--) {
                        currentMs = startTimes[i];
                        // Strictly before: at a position equal to an entry's start, the earlier
                        // entry wins. Example: starts 10:00 and 10:30 with position 10:15 select
                        // the 10:00 entry.
                        if (currentMs >= currentTime) continue;
                        selectedEvent = events[i];
                        break;
                    }
                }
                // Judged by unique programme id, not full equality, so a refreshed copy of the
                // same programme raises no onProgramChanged.
                if (selectedEvent != null &&
                        (currentProgram == null || !Util.areEqual(currentProgram.getUniqueProgramId(), selectedEvent.getUniqueProgramId()))
                ) {
                    currentProgram = selectedEvent;
                    handler.post(() -> {
                        for (StreaksApiCallback.EPGCallback listener : (CopyOnWriteArrayList<StreaksApiCallback.EPGCallback>) callbacks) {
                            // Each listener gets a fresh copy of currentProgram as it is when the
                            // posted task runs.
                            listener.onProgramChanged(currentProgram.buildUpon().build());
                        }
                    });
                }
            }
            handler.postDelayed(watchEventRunnable, 500);
        }
    }

}
