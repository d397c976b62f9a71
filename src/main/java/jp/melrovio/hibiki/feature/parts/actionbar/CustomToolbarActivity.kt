/*
 * Gives CustomActionBar.set access to an activity's custom toolbar binding.
 */
package jp.melrovio.hibiki.feature.parts.actionbar

import jp.melrovio.hibiki.databinding.LayoutCustomToolbarBinding

interface CustomToolbarActivity {

    val customToolbarLayout: LayoutCustomToolbarBinding
}
