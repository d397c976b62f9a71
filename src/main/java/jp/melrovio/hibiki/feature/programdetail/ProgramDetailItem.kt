/*
 * Base model for program detail list rows, each tagged with a Kind and a span.
 */
package jp.melrovio.hibiki.feature.programdetail

/**
 * span defaults to 0 when a subclass passes none; ProgramDetailShareItem passes 1.
 */
public abstract class ProgramDetailItem(kind: ProgramDetailItem.Kind, span: Int = 0) {

    public val kind: Kind = kind
    public val span: Int = span

    /**
     * Ids are not contiguous: 1 and 2, then 11 through 24.
     */
    public enum class Kind(id: Int) {
        TITLE(1),
        DIVIDER(2),
        SHARE(11),
        FAVOURITE(12),
        PROGRAM_DETAIL(13),
        ON_AIR(14),
        CAST(15),
        EPISODE_PART(16),
        SEGMENT_PART(17),
        NO_SEGMENT(18),
        PRODUCT(19),
        NO_PRODUCT(20),
        INFO(21),
        NO_INFO(22),
        PROGRAM_LINK(23),
        COPYRIGHT(24);


        public val id: Int = id

        companion object {
            /**
             * Scans the values in declaration order and returns the first match, so byId(13) gives
             * PROGRAM_DETAIL and byId(3) gives null.
             */
            public fun byId(id: Int): Kind? {
                values().forEach {
                    if (it.id == id)
                        return it
                }
                return null
            }
        }
    }

}
