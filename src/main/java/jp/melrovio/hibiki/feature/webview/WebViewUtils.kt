/*
 * Makes a WebView's forced-dark settings follow the app theme, and changes each setting only when
 * the installed WebView reports support for it.
 */
package jp.melrovio.hibiki.feature.webview

import android.content.Context
import android.content.res.Configuration
import android.webkit.WebView
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import jp.melrovio.hibiki.feature.utils.MyTheme

object WebViewUtils {
  private fun isNightMode(context: Context): Boolean {
    val nightMode = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
    return nightMode == Configuration.UI_MODE_NIGHT_YES
  }

  fun setDarkModeIf(webView: WebView) {
    // This throws IllegalArgumentException if the WebView has no context.
    val context = requireNotNull(webView.context)

    val isDarkMode = MyTheme.isDarkMode(context)

    // The androidx.webkit setters throw on WebViews that lack the feature, so each setter is
    // guarded by its own support check.
    if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
      val darkMode = if (isDarkMode) WebSettingsCompat.FORCE_DARK_ON else WebSettingsCompat.FORCE_DARK_OFF
      WebSettingsCompat.setForceDark(webView.settings, darkMode)
    }

    // The strategy is set only in dark mode, so the page's own dark theme is used instead of
    // algorithmic darkening. In light mode the strategy is left unchanged.
    if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK_STRATEGY) && isDarkMode) {
      WebSettingsCompat.setForceDarkStrategy(webView.settings, WebSettingsCompat.DARK_STRATEGY_WEB_THEME_DARKENING_ONLY)
    }
  }
}
