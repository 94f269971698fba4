package com.nordanor.read;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command of the README, not a test (surefire's name patterns leave it out): starts the
 * app as Android does, through its manifest's launcher intent, prints what the first screen shows
 * and writes a screenshot of it to target/first-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FirstScreen {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        Screen.settle();
        System.out.println("Toolbar title: " + Screen.text(activity, R.id.app_name));
        System.out.println("Drawer (* = current): " + Screen.rows(activity, R.id.left_drawer));
        System.out.println("Home list: " + Screen.rows(activity, R.id.home_recycler_view));
        try (OutputStream out = new FileOutputStream("target/first-screen.png")) {
            Screen.draw(activity).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/first-screen.png");
    }
}
