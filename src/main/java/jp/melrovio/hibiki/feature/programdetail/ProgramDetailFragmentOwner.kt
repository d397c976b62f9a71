/*
 * Exposes one fixed fragment through a no-argument function.
 */
package jp.melrovio.hibiki.feature.programdetail

import androidx.fragment.app.Fragment

class ProgramDetailFragmentOwner(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return this.fragment
    }

}
