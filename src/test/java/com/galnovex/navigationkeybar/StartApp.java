/*
 * Starts the app once under Robolectric and saves images of the settings screen and of each
 * service window as PNG files. Only the first started-service intent is used: it goes both to
 * buildService and to onStartCommand. The main looper is then idled so that layouts and posted
 * work finish before anything is drawn.
 */
package com.galnovex.navigationkeybar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start in its host, Robolectric (mvn test -Dtest=StartApp): as a user would on a
 * device, it grants the overlay permission, enables the service in the accessibility settings,
 * launches the settings screen and starts the service with the intent the screen sent, then writes
 * pictures of the screen and of the service's windows under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        Settings.Secure.putInt(application.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(application.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "com.galnovex.navigationkeybar/com.galnovex.navigationkeybar.Galnovex_FrameworkService");

        // setup drives the screen through creation to resumed, and during that it queues its
        // service start.
        Galnovex_MainSetting activity = Robolectric.buildActivity(Galnovex_MainSetting.class).setup().get();
        // Only the first started intent is taken; any later ones are left unread.
        Intent serviceIntent = shadowOf(application).getNextStartedService();
        Galnovex_FrameworkService service = Robolectric.buildService(Galnovex_FrameworkService.class, serviceIntent).create().get();
        service.onStartCommand(serviceIntent, 0, 1);
        shadowOf(Looper.getMainLooper()).idle();

        save(activity.getWindow().getDecorView(), "settings");
        // After the screen's decor view is removed, the remaining windows are named in the order
        // the service added them; names holds three entries, one per expected window.
        List<View> windows = new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE))).getViews());
        String[] names = {"bar", "bottom", "corners"};
        windows.remove(activity.getWindow().getDecorView());
        for (int i = 0; i < windows.size(); i++) {
            save(windows.get(i), "service-" + names[i]);
        }
    }

    private static void save(View view, String name) throws Exception {
        // Math.max(1, …) keeps createBitmap from throwing on a view that was never laid out and so
        // has width or height 0.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream does not create
        // missing directories, so target/ must already exist.
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + file.getAbsolutePath() + " (" + view.getWidth() + "x" + view.getHeight() + ")");
    }
}
