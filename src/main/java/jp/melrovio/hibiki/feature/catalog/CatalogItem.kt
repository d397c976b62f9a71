/*
 * Base type for catalog rows; each kind's id doubles as the adapter's view type.
 */
package jp.melrovio.hibiki.feature.catalog

abstract class CatalogItem(val kind: Kind) {
    enum class Kind(val id: Int) {
        PROGRAM(1),
        COPYRIGHT(2);

        companion object {
            fun byId(id: Int): Kind? = values().find { it.id == id }
        }
    }
}
