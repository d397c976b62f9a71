/*
 * Always returns the same fragment passed to its constructor.
 */
package jp.melrovio.hibiki.feature.programdetail

import androidx.fragment.app.Fragment

class ViewModelFragmentProviderB(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
