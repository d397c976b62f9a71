package jp.melrovio.lib.listadapter;

import androidx.databinding.ViewDataBinding;

/**
 * Holder built on a data-binding layout; its root view is the binding's root.
 */
public abstract class AbsBindingViewHolder<T, VB extends ViewDataBinding> extends AbsViewHolder<T> {
    protected final VB binding;

    public AbsBindingViewHolder(VB binding) {
        // The binding must not be null; its root becomes the item view.
        super(binding.getRoot());
        this.binding = binding;
    }

    public VB getBinding() {
        return binding;
    }
}
