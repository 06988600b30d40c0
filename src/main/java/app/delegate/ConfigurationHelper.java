package app.delegate;

import android.content.res.Configuration;
import android.os.LocaleList;

import androidx.core.os.LocaleListCompat;

public abstract class ConfigurationHelper {
    /**
     * Copies the second configuration's locales into the third, and only when the first and second
     * differ. The legacy locale field is copied too so both stay in step.
     */
    public static void copyLocales(Configuration configuration, Configuration configuration2, Configuration configuration3) {
        LocaleList locales = configuration.getLocales();
        LocaleList locales2 = configuration2.getLocales();
        if (!locales.equals(locales2)) {
            configuration3.setLocales(locales2);
            configuration3.locale = configuration2.locale;
        }
    }

    public static LocaleListCompat getLocaleListCompat(Configuration configuration) {
        return LocaleListCompat.forLanguageTags(configuration.getLocales().toLanguageTags());
    }

    public static void setDefaultLocales(LocaleListCompat localeList) {
        // Converts via language tags.
        LocaleList.setDefault(LocaleList.forLanguageTags(localeList.toLanguageTags()));
    }

    public static void setLocales(Configuration configuration, LocaleListCompat localeList) {
        configuration.setLocales(LocaleList.forLanguageTags(localeList.toLanguageTags()));
    }
}
