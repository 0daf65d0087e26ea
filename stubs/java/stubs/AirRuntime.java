/*
 * Stand-in for the Adobe AIR runtime on Android, as far as a native extension sees it: it runs the
 * AIR app in one activity (which every extension context hands out through getActivity), loads an
 * extension's initializer class and asks it for a context, and calls the context's functions by
 * name with ActionScript strings, as the app's ExtensionContext.call does.
 */
package stubs;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;

public final class AirRuntime {

    private static Activity activity;

    private AirRuntime() {
    }

    /** The AIR app's activity. */
    public static Activity activity() {
        return activity;
    }

    /** Runs the AIR app in appActivity and creates a context of the extension whose initializer is named. */
    public static FREContext createExtensionContext(Activity appActivity, String initializer, String contextType)
            throws ReflectiveOperationException {
        activity = appActivity;
        FREExtension extension = (FREExtension) Class.forName(initializer).getDeclaredConstructor().newInstance();
        extension.initialize();
        return extension.createContext(contextType);
    }

    /** ExtensionContext.call(name, args...): the context's function of that name. */
    public static FREObject call(FREContext context, String name, String... args) {
        FREObject[] values = new FREObject[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = FREObject.newObject(args[i]);
        }
        return context.getFunctions().get(name).call(context, values);
    }
}
