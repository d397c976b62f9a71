/*
 * Wraps any adapter so that, with two or more pages, the pager holds count + 2 inner positions: a
 * copy of the last page, then the real pages, then a copy of the first page. Public getters and
 * setters translate between adapter positions and inner positions, while internal moves call super
 * and so stay in inner positions. Once scrolling stops, a listener jumps without animation from an
 * end copy to the matching real page. With zero or one page, positions pass through unchanged.
 */
package jp.melrovio.hibiki.widget;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose pages go round: after the last page comes the first again, and before the
 * first the last. The adapter sees only its own positions.
 */
public class LoopViewPager extends ViewPager {
    private LoopAdapter loopAdapter;

    public LoopViewPager(Context context) {
        super(context);
        init();
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        super.addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // Once a move ends on the copy of a page at either end, it jumps to the page itself.
                if (state == SCROLL_STATE_IDLE && loopAdapter != null && loopAdapter.isLooping()) {
                    // Example with 3 pages (inner 0 to 4): resting on inner 4, toReal gives 0 and
                    // inner becomes 1, so the pager jumps; resting on inner 2, toReal gives 1,
                    // inner stays 2 and nothing moves.
                    int position = LoopViewPager.super.getCurrentItem();
                    int inner = loopAdapter.toReal(position) + 1;
                    if (inner != position) {
                        LoopViewPager.super.setCurrentItem(inner, false);
                    }
                }
            }
        });
    }

    @Override
    public void setAdapter(@Nullable PagerAdapter adapter) {
        loopAdapter = adapter == null ? null : new LoopAdapter(adapter);
        super.setAdapter(loopAdapter);
        if (loopAdapter != null && loopAdapter.isLooping()) {
            // Starts on inner 1, the first real page, instead of on the leading copy.
            super.setCurrentItem(1, false);
        }
    }

    @Nullable
    @Override
    public PagerAdapter getAdapter() {
        // Hands back the caller's adapter, not the wrapper, so callers never see the extra
        // positions.
        return loopAdapter == null ? null : loopAdapter.adapter;
    }

    @Override
    public int getCurrentItem() {
        // Maps the inner position back to an adapter position; inner 0 reports the last page.
        return loopAdapter == null ? super.getCurrentItem() : loopAdapter.toReal(super.getCurrentItem());
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        boolean looping = loopAdapter != null && loopAdapter.isLooping();
        // Shifts past the leading copy, so item 0 goes to inner 1. Item count lands on the
        // trailing copy, which the idle jump then turns into page 0.
        super.setCurrentItem(looping ? item + 1 : item, smoothScroll);
    }

    public void notifyDataSetChanged() {
        if (loopAdapter != null) {
            boolean wasLooping = loopAdapter.isLooping();
            loopAdapter.notifyDataSetChanged();
            // The pager observes the wrapper, so data changes are announced here. When the data
            // grows from one page to several, the pager also moves off the new leading copy.
            if (!wasLooping && loopAdapter.isLooping()) {
                super.setCurrentItem(1, false);
            }
        }
    }

    private static class LoopAdapter extends PagerAdapter {
        final PagerAdapter adapter;

        LoopAdapter(PagerAdapter adapter) {
            this.adapter = adapter;
        }

        boolean isLooping() {
            // Re-read from the wrapped adapter on every call, so it follows data changes.
            return adapter.getCount() > 1;
        }

        // Inner positions 0 and count + 1 are the copies of the last and the first page.
        int toReal(int position) {
            int count = adapter.getCount();
            if (!isLooping()) {
                return position;
            }
            // Adding count before the second modulo keeps the result non-negative, because in Java
            // -1 % 3 is -1. With 3 pages, inner 0 gives 2.
            return ((position - 1) % count + count) % count;
        }

        @Override
        public int getCount() {
            return isLooping() ? adapter.getCount() + 2 : adapter.getCount();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The wrapped adapter only ever gets real positions, so a page and its copy are
            // created through the same position.
            return adapter.instantiateItem(container, toReal(position));
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            adapter.destroyItem(container, toReal(position), object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return adapter.isViewFromObject(view, object);
        }

        @Override
        public void startUpdate(@NonNull ViewGroup container) {
            adapter.startUpdate(container);
        }

        @Override
        public void finishUpdate(@NonNull ViewGroup container) {
            adapter.finishUpdate(container);
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            adapter.setPrimaryItem(container, toReal(position), object);
        }

        @Nullable
        @Override
        public Parcelable saveState() {
            return adapter.saveState();
        }

        @Override
        public void restoreState(@Nullable Parcelable state, @Nullable ClassLoader loader) {
            adapter.restoreState(state, loader);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Every item counts as changed, so each data change makes the pager rebuild its pages.
            return POSITION_NONE;
        }
    }
}
