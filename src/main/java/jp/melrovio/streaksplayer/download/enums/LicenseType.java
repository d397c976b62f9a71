package jp.melrovio.streaksplayer.download.enums;

/**
 * 保存するキーの種類 (str_key_data の license_type)。
 */
public enum LicenseType {
    /**
     * name() is what str_key_data stores, so renaming a constant orphans saved keys.
     */
    WIDEVINE,
    AES
}
