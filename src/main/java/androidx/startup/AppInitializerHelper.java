package androidx.startup;

import android.content.Context;

/**
 * Lets the app mark an Initializer as discovered (eagerly initialized) without the manifest
 * provider entry, so initializers that refuse lazy start, such as ProcessLifecycleInitializer,
 * can be started with AppInitializer.initializeComponent.
 */
public final class AppInitializerHelper {

    private AppInitializerHelper() {
    }

    public static void discoverComponent(Context context, Class<? extends Initializer<?>> component) {
        AppInitializer initializer = AppInitializer.getInstance(context);
        synchronized (initializer) {
            initializer.mDiscovered.add(component);
        }
    }
}
