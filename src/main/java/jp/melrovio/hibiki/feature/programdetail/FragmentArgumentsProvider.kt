/*
 * Returns the fragment's argument bundle, failing with IllegalStateException when the fragment was
 * given no arguments.
 */
package jp.melrovio.hibiki.feature.programdetail

import android.os.Bundle
import androidx.fragment.app.Fragment

class FragmentArgumentsProvider(
    private val fragment: Fragment
) : () -> Bundle {
    override fun invoke(): Bundle =
        fragment.arguments ?: error("Fragment $fragment has null arguments")
}
