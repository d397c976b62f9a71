/*
 * Row model with kind NO_PRODUCT, no payload, default span.
 */
package jp.melrovio.hibiki.feature.programdetail

class ProgramDetailNoProductItem : ProgramDetailItem(ProgramDetailItem.Kind.NO_PRODUCT)
