/*
 * Shows a paged list of chapters in a ViewPager2 with a text overlay that taps toggle, and lets
 * the user step through pages with left and right button areas. attach hides the block and
 * registers the page callback. submitList builds a fresh adapter and reveals the block only when
 * the list has items. detach unregisters the same callback instance and clears all references.
 */
package jp.melrovio.hibiki.feature.programdetail.chapter

import android.content.Context
import android.view.View

import androidx.viewpager2.widget.ViewPager2

import jp.melrovio.hibiki.databinding.LayoutChapterBinding
import jp.melrovio.hibiki.model.HbkChapter
import jp.melrovio.lib.view.setVisibleOrInvisible

class ChapterBlock {
    private var _context: Context? = null
    private var _binding: LayoutChapterBinding? = null
    private var _adapter: ChapterPagerAdapter? = null

    fun attach(context: Context, binding: LayoutChapterBinding) {
        _context = context
        _binding = binding
        binding.root.visibility = View.GONE
        binding.viewPager.adapter = null
        binding.viewPager.registerOnPageChangeCallback(onPageChangedCallback)
    }

    fun detach() {
        _binding?.apply {
            viewPager.unregisterOnPageChangeCallback(onPageChangedCallback)
            viewPager.adapter = null
        }
        _context = null
        _binding = null
        _adapter = null
    }

    fun submitList(list: Collection<HbkChapter>) {
        val context = _context ?: return
        val binding = _binding ?: return
        // A new adapter is made for each list, and a click on any chapter page toggles the
        // overlay.
        val adapter = ChapterPagerAdapter(context).apply {
            onListItemClickListener = { _, _ ->
                toggleVisibility()
            }
        }
        _adapter = adapter
        adapter.submitList(list)
        if (adapter.itemCount > 0) {
            binding.apply {
                root.visibility = View.VISIBLE
                viewPager.adapter = adapter
                // The chapter overlay starts hidden for each new list and is flipped by taps on
                // the root, the pager or a page.
                chapterFrame.visibility = View.INVISIBLE
                root.setOnClickListener {
                    toggleVisibility()
                }
                viewPager.setOnClickListener {
                    toggleVisibility()
                }
                leftButtonArea.setOnClickListener {
                    prev()
                }
                rightButtonArea.setOnClickListener {
                    next()
                }
                viewPager.setCurrentItem(0)
            }
        }
        else {
            binding.apply {
                root.visibility = View.GONE
                viewPager.adapter = null
            }
        }
    }

    /**
     * Sets the arrow buttons by page position. With 3 chapters, position 0 passes false for the
     * left button and position 2 passes false for the right one. It reads the adapter, so it has
     * no effect until submitList has run.
     */
    private val onPageChangedCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPx: Int) {
            super.onPageScrolled(position, positionOffset, positionOffsetPx)
            val binding = _binding ?: return
            val adapter = _adapter ?: return
            binding.apply {
                leftButton.setVisibleOrInvisible(position > 0)
                rightButton.setVisibleOrInvisible(position < adapter.itemCount - 1)
            }
        }
    }

    private fun toggleVisibility() {
        val binding = _binding ?: return
        binding.chapterFrame.apply {
            // Passes true when the frame is not VISIBLE, so successive taps alternate it.
            setVisibleOrInvisible(visibility != View.VISIBLE)
        }
    }

    private fun move(offset: Int) {
        val binding = _binding ?: return
        val adapter = _adapter ?: return
        val next = binding.viewPager.currentItem + offset
        // Out-of-range steps are dropped. With 3 items at page 2, next asks for page 3 and nothing
        // happens.
        if (next in 0 until adapter.itemCount) {
            binding.viewPager.setCurrentItem(next)
        }
    }

    private fun prev() { move(-1) }
    private fun next() { move(1) }
}
