/*
 * Wraps Android calls that take typed or flags-object arguments: reading a Messenger extra from an
 * intent, registering a back callback at overlay priority, and building flag objects for package
 * manager queries.
 */
package app.listeners;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Messenger;
import android.window.OnBackInvokedDispatcher;

public abstract class CompatUtils {

    /**
     * The class-typed overload returns null when the intent holds no Messenger under this key.
     */
    public static Object getClientMessenger(Intent intent) {
        return intent.getParcelableExtra("ClientCallbackMessenger", Messenger.class);
    }



    public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, b.n_2 callback) {
        // Overlay priority lets this callback receive back events before callbacks at default
        // priority.
        dispatcher.registerOnBackInvokedCallback(
             OnBackInvokedDispatcher.PRIORITY_OVERLAY,
              callback);

    }




    public static PackageManager.ApplicationInfoFlags getApplicationInfoFlags (){
        return PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA);
    }

    /**
     * Zero flags ask for the basic package info only.
     */
    public static PackageManager.PackageInfoFlags getPackageInfoFlags(){
        return PackageManager.PackageInfoFlags.of((long) 0);
    }


}
