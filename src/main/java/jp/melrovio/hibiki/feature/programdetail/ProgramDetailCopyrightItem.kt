package jp.melrovio.hibiki.feature.programdetail

class ProgramDetailCopyrightItem(val copyright: String) : ProgramDetailItem(Kind.COPYRIGHT) {
}
