/*
 * Implemented by tab fragments; onNavigate(self) runs on tab selection, with self true on
 * reselection.
 */
package jp.melrovio.hibiki.feature.main

interface BottomNavigationFragment {

    fun onNavigate(self: Boolean)

}
