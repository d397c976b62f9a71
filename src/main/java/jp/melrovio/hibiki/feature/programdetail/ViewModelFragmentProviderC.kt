/*
 * Yields the constructor's fragment as is each time it is invoked.
 */
package jp.melrovio.hibiki.feature.programdetail

import androidx.fragment.app.Fragment

class ViewModelFragmentProviderC(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
