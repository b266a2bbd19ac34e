package com.mellevo.prepjoy.Utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.LocaleList;

import java.util.Locale;

/**
 * A context whose resources use the given locale, so a screen shows the language the user chose.
 */
public class WSContextWrapper extends ContextWrapper {

    private WSContextWrapper(Context base) {
        super(base);
    }

    public static Context wrap(Context context, Locale locale) {
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        configuration.setLocales(new LocaleList(locale));
        return new WSContextWrapper(context.createConfigurationContext(configuration));
    }
}
