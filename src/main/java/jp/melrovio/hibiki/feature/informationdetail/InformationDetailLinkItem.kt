package jp.melrovio.hibiki.feature.informationdetail

import jp.melrovio.hibiki.model.HbkInformation

/**
 * Item that pairs an information entry with its non-blank link URL.
 */
class InformationDetailLinkItem(
    val information: HbkInformation,
    val url: String
) : InformationDetailItem(Kind.LINK)
