/*
 * Maps each supported language to a short code. Constants are listed in a fixed order, and
 * toString() returns the code instead of the constant's name.
 */
package com.brivolia.apps.cameratranslator.language;

/**
 * The languages the translator names. toString() gives the code that the translate endpoint's
 * sl/tl parameters and java.util.Locale take.
 */
public enum TranslateLanguage {
    AUTO_DETECT("auto"),
    ENGLISH("en"),
    BENGALI("bn"),
    VIETNAMESE("vi"),
    THAI("th"),
    RUSSIAN("ru"),
    SPANISH("es"),
    ARABIC("ar"),
    TURKISH("tr"),
    HINDI("hi"),
    PORTUGUESE("pt"),
    MALAY("ms"),
    DANISH("da"),
    DUTCH("nl"),
    UKRAINIAN("uk"),
    GREEK("el"),
    POLISH("pl"),
    PERSIAN("fa"),
    HEBREW("he"),
    FILIPINO("tl"),
    URDU("ur"),
    GUJARATI("gu"),
    TELUGU("te"),
    TAMIL("ta"),
    MARATHI("mr"),
    PUNJABI("pa"),
    KANNADA("kn"),
    MALAYALAM("ml"),
    BURMESE("my"),
    NEPALI("ne"),
    KHMER("km"),
    BULGARIAN("bg"),
    CATALAN("ca"),
    CZECH("cs"),
    ESTONIAN("et"),
    FINNISH("fi"),
    HAITIAN_CREOLE("ht"),
    HUNGARIAN("hu"),
    LATVIAN("lv"),
    LITHUANIAN("lt"),
    NORWEGIAN("no"),
    ROMANIAN("ro"),
    SLOVAK("sk"),
    SLOVENIAN("sl"),
    SWEDISH("sv");

    /**
     * This is the value used wherever the constant is turned into a string, for example by
     * concatenation.
     */
    private final String code;

    TranslateLanguage(String code) {
        this.code = code;
    }

    /**
     * Because this returns the code, callers that need the identifier, such as for valueOf, must
     * use name() instead.
     */
    @Override
    public String toString() {
        return code;
    }
}
