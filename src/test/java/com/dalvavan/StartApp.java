/*
 * Boots the app the way a launcher would and captures what the user ends up seeing. start brings
 * up the HTTP server the app talks to and resolves the launcher activity from the package manager.
 * It then follows up to five startActivity hops, settling each screen for a second before asking
 * which activity it started next. The final screen's view tree is walked by printTexts and drawn
 * into a native-graphics bitmap, so the output depends on the settle steps having let network
 * replies arrive first.
 */
package com.dalvavan;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of README's start command: opens the manifest's launcher activity, follows the
 * screens it starts, lets them settle, prints the texts on the last screen and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The server must be listening before the launcher activity is set up, since its first
        // screen may send requests during setup.
        TestSupport.startServer();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) needs the manifest to declare at least one launcher activity for this package;
        // with none the list is empty and the test fails with IndexOutOfBoundsException.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        Activity activity = Robolectric.buildActivity(
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
        // Caps the chain at five hops so that screens which keep starting each other cannot loop
        // forever; a first screen that forwards to a login page, which forwards to home, uses two.
        for (int i = 0; i < 5; i++) {
            TestSupport.settle(activity);
            // getNextStartedActivity consumes the intent, so each started screen is followed once;
            // null means the current screen started nothing and is the last one.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                break;
            }
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        // Needed when the loop ran all five hops, because the activity built on the last pass has
        // not been settled yet; after a break it adds one more second.
        TestSupport.settle(activity);
        View decor = activity.getWindow().getDecorView();
        System.out.println("SCREEN " + activity.getClass().getSimpleName());
        printTexts(decor);
        // createBitmap throws when the decor view has zero width or height, so the screen must
        // have been laid out by the settle steps.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so a target folder must already exist
        // there.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Depth-first walk in child order: a TextView is printed but never descended into, and isShown
     * also checks the ancestors, so texts inside a hidden parent are skipped.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println("TEXT " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
