package jp.melrovio.hibiki.feature.informationdetail

import jp.melrovio.hibiki.model.HbkInformation

/**
 * Item that wraps one part of an entry; the list has one per part.
 */
class InformationDetailPartItem(
    val part: HbkInformation.Part
) : InformationDetailItem(Kind.PART)
