/*
 * Adapts LinkUtils link clicks: each non-blank link is logged as a tap_link event under logName
 * and then handed to onLinkClicked, while plain clicks go to the optional onClicked callback.
 */
package jp.melrovio.hibiki.feature.parts.link

import jp.melrovio.hibiki.twitter.util.LinkUtils
import jp.melrovio.hibiki.utils.LogSenderWrapper

class TextLinkClickListener(
    private val logName: String,
    private val onLinkClicked: (String) -> Unit,
    private val onClicked: (() -> Unit)? = null,
) : LinkUtils.OnClickListener {
    override fun onLinkClicked(link: String?) {
        if (link.isNullOrBlank()) {
            return
        }
        LogSenderWrapper.sendEvent("tap_link", logName, link)
        onLinkClicked.invoke(link)
    }

    override fun onClicked() {
        onClicked?.invoke()
    }
}
