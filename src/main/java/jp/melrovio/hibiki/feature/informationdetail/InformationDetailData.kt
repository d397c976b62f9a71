/*
 * Holds one loaded information entry and the ordered items built from it.
 */
package jp.melrovio.hibiki.feature.informationdetail

import jp.melrovio.hibiki.model.HbkInformation

class InformationDetailData(
    val information: HbkInformation,
    val contentList: List<InformationDetailItem>
)
