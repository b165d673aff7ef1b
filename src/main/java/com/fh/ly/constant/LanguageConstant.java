package com.fh.ly.constant;

import java.util.Arrays;
import java.util.Locale;

/**
 * The app's language codes, in the button order of the language screen, with their own names
 * and the Locale of each.
 */
public class LanguageConstant {
    /**
     * language, names and locales are parallel arrays, so add or reorder all three together.
     */
    public static final String[] language = {"en", "spa", "zh", "de", "cht", "ru", "kor", "jp"};
    private static final String[] names = {"English", "Español", "中文", "Deutsch", "繁體中文", "Русский", "한국어", "日本語"};
    private static final Locale[] locales = {Locale.ENGLISH, new Locale("es"), Locale.SIMPLIFIED_CHINESE, Locale.GERMAN,
            Locale.TRADITIONAL_CHINESE, new Locale("ru"), Locale.KOREAN, Locale.JAPANESE};

    /**
     * Another code (such as a device language "fr") gives that language's own name from Locale.
     */
    public static String getLanguage(String code) {
        // A code not in the table, or null, gives -1.
        int i = Arrays.asList(language).indexOf(code);
        // Example: "fr" shows "français", its name in its own language.
        return i < 0 ? new Locale(code).getDisplayLanguage(new Locale(code)) : names[i];
    }

    /**
     * null, "" or another code gives the device's default Locale.
     */
    public static Locale getLocale(String code) {
        int i = Arrays.asList(language).indexOf(code);
        // Codes such as "spa" or "jp" are not Locale tags; this table maps them, so "jp" gives
        // Locale.JAPANESE.
        return i < 0 ? Locale.getDefault() : locales[i];
    }
}
