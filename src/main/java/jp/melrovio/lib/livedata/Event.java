package jp.melrovio.lib.livedata;

import androidx.annotation.Nullable;

/**
 * A value that LiveData hands out once: the first reader takes it, later readers get null.
 */
public class Event<T> {
    private final T content;
    private boolean hasBeenHandled = false;

    public Event(T content) {
        this.content = content;
    }

    @Nullable
    public synchronized T getContentIfNotHandled() {
        if (hasBeenHandled) {
            return null;
        }
        hasBeenHandled = true;
        return content;
    }
}
