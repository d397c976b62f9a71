/*
 * Wraps a BaseDisplayContainer to look up and rebind its companion ad slots by their container
 * view. Slots are matched by reference identity with ==, not by equals.
 */
package jp.melrovio.streaksplayer.player;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.ads.interactivemedia.v3.api.BaseDisplayContainer;
import com.google.ads.interactivemedia.v3.api.CompanionAdSlot;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class STRAdDisplayContainer {
    
    private final BaseDisplayContainer displayContainer;
    
    public STRAdDisplayContainer(BaseDisplayContainer container) {
        this.displayContainer = container;
    }
    
    public boolean isFilled(ViewGroup container) {
        if (displayContainer == null) return false;

        // Iterates over a copy of the slot collection. It returns the fill state of the first slot
        // bound to this exact view, and false when there is no wrapped container or no slot
        // matches.
        List<CompanionAdSlot> slots = new ArrayList<>(displayContainer.getCompanionSlots());
        for (CompanionAdSlot slot: slots) {
            if (slot.getContainer() == container) {
                return slot.isFilled();
            }
        }
        
        return false;
    }
    
    /** 指定コンテナを使うコンパニオン広告枠を新しい FrameLayout に差し替え、それを返す */
    public ViewGroup resetCompanionAdContainer(ViewGroup oldContainer, Context context) {
        FrameLayout frameLayout = new FrameLayout(context);
        // The new layout takes the old view's layout params. It is not added to any parent here,
        // so the caller must place it in the view hierarchy.
        frameLayout.setLayoutParams(oldContainer.getLayoutParams());
        
        if (displayContainer != null) {
            Iterator<CompanionAdSlot> iterator = displayContainer.getCompanionSlots().iterator();

            while (iterator.hasNext()) {
                CompanionAdSlot slot = iterator.next();
                if (slot.getContainer() == oldContainer) {
                    slot.setContainer(frameLayout);
                    // Only the first slot bound to the old view is rebound. A new layout is
                    // returned even when nothing matched or there is no wrapped container.
                    break;
                }
            }
        }
        
        return frameLayout;
    }
}
