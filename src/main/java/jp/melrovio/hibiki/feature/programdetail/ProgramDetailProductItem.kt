/*
 * Row model of kind PRODUCT wrapping one HbkProduct.
 */
package jp.melrovio.hibiki.feature.programdetail

import jp.melrovio.hibiki.model.HbkProduct

class ProgramDetailProductItem(public val product: HbkProduct) : ProgramDetailItem(ProgramDetailItem.Kind.PRODUCT)
