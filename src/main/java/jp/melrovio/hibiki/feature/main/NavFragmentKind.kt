/*
 * Keys the five bottom-navigation fragments; each maps to one NavFragmentHolder.
 */
package jp.melrovio.hibiki.feature.main

// BottomNavigationView向けFragmentの区別用
enum class NavFragmentKind {
    HOME,
    SEARCH,
    FAVORITE,
    NEWS,
    SETTING
}
