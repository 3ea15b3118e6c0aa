/*
 * Runs MainActivity on a 360x640 dp screen after preparing the device. The three installs, the
 * agree() call and the battery value all come before start(), so that state already exists when
 * the activity launches. The run then prints the title, two status texts and each row label,
 * forces a layout pass and renders the decor view into a bitmap. Nothing is asserted, so the run
 * fails only if a step throws.
 */
package com.blogspot.dranelor.quickstart;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in its host (README: mvn -q test -Dtest=StartApp): a few launcher apps are
 * installed, MainActivity runs its lifecycle, the main screen is printed and saved as
 * target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        AppTestSupport.installApp("com.example.calendar", "Calendar", false, 1000L);
        AppTestSupport.installApp("com.example.camera", "Camera", true, 2000L);
        AppTestSupport.installApp("com.example.notes", "Notes", false, 3000L);
        AppTestSupport.agree();
        // Robolectric's battery shadow then returns 80 for the capacity property, which gives the
        // activity a fixed battery level.
        org.robolectric.Shadows.shadowOf((android.os.BatteryManager) AppTestSupport.context()
                .getSystemService(android.content.Context.BATTERY_SERVICE))
                .setIntProperty(android.os.BatteryManager.BATTERY_PROPERTY_CAPACITY, 80);
        MainActivity activity = AppTestSupport.start().get();
        System.out.println("Title:  " + activity.getTitle());
        System.out.println("Status: " + ((TextView) activity.findViewById(2131231263)).getText()
                + "  " + ((TextView) activity.findViewById(2131231267)).getText());
        for (String label : AppTestSupport.labels(activity)) {
            System.out.println("Row:    " + label);
        }
        // Requesting layout and then idling the main looper runs the pending layout pass, which
        // gives the decor view a nonzero size. createBitmap throws IllegalArgumentException when
        // the width or height is 0.
        activity.getWindow().getDecorView().requestLayout();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // This relative path resolves against the working directory. FileOutputStream throws
        // FileNotFoundException if the target folder does not exist.
        File file = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
