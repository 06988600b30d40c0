package app.delegate;

import android.content.res.Configuration;
import android.os.LocaleList;

import locale.LocaleListWrapper;
import locale.PlatformLocaleList;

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

    public static LocaleListWrapper getLocaleListCompat(Configuration configuration) {
        return LocaleListWrapper.forTags(configuration.getLocales().toLanguageTags());
    }

    public static void setDefaultLocales(LocaleListWrapper localeList) {
        // Converts via language tags. The cast requires the wrapper's impl to be a
        // PlatformLocaleList.
        LocaleList.setDefault(LocaleList.forLanguageTags(((PlatformLocaleList) localeList.impl).list.toLanguageTags()));
    }

    public static void setLocales(Configuration configuration, LocaleListWrapper localeList) {
        configuration.setLocales(LocaleList.forLanguageTags(((PlatformLocaleList) localeList.impl).list.toLanguageTags()));
    }
}
