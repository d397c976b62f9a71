package jp.melrovio.streaksplayer.imaad.model;

/**
 * The VMAP templateType attribute of an AdTagURI or CustomAdData; an unknown or missing value
 * gives UNKNOWN.
 */
public enum TemplateType {
    VAST1("vast1"), VAST2("vast2"), VAST3("vast3"), VAST4("vast4"), PROPRIETARY("proprietary"), UNKNOWN("");

    private final String value;

    TemplateType(String value) {
        this.value = value;
    }

    public static TemplateType fromString(String str) {
        for (TemplateType type : values()) {
            // Case is ignored, so "VAST3" gives VAST3; null matches nothing and gives UNKNOWN.
            if (type.value.equalsIgnoreCase(str)) return type;
        }
        return UNKNOWN;
    }
}
