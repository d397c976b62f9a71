package jp.melrovio.lib.listadapter

import androidx.databinding.ViewDataBinding

/**
 * Holder built on a data-binding layout; its root view is the binding's root.
 */
abstract class AbsBindingViewHolder<T, VB : ViewDataBinding>(val binding: VB) : AbsViewHolder<T>(binding.root)
