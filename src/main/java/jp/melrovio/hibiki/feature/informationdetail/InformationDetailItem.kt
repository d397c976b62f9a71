package jp.melrovio.hibiki.feature.informationdetail

/**
 * Base for detail list items, each tagged with a kind that has a numeric id.
 */
abstract class InformationDetailItem(val kind: Kind) {

    enum class Kind(val id: Int) {

        MAIN(1),

        PART(2),

        LINK(3),

        FOOTER(4);

        companion object {

            /**
             * Returns null when no kind has the given id.
             */
            fun byId(id: Int) = values().firstOrNull { it.id == id }

        }

    }

}
