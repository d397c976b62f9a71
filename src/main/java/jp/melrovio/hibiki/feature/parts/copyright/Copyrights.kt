package jp.melrovio.hibiki.feature.parts.copyright

import java.util.LinkedHashSet

object Copyrights {

    fun <T> generate(list: List<T>, delimiter: String = "  ", getCopyright: (T) -> String?): String {
        // Keeping insertion order means a duplicate is dropped while the output still follows the
        // list order.
        val copyrights = LinkedHashSet<String>(Math.max(64, list.size * 2))
        for (v in list) {
            val copyright = getCopyright(v)?.trim() ?: continue
            if (copyright.isEmpty()) {
                continue
            }

            // 前後の空白を除いて同一のコピーライトはlist内での最初のもののみ記載する
            if (copyrights.contains(copyright)) {
                continue
            }
            copyrights.add(copyright)
        }

        val builder = StringBuilder(8 * 1024) // 8KB
        for (v in copyrights) {
            add(builder, v, delimiter)
        }

        return builder.toString()
    }

    private fun add(builder: StringBuilder, copyright: String, delimiter: String) {
        // A delimiter goes only before entries after the first, so ["A", " A ", "B"] with "  "
        // yields "A  B".
        if (builder.isNotEmpty()) {
            builder.append(delimiter)
        }
        builder.append(copyright)
    }
}
