/*
 * Forwards each clicked link unchanged to the fragment's onTextLinkClicked handler.
 */
package jp.melrovio.hibiki.feature.programdetail

internal class EpisodePartLinkClickListener(
    private val fragment: ProgramDetailFragment
) : (String) -> Unit {
    override fun invoke(link: String) {
        fragment.onTextLinkClicked(link)
    }
}
