/*
 * Catalog row wrapping one program's info, always of the program kind.
 */
package jp.melrovio.hibiki.feature.catalog

import jp.melrovio.hibiki.model.ProgramInfo

class CatalogProgramItem(val programInfo: ProgramInfo) : CatalogItem(Kind.PROGRAM)
