/*
 * Holds a companion ad container ViewGroup together with the width and height requested for it and
 * an optional click listener. The single-argument constructor uses FLUID_SIZE for both dimensions.
 */
package jp.melrovio.streaksplayer.player;

import android.view.ViewGroup;

public class CompanionAdSlotParams {

    public static final String TAG = "CompanionAdSlotParams";
    /**
     * Integer.MAX_VALUE, used as the width and height when the caller gives no size.
     */
    public static final int FLUID_SIZE = Integer.MAX_VALUE;

    private ViewGroup companionAdSlot;
    private int width;
    private int height;
    private Listener listener;

    public CompanionAdSlotParams(ViewGroup companionAdSlot) {
        this(companionAdSlot, FLUID_SIZE, FLUID_SIZE);
    }

    public ViewGroup getCompanionAdSlot() {
        return companionAdSlot;
    }

    public int getHeight() {
        return height;
    }

    public Listener getListener() {
        return listener;
    }

    public int getWidth() {
        return width;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public String toString() {
        return "CompanionAdSlotParams{" +
                "companionAdSlot=" + companionAdSlot +
                ", width=" + width +
                ", height=" + height +
                '}';
    }

    /**
     * Receives a callback when the companion ad is clicked, through setListener.
     */
    public interface Listener {
        void onCompanionAdClick();
    }

    public CompanionAdSlotParams(ViewGroup companionAdSlot, int width, int height) {
        this.companionAdSlot = companionAdSlot;
        this.width = width;
        this.height = height;
    }
}
