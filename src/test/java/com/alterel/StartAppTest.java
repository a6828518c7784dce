/*
 * Runs an activity in Robolectric with native graphics, draws its window at 1080 by 1920 into a
 * PNG and checks the visible texts. The activity is the launcher one unless the startActivity
 * property names a class. collectTexts walks the view tree depth-first to gather the texts the
 * assertions check.
 */
package com.alterel;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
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
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher does (or the activity named by -DstartActivity=CLASS), writes a
 * PNG of its screen under the build folder and prints the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @Test
    public void appStartsAndShowsItsScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String name = System.getProperty("startActivity", "");
        Intent intent;
        // An empty name, or one starting with $, falls back to the launch intent of the app's own
        // package.
        if (name.isEmpty() || name.startsWith("$")) {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        } else {
            intent = new Intent().setComponent(new ComponentName(context, name));
        }
        // The class is loaded by the name in the intent's component and must extend Activity, or
        // asSubclass throws.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Idling the main looper runs tasks posted during setup, so the screen has settled before
        // it is drawn.
        shadowOf(Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        // A fixed exact size gives the drawing the bitmap's dimensions whatever display is
        // emulated.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The buildDir property picks the folder, "target" when unset; the file takes the
        // activity's simple class name.
        File png = new File(System.getProperty("buildDir", "target"), activity.getClass().getSimpleName() + ".png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        List<String> texts = new ArrayList<String>();
        collectTexts(root, texts);
        System.out.println(activity.getClass().getName() + " -> " + png);
        for (String text : texts) {
            System.out.println("  " + text);
        }
        assertTrue(texts.size() > 0);
        // Only the launch intent carries categories; an intent built from the property has none,
        // so these checks are skipped for it.
        if (intent.getCategories() != null) {
            // The launcher is the settings screen: its rows show their titles.
            assertTrue(texts.contains(context.getString(com.alterel.security.R.string.about)));
            assertTrue(texts.contains(context.getString(com.alterel.security.R.string.update_check)));
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is not visible is skipped with all its children, so only texts on screen are
        // collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
