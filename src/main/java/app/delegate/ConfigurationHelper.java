package app.delegate;

import android.content.res.Configuration;
import android.os.LocaleList;

import androidx.core.os.LocaleListCompat;

public abstract class ConfigurationHelper {
    /**
     * Copies the changed configuration's locales into the delta, and only when the base and the
     * changed configuration differ. The legacy locale field is copied too so both stay in step.
     */
    public static void copyLocales(Configuration base, Configuration change, Configuration delta) {
        LocaleList baseLocales = base.getLocales();
        LocaleList changeLocales = change.getLocales();
        if (!baseLocales.equals(changeLocales)) {
            delta.setLocales(changeLocales);
            delta.locale = change.locale;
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
