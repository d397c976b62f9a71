/*
 * Bundles the program data and the prebuilt row lists for each section of the detail screen. The
 * lazy flags compute once, on first read, whether each source collection is non-empty.
 */
package jp.melrovio.hibiki.feature.programdetail

import jp.melrovio.hibiki.model.HbkProduct
import jp.melrovio.hibiki.model.HbkProgramInformation
import jp.melrovio.hibiki.model.ProgramInfo
import jp.melrovio.hibiki.model.UserAuth

data class ProgramDetailData(
    val userAuth: UserAuth?,
    val programInfo: ProgramInfo,
    val informations: List<HbkProgramInformation>,
    val products: List<HbkProduct>,
    val detailList: List<ProgramDetailItem>,
    val cornerList: List<ProgramDetailItem>,
    val productList: List<ProgramDetailItem>,
    val infoList: List<ProgramDetailItem>,
) {

    /**
     * This checks the program's segment list rather than cornerList, so the two can disagree.
     */
    val isCornerAvailable: Boolean by lazy {
        programInfo.program.segmentList.isNotEmpty()
    }

    val isInformationsAvailable: Boolean by lazy {
        informations.isNotEmpty()
    }

    val isProductsAvailable: Boolean by lazy {
        products.isNotEmpty()
    }
}
