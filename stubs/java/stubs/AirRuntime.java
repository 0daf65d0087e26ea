/*
 * Stand-in for the Adobe AIR runtime on Android, as far as a native extension sees it: it runs the
 * AIR app in one activity (which every extension context hands out through getActivity), loads an
 * extension's initializer class and asks it for a context, whose functions it takes once, and
 * calls them by name with ActionScript strings, as the app's ExtensionContext.call does.
 */
package stubs;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.HashMap;
import java.util.Map;

public final class AirRuntime {

    private static Activity activity;
    private static final Map<FREContext, Map<String, FREFunction>> functions = new HashMap<>();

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
        FREContext context = extension.createContext(contextType);
        functions.put(context, context.getFunctions());
        return context;
    }

    /** ExtensionContext.call(name, args...): the context's function of that name. */
    public static FREObject call(FREContext context, String name, String... args) {
        FREObject[] values = new FREObject[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = FREObject.newObject(args[i]);
        }
        return functions.get(context).get(name).call(context, values);
    }
}
