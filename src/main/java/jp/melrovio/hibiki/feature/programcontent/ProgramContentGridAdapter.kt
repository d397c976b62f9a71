package jp.melrovio.hibiki.feature.programcontent

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import jp.melrovio.hibiki.databinding.ItemCatalogCopyrightBinding
import jp.melrovio.hibiki.databinding.ItemProgramContentAdRectangleBinding
import jp.melrovio.hibiki.databinding.ItemProgramContentProgramBinding
import jp.melrovio.hibiki.feature.adapter.AbsItemViewHolder
import jp.melrovio.hibiki.feature.adfurikun.AdfurikunViewModel
import jp.melrovio.hibiki.feature.parts.formatter.DateFormatter
import jp.melrovio.hibiki.feature.parts.formatter.DurationFormatter
import jp.melrovio.hibiki.feature.videoplayer.PlaybackItem
import jp.melrovio.hibiki.utils.ScreenUtils
import jp.melrovio.lib.listadapter.AbsListAdapter
import jp.melrovio.lib.listadapter.AbsViewHolder
import jp.melrovio.lib.scheduler.SchedulerProvider
import jp.melrovio.lib.view.setVisibleOrGone

/**
 * Program grid of one home tab: program tiles, rectangle ads across the whole row and the
 * copyright text at the end.
 */
internal class ProgramContentGridAdapter(
    context: Context,
    private val adfurikunViewModel: AdfurikunViewModel,
    private val schedulerProvider: SchedulerProvider
) : AbsListAdapter<ProgramContentItem, AbsViewHolder<ProgramContentItem>>(context) {

    private var playbackItem: PlaybackItem? = null
    /**
     * Index in list of the tile matching playbackItem, or -1; recomputed in submitList and
     * setPlaybackItem so it follows list changes.
     */
    private var playbackIndex = -1
    private var playbackPlaying = false
    /**
     * Latest player position; ProgramViewHolder writes it into the playing tile's resume at bind
     * time. Null leaves the stored resume position untouched.
     */
    private var playbackPosition: Long? = null

    private val dateFormatter = DateFormatter()
    private val durationFormatter = DurationFormatter()

    private var rectangleDisposable: Disposable? = null

    /**
     * Loaded rectangle ads reach their rows while the owner's lifecycle lasts.
     */
    fun setLifecycle(lifecycleOwner: LifecycleOwner) {
        // Ends the subscription from any earlier call, so repeated calls leave one subscription
        // updating rows.
        rectangleDisposable?.dispose()
        val disposable = adfurikunViewModel.rectangleQueue
            .observeOn(schedulerProvider.ui)
            .subscribeBy { info ->
                val index = list.indexOfFirst { it is ProgramContentAdRectangleItem && it.key == info.key }
                // An ad whose key matches no row, for example after a new list was submitted, is
                // dropped.
                if (index >= 0) {
                    (list[index] as ProgramContentAdRectangleItem).info = info
                    notifyItemChanged(index)
                }
            }
        rectangleDisposable = disposable
        // The observer disposes the local disposable, not the field, so destroying one owner
        // cannot cancel a subscription made by a later setLifecycle call.
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                disposable.dispose()
            }
        })
    }

    private fun matchPlayback(item: ProgramContentItem, playbackItem: PlaybackItem?): Boolean {
        if (playbackItem == null || item !is ProgramContentProgramItem) return false
        // Program id and episode id must both agree; a program without an episode compares null
        // against playbackItem.episodeId.
        return playbackItem.programId == item.program.id && playbackItem.episodeId == item.program.episode?.id
    }

    override fun submitList(list: Collection<ProgramContentItem>?) {
        super.submitList(list)
        // Re-derived against the new list so updatePlaybackInfo redraws the right row; -1 if the
        // episode is no longer present.
        playbackIndex = this.list.indexOfFirst { matchPlayback(it, playbackItem) }
    }

    fun setPlaybackItem(playbackItem: PlaybackItem?) {
        val oldIndex = playbackIndex
        this.playbackItem = playbackItem
        playbackIndex = list.indexOfFirst { matchPlayback(it, playbackItem) }
        // The old row is redrawn to clear its playback state and the new row to show it; the index
        // check avoids notifying one row twice. Example: 4 to 7 notifies 4 and 7, 4 to 4 notifies
        // 4 once, 4 to -1 notifies 4 only.
        if (oldIndex >= 0) notifyItemChanged(oldIndex)
        if (playbackIndex >= 0 && playbackIndex != oldIndex) notifyItemChanged(playbackIndex)
    }

    /**
     * Only the playing tile is redrawn.
     */
    fun updatePlaybackInfo(playing: Boolean, duration: Long?, position: Long?) {
        playbackPlaying = playing
        playbackPosition = position
        // With no matching tile nothing is redrawn. A non-null duration is written into the tile's
        // resume object, if it has one, and the position reaches it at bind.
        if (playbackIndex >= 0) {
            (list[playbackIndex] as? ProgramContentProgramItem)?.mainUserPlaybackResume?.let { resume ->
                duration?.let { resume.duration = it }
            }
            notifyItemChanged(playbackIndex)
        }
    }

    override fun getItemViewType(position: Int): Int = getItemAtPosition(position).kind.id

    /**
     * The view type is the kind's id, mapped back here; an id with no kind throws
     * IllegalStateException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AbsViewHolder<ProgramContentItem> =
        when (ProgramContentItem.Kind.byId(viewType) ?: throw IllegalStateException()) {
            ProgramContentItem.Kind.PROGRAM ->
                ProgramViewHolder(ItemProgramContentProgramBinding.inflate(inflater, parent, false))
            ProgramContentItem.Kind.AD_RECTANGLE ->
                AdRectangleViewHolder(ItemProgramContentAdRectangleBinding.inflate(inflater, parent, false))
            ProgramContentItem.Kind.COPYRIGHT ->
                CopyrightViewHolder(ItemCatalogCopyrightBinding.inflate(inflater, parent, false))
        }

    /**
     * Two tiles a row (three on a tablet); ads and the copyright take a whole row.
     */
    override fun createLayoutManager(context: Context): RecyclerView.LayoutManager {
        val spanCount = if (ScreenUtils.isTablet(context)) 3 else 2
        return GridLayoutManager(context, spanCount).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int =
                    if (getItemAtPosition(position).kind == ProgramContentItem.Kind.PROGRAM) 1 else spanCount
            }
        }
    }

    private inner class ProgramViewHolder(binding: ItemProgramContentProgramBinding) :
        AbsItemViewHolder<ProgramContentItem, ItemProgramContentProgramBinding>(binding) {
        override fun bind(item: ProgramContentItem, position: Int, isSelected: Boolean) {
            item as ProgramContentProgramItem
            val program = item.program
            binding.thumb.loadImageIf(program.spImageUrl)
            binding.dateText.text = dateFormatter.formatIf(program.episodeUpdatedAt)
            binding.durationText.text = program.episode?.video?.duration?.let { durationFormatter.format(it) }
            binding.newProgramTag.setVisibleOrGone(program.isNewProgram)
            binding.newArrivalTag.setVisibleOrGone(program.isUpdated)
            binding.backstageTag.setVisibleOrGone(program.hasAdditionalVideo)

            val resume = item.mainUserPlaybackResume
            // Only the playing tile takes the live position. Because the position is stored into
            // the item, later rebinds keep showing it after playback moves on.
            if (position == playbackIndex) {
                playbackPosition?.let { resume?.position = it }
            }
            // INVISIBLE rather than GONE keeps the bar's space in the layout.
            binding.userResumeProgressBar.visibility = if (resume == null || resume.isFresh()) View.INVISIBLE else View.VISIBLE
            binding.userResumeProgressBar.progress = resume?.progress ?: 0
            binding.clickCover.setOnClickListener { onListItemClick(item, position) }
        }
    }

    private inner class AdRectangleViewHolder(binding: ItemProgramContentAdRectangleBinding) :
        AbsItemViewHolder<ProgramContentItem, ItemProgramContentAdRectangleBinding>(binding) {
        override fun bind(item: ProgramContentItem, position: Int, isSelected: Boolean) {
            item as ProgramContentAdRectangleItem
            // A recycled holder may still hold a previous row's ad view, so it is cleared first.
            binding.adRectangle.removeAllViews()
            val info = item.info
            binding.prTag.setVisibleOrGone(info != null)
            if (info == null) {
                // Each bind of an empty row repeats the request. When the ad arrives, the
                // setLifecycle subscription stores it and redraws this row.
                adfurikunViewModel.requestRectangle(item.key, RECTANGLE_WIDTH, RECTANGLE_HEIGHT)
                return
            }
            // A view can have only one parent, so the ad view is taken off any earlier container,
            // such as a holder that showed it before, and then added here.
            info.rectangle.rectangleView?.let { view ->
                (view.parent as? ViewGroup)?.removeView(view)
                binding.adRectangle.addView(view)
            }
        }
    }

    private inner class CopyrightViewHolder(binding: ItemCatalogCopyrightBinding) :
        AbsItemViewHolder<ProgramContentItem, ItemCatalogCopyrightBinding>(binding) {
        override fun bind(item: ProgramContentItem, position: Int, isSelected: Boolean) {
            binding.copyrightText.text = (item as ProgramContentCopyrightItem).text
        }
    }

    private companion object {
        const val RECTANGLE_WIDTH = 300
        const val RECTANGLE_HEIGHT = 250
    }
}
