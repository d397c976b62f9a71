package jp.melrovio.hibiki.feature.informationdetail

/**
 * Item with no data, added last to the detail list.
 */
class InformationDetailFooterItem : InformationDetailItem(Kind.FOOTER)
