/*
 * Shows catalog rows in a vertical list with dividers and tracks which row, if any, matches the
 * item being played. The caller sets that item with setPlaybackItem and pushes play state and
 * position with updatePlaybackInfo, and both redraw only the rows affected. playbackIndex ties
 * everything together: submitList and setPlaybackItem recompute it, and the program view holder
 * and onPlayClicked compare positions against it. That comparison picks the button state and
 * decides whether a tap starts, plays or pauses. Subclasses supply the three playback callbacks
 * and may change what counts as a match, and overscroll from the layout manager is forwarded to
 * onOverscroll.
 */
package jp.melrovio.hibiki.feature.catalog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import jp.melrovio.hibiki.R
import jp.melrovio.hibiki.databinding.ItemCatalogCopyrightBinding
import jp.melrovio.hibiki.databinding.ItemCatalogProgramBinding
import jp.melrovio.hibiki.feature.adapter.AbsItemViewHolder
import jp.melrovio.hibiki.feature.parts.formatter.DateFormatter
import jp.melrovio.hibiki.feature.videoplayer.PlaybackItem
import jp.melrovio.hibiki.model.ProgramInfo
import jp.melrovio.lib.listadapter.AbsListAdapter
import jp.melrovio.lib.listadapter.AbsViewHolder
import jp.melrovio.lib.overscroll.Overscroll
import jp.melrovio.lib.overscroll.OverscrollLinearLayoutManager
import jp.melrovio.lib.resources.getDrawableFromAttr
import jp.melrovio.lib.view.setTextOrInvisible
import jp.melrovio.lib.view.setVisibleOrGone

abstract class CatalogListAdapter(context: Context) :
    AbsListAdapter<CatalogItem, AbsViewHolder<CatalogItem>>(context) {

    /**
     * Receives overscroll direction and amount from the layout manager; while null, overscroll is
     * ignored.
     */
    var onOverscroll: ((Overscroll.Direction, Int) -> Unit)? = null

    /**
     * Item currently being played; null means no row is treated as playing.
     */
    private var playbackItem: PlaybackItem? = null
    /**
     * Position of the row matching playbackItem, or -1 when no row matches.
     */
    private var playbackIndex = -1
    /**
     * Latest state from updatePlaybackInfo, applied to the row at playbackIndex whenever it is
     * bound.
     */
    private var playbackPlaying: Boolean = false
    private var playbackPosition: Long = 0

    private val dateFormatter = DateFormatter()

    protected open fun matchPlayback(catalogItem: CatalogItem, playbackItem: PlaybackItem?): Boolean {
        if (playbackItem == null) return false

        when (catalogItem) {
            is CatalogProgramItem -> {
                val program = catalogItem.programInfo.program
                if (playbackItem.programId != program.id) return false
                val episode = program.episode ?: return false
                if (playbackItem.episodeId != episode.id) return false
                return true
            }
            else -> {
                return false
            }
        }
    }

    /**
     * Positions may shift with a new list, so the playing row is searched again, and the first
     * match is kept.
     */
    override fun submitList(list: Collection<CatalogItem>?) {
        super.submitList(list)
        playbackIndex = this.list.indexOfFirst { item -> matchPlayback(item, playbackItem) }
    }

    /**
     * Checks every row against both the old and the new played item and notifies only rows whose
     * match flips. Switching from one episode to another therefore redraws two rows. If several
     * rows match, the last one becomes playbackIndex. The field is assigned only after the loop
     * because the loop still reads the old value.
     */
    fun setPlaybackItem(playbackItem: PlaybackItem?) {
        var index = -1
        for (i in 0 until itemCount) {
            val item = getItemAtPosition(i)
            val oldVal = matchPlayback(item, this.playbackItem)
            val newVal = matchPlayback(item, playbackItem)
            if (newVal) {
                index = i
            }
            if (oldVal != newVal) {
                notifyItemChanged(i)
            }
        }
        this.playbackItem = playbackItem
        playbackIndex = index
    }

    /**
     * Keeps the values even when no row matches (-1), so a later bind of that row still uses them.
     */
    fun updatePlaybackInfo(playing: Boolean, position: Long) {
        playbackPlaying = playing
        playbackPosition = position
        if (playbackIndex >= 0) {
            notifyItemChanged(playbackIndex)
        }
    }

    /**
     * A tap on the playing row toggles between pause and play; a tap on any other row starts that
     * program.
     */
    protected open fun onPlayClicked(position: Int, programInfo: ProgramInfo) {
        if (position == playbackIndex) {
            if (playbackPlaying) {
                onPlaybackPause(programInfo)
            } else {
                onPlaybackPlay(programInfo)
            }
        } else {
            onPlaybackStart(programInfo)
        }
    }

    /**
     * The kind id is used as the view type so onCreateViewHolder can map it back with Kind.byId.
     */
    override fun getItemViewType(position: Int): Int {
        return getItemAtPosition(position).kind.id
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AbsViewHolder<CatalogItem> {
        // A view type with no matching Kind throws instead of producing a holder.
        return when (CatalogItem.Kind.byId(viewType) ?: throw IllegalStateException()) {
            CatalogItem.Kind.PROGRAM -> {
                val binding = ItemCatalogProgramBinding.inflate(inflater, parent, false)
                CatalogProgramViewHolder(binding)
            }
            CatalogItem.Kind.COPYRIGHT -> {
                val binding = ItemCatalogCopyrightBinding.inflate(inflater, parent, false)
                CatalogCopyrightViewHolder(binding)
            }
        }
    }

    /**
     * Overscroll is routed through doOnOverscroll, so onOverscroll can be set or replaced after
     * the layout manager exists.
     */
    override fun createLayoutManager(context: Context): RecyclerView.LayoutManager {
        return OverscrollLinearLayoutManager(context, RecyclerView.VERTICAL, false).apply {
            onOverscroll = { direction, value ->
                doOnOverscroll(direction, value)
            }
        }
    }

    override fun createItemDecoration(context: Context): RecyclerView.ItemDecoration {
        return DividerItemDecoration(context, RecyclerView.VERTICAL).apply {
            setDrawable(context.getDrawableFromAttr(R.attr.divider_gray))
        }
    }

    internal fun doOnOverscroll(direction: Overscroll.Direction, value: Int) {
        onOverscroll?.also { onOverscroll ->
            onOverscroll(direction, value)
        }
    }

    private inner class CatalogCopyrightViewHolder(binding: ItemCatalogCopyrightBinding):
        AbsItemViewHolder<CatalogItem, ItemCatalogCopyrightBinding>(binding) {
        override fun bind(item: CatalogItem, position: Int, isSelected: Boolean) {
            val copyright = item as CatalogCopyrightItem
            binding.copyrightText.text = copyright.copyright
        }
    }

    private inner class CatalogProgramViewHolder(binding: ItemCatalogProgramBinding):
        AbsItemViewHolder<CatalogItem, ItemCatalogProgramBinding>(binding) {
        /**
         * Last item drawn by this holder, used to skip the full rebind when the same item comes
         * back.
         */
        private var _item: CatalogProgramItem? = null

        /**
         * Rows lacking a video or a main playback resume keep the play button invisible from the
         * full rebind and get no click listener.
         */
        override fun bind(item: CatalogItem, position: Int, isSelected: Boolean) {
            item as CatalogProgramItem
            val program = item.programInfo.program
            val video = program.episode?.video
            val playbackResume = item.programInfo.mainPlaybackResume
            val binding = this.binding

            val _item = this._item
            // The full rebind runs only when this holder had no item yet or the item changed.
            // For the same item, only the play state and progress below are refreshed.
            if (_item == null || item != _item || program.id != _item.programInfo.program?.id) {
                binding.programThumb.loadImageIf(program.spImageUrl)
                binding.programName.text = program.name
                binding.programCast.setTextOrInvisible(program.cast)
                binding.programLatestEpisodeName.setTextOrInvisible(program.episode?.name)
                binding.programLatestEpisodeTime.text = dateFormatter.formatIf(program.episodeUpdatedAt)

                binding.newProgramTag.setVisibleOrGone(program.isNewProgram)
                binding.newArrivalTag.setVisibleOrGone(program.isUpdated)
                binding.backstageTag.setVisibleOrGone(program.hasAdditionalVideo)

                if (video != null && playbackResume != null) {
                    binding.playButton.also { playButton ->
                        playButton.visibility = View.VISIBLE
                        if (position == playbackIndex) {
                            playButton.setPlay(playbackPlaying)
                            playbackResume.position = playbackPosition
                        } else {
                            playButton.setPlay(false)
                        }
                        playButton.setProgress(playbackResume.progress * 10)
                    }
                } else {
                    binding.playButton.visibility = View.INVISIBLE
                }
                // Recorded only after a full rebind, so the next bind of this same object takes
                // the short path below.
                this._item = item
            }

            if (video != null && playbackResume != null) {
                binding.playButton.also { playButton ->
                    if (position == playbackIndex) {
                        playButton.setPlay(playbackPlaying)
                        // For the playing row, the resume position is overwritten with the latest
                        // playback position before progress is read.
                        playbackResume.position = playbackPosition
                    } else {
                        playButton.setPlay(false)
                    }
                    playButton.setProgress(playbackResume.progress * 10)
                    // The listener captures this bind's position, so it is set on every bind.
                    playButton.setOnClickListener {
                        onPlayClicked(position, item.programInfo)
                    }
                }
            }
        }
    }

    protected abstract fun onPlaybackStart(programInfo: ProgramInfo)
    protected abstract fun onPlaybackPlay(program: ProgramInfo)
    protected abstract fun onPlaybackPause(program: ProgramInfo)
}
