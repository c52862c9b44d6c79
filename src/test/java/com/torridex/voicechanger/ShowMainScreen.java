/*
 * Gets the launch intent from the package manager, checks that it names MainActivity, and builds
 * that activity from the intent. The decor view is then measured and laid out at exactly 480 by
 * 800, so the printed tree and the picture share one size. describe walks the visible tree, giving
 * one line per text view or named view. In native graphics mode, draw fills the bitmap with real
 * pixels before it is compressed to PNG.
 */
package com.torridex.voicechanger;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.gpaddy.hungdh.voicechange.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The README's start command: launches the app as the launcher does, prints what its screen
 * shows and writes a picture of it to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowMainScreen {

    @Test
    public void showMainScreen() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        View root = activity.getWindow().getDecorView();
        // EXACTLY forces these sizes, whatever size the root would ask for itself.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        StringBuilder shown = new StringBuilder();
        describe(root, shown, "");
        System.out.println(shown);

        ListView effects = (ListView) activity.findViewById(R.id.list_effects);
        assertTrue(effects.getAdapter().getCount() > 0);
        for (int id : new int[]{R.id.btn_record, R.id.btn_stop_record, R.id.btn_file, R.id.fab_my_record}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }

        // Same size as the layout above, so the whole screen fits in the picture.
        Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // A relative path, resolved against the test run's working directory.
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertNotNull(png.getAbsolutePath());
        System.out.println("picture: " + png.getAbsolutePath());
    }

    /**
     * An invisible view is skipped along with all its children. A view with text gets one line and
     * its children are not visited. Any other view with an app resource id gets a line and indents
     * its children by two spaces. Unnamed containers add no line and keep the same indent.
     */
    private static void describe(View view, StringBuilder out, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // An id whose top byte is 0x7f belongs to the app's own resources, as aapt numbers them;
        // for example, 0x7f0a0012 >>> 24 is 0x7f. Framework ids and NO_ID (-1) stay unnamed.
        String name = view.getId() > 0 && (view.getId() >>> 24) == 0x7f
                ? view.getResources().getResourceEntryName(view.getId()) : "";
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(indent).append(view.getClass().getSimpleName()).append(' ').append(name)
                    .append(": ").append(((TextView) view).getText()).append('\n');
            return;
        }
        if (!name.isEmpty()) {
            out.append(indent).append(view.getClass().getSimpleName()).append(' ').append(name).append('\n');
            indent = indent + "  ";
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), out, indent);
            }
        }
    }
}
