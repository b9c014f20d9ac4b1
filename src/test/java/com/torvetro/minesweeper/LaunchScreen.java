/*
 * Takes the activity from the app's own launch intent rather than naming a class, so the
 * screenshot follows whatever the manifest declares, and draws it with native graphics at 411 x
 * 891 dp, xhdpi.
 */
package com.torvetro.minesweeper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the manifest's launcher activity the way Android does, lets it draw, and writes a PNG of
 * the screen to the file named by the system property "screenshot". Run by StartApp, not by
 * surefire.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class LaunchScreen {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // This gives null when the manifest declares no launcher activity, and the next line then
        // throws.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start and resume, and visible attaches the window so the decor view
        // gets a size.
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().visible().get();
        // Running the main looper's pending tasks lets layout and any posted work finish before
        // the drawing.
        ShadowLooper.idleMainLooper();

        View screen = activity.getWindow().getDecorView();
        // A zero width or height makes createBitmap throw, so the view has to be laid out by now.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Without the screenshot property, getProperty returns null and the File constructor
        // throws.
        File file = new File(System.getProperty("screenshot"));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Pantalla de " + launcher.getSimpleName() + " escrita en " + file.getAbsolutePath());
    }
}
