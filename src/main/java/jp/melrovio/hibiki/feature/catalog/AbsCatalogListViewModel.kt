package jp.melrovio.hibiki.feature.catalog

import androidx.lifecycle.ViewModel
import jp.melrovio.hibiki.feature.parts.copyright.Copyrights
import jp.melrovio.hibiki.model.ProgramInfo

abstract class AbsCatalogListViewModel : ViewModel() {
    protected fun makeContentList(programInfoList: List<ProgramInfo>?): List<CatalogItem> {
        return if (programInfoList?.isNotEmpty() == true) {
            programInfoList.map { programInfo ->
                CatalogProgramItem(programInfo)
            }.toMutableList<CatalogItem>().apply {
                add(CatalogCopyrightItem(makeCopyright(programInfoList)))
            }
        } else {
            emptyList()
        }
    }

    protected fun makeCopyright(programInfoList: List<ProgramInfo>): String {
        return Copyrights.generate(programInfoList) { it.program.copyright }
    }
}
