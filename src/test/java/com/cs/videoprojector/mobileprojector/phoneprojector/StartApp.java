/*
 * Resolves an activity class, either from the app.activity system property or from the package's
 * launcher intent, and drives it through Robolectric's lifecycle. It then lets the main looper run
 * pending work for one simulated second. The decor view tree is printed depth-first through print,
 * and the same tree is drawn into a bitmap that is saved as PNG.
 */
package com.cs.videoprojector.mobileprojector.phoneprojector;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start (README): runs the manifest's Application and its launcher activity (or the activity
 * named by -Dapp.activity) under Robolectric, prints the visible views and writes
 * target/screens/<Activity>.png. Not a test: surefire runs it only when named with -Dtest.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An empty value selects the launcher intent; a leading dot is relative to the package, so
        // ".MainActivity" becomes the package name followed by ".MainActivity".
        String name = System.getProperty("app.activity", "");
        Intent intent = name.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, name.startsWith(".") ? app.getPackageName() + name : name);
        // asSubclass throws ClassCastException when the named class is not an Activity, so a wrong
        // -Dapp.activity fails here rather than in buildActivity.
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("Application: " + app.getClass().getName());
        System.out.println("Activity: " + type.getName());
        // setup() runs create, start, postCreate, resume and makes the window visible, so the
        // decor view exists below.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Robolectric's main looper is paused; idleFor advances its clock one second and runs
        // anything posted or delayed within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        View root = activity.getWindow().getDecorView();
        print(root, "");
        // A decor view that was never measured reports 0, and createBitmap rejects a zero size, so
        // 1080x1920 is used in that case.
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, type.getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        // An INVISIBLE or GONE view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Exception ignored) {
                // an id made in code has no name
            }
        }
        // Only non-empty text is quoted, so empty labels print just their class and id.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view.getContentDescription() != null) {
            line.append(" [").append(view.getContentDescription()).append(']');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level adds two spaces, so nesting depth shows as indentation.
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
