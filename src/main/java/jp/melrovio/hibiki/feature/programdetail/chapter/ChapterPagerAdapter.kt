/*
 * Binds chapter names and descriptions into the pages of the chapter pager, building each page
 * from an inflated item binding.
 */
package jp.melrovio.hibiki.feature.programdetail.chapter

import android.content.Context
import android.view.ViewGroup

import jp.melrovio.hibiki.databinding.ItemChapterBinding
import jp.melrovio.hibiki.model.HbkChapter
import jp.melrovio.lib.listadapter.AbsBindingListAdapter
import jp.melrovio.lib.listadapter.AbsBindingViewHolder

class ChapterPagerAdapter(
    context: Context
) : AbsBindingListAdapter<HbkChapter, ItemChapterBinding, AbsBindingViewHolder<HbkChapter, ItemChapterBinding>>(context) {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AbsBindingViewHolder<HbkChapter, ItemChapterBinding> {
        // Not attached to the parent here because the RecyclerView adds the item view itself.
        val binding = ItemChapterBinding.inflate(inflater, parent, false)
        return ChapterViewHolder(binding)
    }

    private class ChapterViewHolder(
        binding: ItemChapterBinding
    ) : AbsBindingViewHolder<HbkChapter, ItemChapterBinding>(binding) {
        override fun bind(item: HbkChapter, position: Int, isSelected: Boolean) {
            binding.apply {
                nameText.text = item.name
                descriptionText.text = item.description
                // The inner layout and the scroll view receive taps themselves, so each forwards
                // them to the root view's click handling. A tap anywhere on the page then counts
                // as a click on the page.
                contentLayout.setOnClickListener {
                    root.performClick()
                }
                scrollView.setOnClickListener {
                    root.performClick()
                }
            }
        }
    }
}
