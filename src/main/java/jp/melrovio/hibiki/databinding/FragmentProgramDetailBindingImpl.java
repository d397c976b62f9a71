/*
 * Binds the program detail screen's layout to four view models. The views and the six included
 * layout bindings are located once and held by index. A bit set in mDirtyFlags records what has
 * changed: setters and LiveData change callbacks set bits and ask for a rebind. executeBindings
 * then takes and clears those bits, switches between the normal and fullscreen layouts from the
 * fullscreen LiveData, and hands the view models and progress flag to the included bindings. Last,
 * it runs each included binding's own pass. The constructor must end with invalidateAll so that
 * the first pass sets every value.
 */
package jp.melrovio.hibiki.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentProgramDetailBindingImpl extends FragmentProgramDetailBinding {

    /**
     * Maps each view slot that hosts included layouts to the layout names, binding slots and
     * resource ids of its includes. Slot 0 (the root) holds the reload and loading layouts in
     * slots 10 and 11. Slot 2 holds the two detail playback control layouts in slots 6 and 7.
     * Slots 4 and 5 each hold one fullscreen control, in slots 8 and 9.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Resource ids of views that have ids but no binding expressions, mapped to slots 12 to 24 so
     * mapBindings can still place them in the array by id.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(25);
        sIncludes.setIncludes(0, 
            new String[] {"layout_reload", "layout_loading_progress"},
            new int[] {10, 11},
            new int[] {jp.melrovio.hibiki.R.layout.layout_reload,
                jp.melrovio.hibiki.R.layout.layout_loading_progress});
        sIncludes.setIncludes(2, 
            new String[] {"layout_detail_main_playback_control", "layout_detail_backstage_playback_control"},
            new int[] {6, 7},
            new int[] {jp.melrovio.hibiki.R.layout.layout_detail_main_playback_control,
                jp.melrovio.hibiki.R.layout.layout_detail_backstage_playback_control});
        sIncludes.setIncludes(4, 
            new String[] {"parts_fullscreen_playback_control"},
            new int[] {8},
            new int[] {jp.melrovio.hibiki.R.layout.parts_fullscreen_playback_control});
        sIncludes.setIncludes(5, 
            new String[] {"parts_fullscreen_playback_control"},
            new int[] {9},
            new int[] {jp.melrovio.hibiki.R.layout.parts_fullscreen_playback_control});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(jp.melrovio.hibiki.R.id.bottom_navigation_view, 12);
        sViewsWithIds.put(jp.melrovio.hibiki.R.id.scroll_view, 13);
        sViewsWithIds.put(jp.melrovio.hibiki.R.id.contents_layout, 14);
        sViewsWithIds.put(jp.melrovio.hibiki.R.id.thumbnail_image, 15);
        sViewsWithIds.put(jp.melrovio.hibiki.R.id.main_video_frame, 16);
        sViewsWithIds.put(jp.melrovio.hibiki.R.id.backstage_video_frame, 17);
        sViewsWithIds.put(jp.melrovio.hibiki.R.id.barrier1, 18);
        sViewsWithIds.put(jp.melrovio.hibiki.R.id.list, 19);
        sViewsWithIds.put(jp.melrovio.hibiki.R.id.full_thumbnail_image, 20);
        sViewsWithIds.put(jp.melrovio.hibiki.R.id.full_main_surface_container, 21);
        sViewsWithIds.put(jp.melrovio.hibiki.R.id.full_main_click_cover, 22);
        sViewsWithIds.put(jp.melrovio.hibiki.R.id.full_backstage_surface_container, 23);
        sViewsWithIds.put(jp.melrovio.hibiki.R.id.full_backstage_click_cover, 24);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout boundFrame;
    /**
     * Not passed to the superclass constructor, so it is held here; this class pushes the progress
     * value into it.
     */
    @NonNull
    private final jp.melrovio.hibiki.databinding.LayoutLoadingProgressBinding loadingProgressBinding;

    /**
     * mapBindings walks the view tree under root once and fills a 25-slot array using sIncludes
     * and sViewsWithIds; the private constructor then unpacks that array.
     */
    public FragmentProgramDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private FragmentProgramDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 7 passed here is the number of local field slots, matching ids 0 to 6 used by
        // onFieldChange and updateLiveDataRegistration. Every array index below must stay in step
        // with sIncludes and sViewsWithIds.
        super(bindingComponent, root, 7
            , (jp.melrovio.hibiki.databinding.LayoutDetailBackstagePlaybackControlBinding) bindings[7]
            , (jp.melrovio.streaksplayer.widget.StreaksAspectRatioFrameLayout) bindings[17]
            , (androidx.constraintlayout.widget.Barrier) bindings[18]
            , (com.google.android.material.bottomnavigation.BottomNavigationView) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (android.widget.FrameLayout) bindings[24]
            , (jp.melrovio.hibiki.databinding.PartsFullscreenPlaybackControlBinding) bindings[9]
            , (android.widget.FrameLayout) bindings[23]
            , (jp.melrovio.streaksplayer.widget.StreaksAspectRatioFrameLayout) bindings[5]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[22]
            , (jp.melrovio.hibiki.databinding.PartsFullscreenPlaybackControlBinding) bindings[8]
            , (android.widget.FrameLayout) bindings[21]
            , (jp.melrovio.streaksplayer.widget.StreaksAspectRatioFrameLayout) bindings[4]
            , (android.widget.ImageView) bindings[20]
            , (androidx.recyclerview.widget.RecyclerView) bindings[19]
            , (jp.melrovio.hibiki.databinding.LayoutDetailMainPlaybackControlBinding) bindings[6]
            , (jp.melrovio.streaksplayer.widget.StreaksAspectRatioFrameLayout) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.ViewSwitcher) bindings[2]
            , (jp.melrovio.hibiki.databinding.LayoutReloadBinding) bindings[10]
            , (androidx.core.widget.NestedScrollView) bindings[13]
            , (android.widget.ImageView) bindings[15]
            );
        // Each included binding is registered as contained in this one. Each view that carries a
        // binding expression has its tag cleared, because those tags serve only to locate views
        // during mapBindings.
        setContainedBinding(this.backstagePlaybackControlLayout);
        setContainedBinding(this.fullBackstagePlaybackControlLayout);
        this.fullBackstageVideoFrame.setTag(null);
        this.fullLayout.setTag(null);
        setContainedBinding(this.fullMainPlaybackControlLayout);
        this.fullMainVideoFrame.setTag(null);
        setContainedBinding(this.mainPlaybackControlLayout);
        this.boundFrame = (android.widget.FrameLayout) bindings[0];
        this.boundFrame.setTag(null);
        this.loadingProgressBinding = (jp.melrovio.hibiki.databinding.LayoutLoadingProgressBinding) bindings[11];
        setContainedBinding(this.loadingProgressBinding);
        this.normalLayout.setTag(null);
        this.playbackControlSwitcher.setTag(null);
        setContainedBinding(this.reloadLayout);
        // setRootTag links this binding to the root view. invalidateAll must come last, after
        // every field is assigned, because it calls into each included binding.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Overwrites the dirty bits with flag 11 alone rather than OR-ing it in. Every mask tested in
     * executeBindings includes 0x800, so this forces every value to be recomputed. The six
     * included bindings are invalidated as well, and one rebind is scheduled.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x800L;
        }
        mainPlaybackControlLayout.invalidateAll();
        backstagePlaybackControlLayout.invalidateAll();
        fullMainPlaybackControlLayout.invalidateAll();
        fullBackstagePlaybackControlLayout.invalidateAll();
        reloadLayout.invalidateAll();
        loadingProgressBinding.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if this binding has any dirty bit or any of the six included bindings
     * does; its own bits are read under the same lock the setters use.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mainPlaybackControlLayout.hasPendingBindings()) {
            return true;
        }
        if (backstagePlaybackControlLayout.hasPendingBindings()) {
            return true;
        }
        if (fullMainPlaybackControlLayout.hasPendingBindings()) {
            return true;
        }
        if (fullBackstagePlaybackControlLayout.hasPendingBindings()) {
            return true;
        }
        if (reloadLayout.hasPendingBindings()) {
            return true;
        }
        if (loadingProgressBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    /**
     * Ids 1, 2, 4 and 5 go to the matching setters. Any other id, including 3, changes nothing and
     * returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setBackstagePlayerViewModel((jp.melrovio.hibiki.feature.videoplayer.BackstagePlayerViewModel) variable);
        }
        else if (2 == variableId) {
            setDetailViewModel((jp.melrovio.hibiki.feature.programdetail.ProgramDetailViewModel) variable);
        }
        else if (4 == variableId) {
            setMainPlayerViewModel((jp.melrovio.hibiki.feature.videoplayer.MainPlayerViewModel) variable);
        }
        else if (5 == variableId) {
            setMultiPlayerViewModel((jp.melrovio.hibiki.feature.programdetail.MultiPlayerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the value, sets bit 0x80 under the lock, notifies observers of id 1 and schedules a
     * rebind. The 0x880 mask in executeBindings then passes this view model to both backstage
     * control layouts.
     */
    public void setBackstagePlayerViewModel(@Nullable jp.melrovio.hibiki.feature.videoplayer.BackstagePlayerViewModel BackstagePlayerViewModel) {
        this.mBackstagePlayerViewModel = BackstagePlayerViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    /**
     * Bit 0x100 is part of the 0x902, 0x910 and 0x900 masks. A new detail view model therefore
     * re-reads both LiveData values and is handed to both detail playback control layouts.
     */
    public void setDetailViewModel(@Nullable jp.melrovio.hibiki.feature.programdetail.ProgramDetailViewModel DetailViewModel) {
        this.mDetailViewModel = DetailViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    /**
     * Bit 0x200 feeds the 0xa00 mask, which hands this view model to the main and fullscreen main
     * control layouts.
     */
    public void setMainPlayerViewModel(@Nullable jp.melrovio.hibiki.feature.videoplayer.MainPlayerViewModel MainPlayerViewModel) {
        this.mMainPlayerViewModel = MainPlayerViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    /**
     * Only stores the value: no dirty bit is set, no rebind is scheduled, and executeBindings
     * never reads this field.
     */
    public void setMultiPlayerViewModel(@Nullable jp.melrovio.hibiki.feature.programdetail.MultiPlayerViewModel MultiPlayerViewModel) {
        this.mMultiPlayerViewModel = MultiPlayerViewModel;
    }

    /**
     * Passes the same owner on to all six included bindings.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mainPlaybackControlLayout.setLifecycleOwner(lifecycleOwner);
        backstagePlaybackControlLayout.setLifecycleOwner(lifecycleOwner);
        fullMainPlaybackControlLayout.setLifecycleOwner(lifecycleOwner);
        fullBackstagePlaybackControlLayout.setLifecycleOwner(lifecycleOwner);
        reloadLayout.setLifecycleOwner(lifecycleOwner);
        loadingProgressBinding.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * localFieldId is the slot given to updateLiveDataRegistration or held by a contained binding.
     * A true return asks for a rebind, and an unknown id returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeBackstagePlaybackControlLayout((jp.melrovio.hibiki.databinding.LayoutDetailBackstagePlaybackControlBinding) object, fieldId);
            case 1 :
                return onChangeDetailViewModelIsFullscreen((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeMainPlaybackControlLayout((jp.melrovio.hibiki.databinding.LayoutDetailMainPlaybackControlBinding) object, fieldId);
            case 3 :
                return onChangeFullBackstagePlaybackControlLayout((jp.melrovio.hibiki.databinding.PartsFullscreenPlaybackControlBinding) object, fieldId);
            case 4 :
                return onChangeDetailViewModelProgressC((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeFullMainPlaybackControlLayout((jp.melrovio.hibiki.databinding.PartsFullscreenPlaybackControlBinding) object, fieldId);
            case 6 :
                return onChangeReloadLayout((jp.melrovio.hibiki.databinding.LayoutReloadBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler reacts only to the whole-object id BR._all by setting its own bit; a specific
     * property id returns false. Bits 0x1, 0x4, 0x8, 0x20 and 0x40 appear in no mask in
     * executeBindings, so they only start a pass in which the included bindings run.
     */
    private boolean onChangeBackstagePlaybackControlLayout(jp.melrovio.hibiki.databinding.LayoutDetailBackstagePlaybackControlBinding BackstagePlaybackControlLayout, int fieldId) {
        if (fieldId == jp.melrovio.hibiki.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 is in the 0x902 mask, so a change of the fullscreen value re-evaluates only the two
     * layout visibilities.
     */
    private boolean onChangeDetailViewModelIsFullscreen(androidx.lifecycle.MutableLiveData<java.lang.Boolean> DetailViewModelIsFullscreen, int fieldId) {
        if (fieldId == jp.melrovio.hibiki.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMainPlaybackControlLayout(jp.melrovio.hibiki.databinding.LayoutDetailMainPlaybackControlBinding MainPlaybackControlLayout, int fieldId) {
        if (fieldId == jp.melrovio.hibiki.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFullBackstagePlaybackControlLayout(jp.melrovio.hibiki.databinding.PartsFullscreenPlaybackControlBinding FullBackstagePlaybackControlLayout, int fieldId) {
        if (fieldId == jp.melrovio.hibiki.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 is in the 0x910 mask, which re-reads the progress value and pushes it to the
     * loading layout.
     */
    private boolean onChangeDetailViewModelProgressC(androidx.lifecycle.LiveData<java.lang.Boolean> DetailViewModelProgressC, int fieldId) {
        if (fieldId == jp.melrovio.hibiki.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFullMainPlaybackControlLayout(jp.melrovio.hibiki.databinding.PartsFullscreenPlaybackControlBinding FullMainPlaybackControlLayout, int fieldId) {
        if (fieldId == jp.melrovio.hibiki.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeReloadLayout(jp.melrovio.hibiki.databinding.LayoutReloadBinding ReloadLayout, int fieldId) {
        if (fieldId == jp.melrovio.hibiki.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Every value is read first, then applied to views and included bindings. Each included
     * binding then runs its own pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the bits in one locked step. A setter that runs during this pass sets
        // a fresh bit and gets a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> detailViewModelIsFullscreenGetValue = null;
        jp.melrovio.hibiki.feature.videoplayer.BackstagePlayerViewModel backstagePlayerViewModel = mBackstagePlayerViewModel;
        jp.melrovio.hibiki.feature.programdetail.ProgramDetailViewModel detailViewModel = mDetailViewModel;
        jp.melrovio.hibiki.feature.videoplayer.MainPlayerViewModel mainPlayerViewModel = mMainPlayerViewModel;
        boolean detailViewModelIsFullscreenGetValueUnbox = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> detailViewModelProgressC = null;
        boolean detailViewModelProgressCGetValueUnbox = false;
        java.lang.Boolean detailViewModelProgressCGetValue = null;
        java.lang.Boolean detailViewModelIsFullscreenGetValue1 = null;
        int normalLayoutVisibility = 0;
        int fullLayoutVisibility = 0;

        // 0x902 is fullscreen LiveData (0x2) or detail view model (0x100) or full invalidation
        // (0x800).
        if ((dirtyFlags & 0x902L) != 0) {



                if (detailViewModel != null) {
                    // read detailViewModel.isFullscreen()
                    detailViewModelIsFullscreenGetValue = detailViewModel.isFullscreen();
                }
                // Moves the slot 1 observer to the current LiveData, or drops it when the view
                // model or its LiveData is null. Later value changes return through onFieldChange
                // case 1.
                updateLiveDataRegistration(1, detailViewModelIsFullscreenGetValue);


                if (detailViewModelIsFullscreenGetValue != null) {
                    // read detailViewModel.isFullscreen().getValue()
                    detailViewModelIsFullscreenGetValue1 = detailViewModelIsFullscreenGetValue.getValue();
                }


                // read safeUnbox(detailViewModel.isFullscreen().getValue())
                detailViewModelIsFullscreenGetValueUnbox = androidx.databinding.ViewDataBinding.safeUnbox(detailViewModelIsFullscreenGetValue1);

            // safeUnbox turns a null value into false, so an unset LiveData takes the
            // non-fullscreen branch.
            if((dirtyFlags & 0x902L) != 0) {
                if(detailViewModelIsFullscreenGetValueUnbox) {
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x8000L;
                } else {
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x4000L;
                }
            }


            // A value of true gives fullLayout VISIBLE and normalLayout GONE. False or null gives
            // the reverse, so exactly one of the two is shown.
            fullLayoutVisibility = ((detailViewModelIsFullscreenGetValueUnbox) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            normalLayoutVisibility = ((detailViewModelIsFullscreenGetValueUnbox) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // 0x910 is progress LiveData, detail view model or full invalidation. That LiveData is
        // observed on slot 4, and a null value unboxes to false.
        if ((dirtyFlags & 0x910L) != 0) {



                if (detailViewModel != null) {
                    // read detailViewModel.getProgressC()
                    detailViewModelProgressC = detailViewModel.getProgressC();
                }
                updateLiveDataRegistration(4, detailViewModelProgressC);


                if (detailViewModelProgressC != null) {
                    // read detailViewModel.getProgressC().getValue()
                    detailViewModelProgressCGetValue = detailViewModelProgressC.getValue();
                }


                // read safeUnbox(detailViewModel.getProgressC().getValue())
                detailViewModelProgressCGetValueUnbox = androidx.databinding.ViewDataBinding.safeUnbox(detailViewModelProgressCGetValue);
        }
        // Each block applies values under the same mask as its read, and every block runs after
        // the 0x800 from invalidateAll.
        if ((dirtyFlags & 0x900L) != 0) {

            this.backstagePlaybackControlLayout.setDetailViewModel(detailViewModel);
            this.mainPlaybackControlLayout.setDetailViewModel(detailViewModel);
        }
        if ((dirtyFlags & 0x880L) != 0) {

            this.backstagePlaybackControlLayout.setPlayerViewModel(backstagePlayerViewModel);
            this.fullBackstagePlaybackControlLayout.setPlayerViewModel(backstagePlayerViewModel);
        }
        if ((dirtyFlags & 0x902L) != 0) {

            this.fullLayout.setVisibility(fullLayoutVisibility);
            this.normalLayout.setVisibility(normalLayoutVisibility);
        }
        if ((dirtyFlags & 0xa00L) != 0) {

            this.fullMainPlaybackControlLayout.setPlayerViewModel(mainPlayerViewModel);
            this.mainPlaybackControlLayout.setPlayerViewModel(mainPlayerViewModel);
        }
        if ((dirtyFlags & 0x910L) != 0) {

            this.loadingProgressBinding.setProgress(detailViewModelProgressCGetValueUnbox);
        }
        // Included bindings run after their variables were set above, so they show the new view
        // models in this pass rather than waiting for a pass of their own.
        executeBindingsOn(mainPlaybackControlLayout);
        executeBindingsOn(backstagePlaybackControlLayout);
        executeBindingsOn(fullMainPlaybackControlLayout);
        executeBindingsOn(fullBackstagePlaybackControlLayout);
        executeBindingsOn(reloadLayout);
        executeBindingsOn(loadingProgressBinding);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): backstagePlaybackControlLayout
        flag 1 (0x2L): detailViewModel.isFullscreen
        flag 2 (0x4L): mainPlaybackControlLayout
        flag 3 (0x8L): fullBackstagePlaybackControlLayout
        flag 4 (0x10L): detailViewModel.progressC
        flag 5 (0x20L): fullMainPlaybackControlLayout
        flag 6 (0x40L): reloadLayout
        flag 7 (0x80L): backstagePlayerViewModel
        flag 8 (0x100L): detailViewModel
        flag 9 (0x200L): mainPlayerViewModel
        flag 10 (0x400L): multiPlayerViewModel
        flag 11 (0x800L): null
        flags 12-15 (0x1000L-0x8000L): branches of safeUnbox(detailViewModel.isFullscreen().getValue())
    flag mapping end*/
}
