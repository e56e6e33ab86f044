package dorlarix.hub.mobile.android.Helpers;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Gives a screen the language chosen on the configurations screen (LocaleSettings "language").
 */
public class DeliveryContextWrapper extends ContextWrapper {

    public DeliveryContextWrapper(Context base) {
        super(base);
    }

    /**
     * Wraps a context whose resources resolve in the given language.
     */
    public static ContextWrapper wrap(Context context, String language) {
        Configuration configuration = getLocalConfigurations(context, language);
        return new DeliveryContextWrapper(context.createConfigurationContext(configuration));
    }

    /**
     * A copy of the context's configuration with the locale of the given language code, read the
     * same way BaseActivity does (new Locale(code)).
     */
    public static Configuration getLocalConfigurations(Context context, String language) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale(language));
        return configuration;
    }
}
