/*
 * A list adapter that only narrows its holder type to AbsBindingViewHolder and forwards both
 * constructors.
 */
package jp.melrovio.lib.listadapter

import android.content.Context
import androidx.databinding.ViewDataBinding

abstract class AbsBindingListAdapter<T, VB : ViewDataBinding, VH : AbsBindingViewHolder<T, VB>> :
    AbsListAdapter<T, VH> {
    constructor(context: Context, selectionEnabled: Boolean) : super(context, selectionEnabled)
    constructor(context: Context) : super(context)
}
