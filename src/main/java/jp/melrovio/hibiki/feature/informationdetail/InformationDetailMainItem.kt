package jp.melrovio.hibiki.feature.informationdetail

import jp.melrovio.hibiki.model.HbkInformation

/**
 * Item that carries the whole information entry and is added first.
 */
class InformationDetailMainItem(
    val information: HbkInformation
) : InformationDetailItem(Kind.MAIN)
