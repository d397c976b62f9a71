/*
 * Adapts items to a Spinner. It inflates one data-binding layout for the closed item and another
 * for each drop-down row, then hands the binding to the subclass to fill. Items live in a list
 * shared with ArrayAdapter, so submitList changes what the base adapter reports.
 */
package jp.melrovio.lib.listadapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

abstract class AbsBindingSpinnerAdapter<T, VB0 : ViewDataBinding, VB1 : ViewDataBinding> private constructor(
    context: Context,
    @LayoutRes
    protected val itemLayoutResId: Int,
    @LayoutRes
    protected val dropDownLayoutResId: Int,
    protected val list: MutableList<T>,
) : ArrayAdapter<T>(context, 0, list) {
    protected val inflator = LayoutInflater.from(context)

    constructor(
        context: Context,
        @LayoutRes itemLayoutResId: Int,
        @LayoutRes dropDownLayoutResId: Int
    ) : this(context, itemLayoutResId, dropDownLayoutResId, ArrayList())

    protected abstract fun onBindItem(binding: VB0, item: T, position: Int)
    protected abstract fun onBindDropDown(binding: VB1, item: T, position: Int)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A fresh binding is inflated on each call because convertView is not reused.
        // attachToParent is false because the returned root is handed back to the caller.
        val binding = DataBindingUtil.inflate<VB0>(inflator, itemLayoutResId, parent, false)!!
        onBindItem(binding, getItem(position), position)
        return binding.root
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val binding = DataBindingUtil.inflate<VB1>(inflator, dropDownLayoutResId, parent, false)!!
        onBindDropDown(binding, getItem(position), position)
        return binding.root
    }

    /**
     * Null empties the spinner. The list is refilled in place, so ArrayAdapter keeps seeing the
     * same object.
     */
    fun submitList(list: MutableCollection<out T>?) {
        this.list.clear()
        if (list != null) {
            this.list.addAll(list)
        }

        notifyDataSetChanged()
    }
}
