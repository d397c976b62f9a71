package jp.melrovio.hibiki.model

//データ定義
data class HibikiConfig(
    val applicationId: Int,
    val packageName: String,
    val versionCode: Int,
    val versionName: String,
    val osType: Int,
    val osName: String,
    val osVersion: String,
    val deviceType: Int,
    val isTablet: Boolean,
    val carrier: Int,
)
