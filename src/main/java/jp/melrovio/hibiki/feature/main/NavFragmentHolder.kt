/*
 * Binds each bottom-navigation item to its kind, fragment tag, menu id and a fragment factory in
 * one fixed list, so a lookup by any of the three keys returns the same shared holder instance. A
 * holder can also keep a created fragment in its lateinit slot.
 */
package jp.melrovio.hibiki.feature.main

import jp.melrovio.hibiki.R
import jp.melrovio.hibiki.feature.favorite.FavoriteFragment
import jp.melrovio.hibiki.feature.home.HomeFragment
import jp.melrovio.hibiki.feature.newslist.NewsListFragment
import jp.melrovio.hibiki.feature.parts.fragment.BaseFragment
import jp.melrovio.hibiki.feature.search.SearchFragment
import jp.melrovio.hibiki.feature.settings.SettingsFragment

// bottomNavigationViewへ対応したFragmentの保持用
// これの作成方法が変
class NavFragmentHolder(
    val kind: NavFragmentKind,
    val tag: String,
    val navId: Int,
    val createFragment: () -> BaseFragment
) {
    // TODO: BottomNavigationViewを操作するコードで記述がキモイのでリファクタ候補

    // findFragmentByTagは状態復元を行うので
    // 場合によってはFragmentの実体を保持したい
    lateinit var fragment: BaseFragment

    // Kind,Tag,NavId,Fragmentのセットで定義

    companion object {

        /**
         * Each kind, tag and navId appears exactly once, so every find below has at most one
         * match.
         */
        val LIST = listOf(
            NavFragmentHolder(NavFragmentKind.HOME, "_home", R.id.nav_home) { HomeFragment() },
            NavFragmentHolder(NavFragmentKind.SEARCH, "_search", R.id.nav_search) { SearchFragment() },
            NavFragmentHolder(NavFragmentKind.FAVORITE, "_favorite", R.id.nav_favorite) { FavoriteFragment() },
            NavFragmentHolder(NavFragmentKind.NEWS, "_news", R.id.nav_news) { NewsListFragment() },
            NavFragmentHolder(NavFragmentKind.SETTING, "_setting", R.id.nav_settings) { SettingsFragment()},
        )


        /**
         * Each lookup scans the five entries and throws IllegalArgumentException on no match, e.g.
         * getByTag("_foo"); getByKind cannot throw, since every kind has an entry.
         */
        fun getByKind(kind: NavFragmentKind) = LIST.find { it.kind == kind } ?: throw IllegalArgumentException()
        fun getByTag(tag: String) = LIST.find { it.tag == tag } ?: throw IllegalArgumentException()
        fun getByNavId(navId: Int) = LIST.find { it.navId == navId } ?: throw IllegalArgumentException()
    }
}
