/*
 * Calls updateActionBar every time the fragment resumes, after the framework's own onResume.
 */
package jp.melrovio.hibiki.feature.parts.fragment

import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {
    override fun onResume() {
        super.onResume()
        updateActionBar()
    }

    abstract fun updateActionBar()
}
