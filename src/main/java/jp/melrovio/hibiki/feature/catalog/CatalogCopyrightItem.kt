package jp.melrovio.hibiki.feature.catalog

class CatalogCopyrightItem(val copyright: String) : CatalogItem(Kind.COPYRIGHT)
