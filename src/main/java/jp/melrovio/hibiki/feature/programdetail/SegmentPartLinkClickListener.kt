/*
 * Relays each clicked link string as is to ProgramDetailFragment's onTextLinkClicked handler.
 */
package jp.melrovio.hibiki.feature.programdetail

internal class SegmentPartLinkClickListener(
    private val fragment: ProgramDetailFragment
) : (String) -> Unit {
    override fun invoke(link: String) {
        fragment.onTextLinkClicked(link)
    }
}
