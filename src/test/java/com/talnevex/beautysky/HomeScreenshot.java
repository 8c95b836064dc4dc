/*
 * Launches the home activity, waits until the category list has rows, then runs the main looper
 * forward so pending image work can finish. It then draws the whole window into a bitmap, saves it
 * as a PNG and prints every visible, non-empty text in the view tree. The test passes only if at
 * least one such text was found.
 */
package com.talnevex.beautysky;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start: ActivityHome under Robolectric against the store stand-in; writes
 * target/screens/home.png and prints the texts on the first screen. Run by name only.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreenshot extends AppTest {

    @Test
    public void writeHomeScreen() throws Exception {
        launch();
        RecyclerView categories = activity.findViewById(R.id.rvCategories);
        // The adapter is set and filled after the home data arrives, so checking only for a
        // non-null adapter could still capture an empty list.
        waitUntil(() -> categories.getAdapter() != null && categories.getAdapter().getItemCount() > 0);
        // Picasso fades pictures in by the clock, which stands still under Robolectric.
        for (int i = 0; i < 3; i++) {
            // Each of the three rounds settles pending work and then moves the paused main
            // looper's clock on by one second, which runs any task posted with a delay that falls
            // due; three rounds give three seconds of looper time.
            settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }

        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the PNG covers the whole window, and
        // ARGB_8888 keeps full colour and alpha. With the NATIVE graphics mode set on the class,
        // draw() fills it with real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/home.png");
        // Creates target/screens and any missing parent folders so the stream below can open the
        // file on a fresh checkout.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder shown = new StringBuilder();
        collectTexts(root, shown);
        System.out.println("Wrote " + file.getAbsolutePath() + "; the first screen shows:" + shown);
        // Each text appended to the builder starts with "\n  ", so a non-zero length means at
        // least one visible text was found.
        assertTrue(shown.length() > 0);
    }

    /**
     * Walks the tree depth first, parent before children. A view that is not VISIBLE (INVISIBLE or
     * GONE) ends the walk for its whole subtree, so its children are skipped even when they are
     * VISIBLE themselves. TextViews with empty text add nothing.
     */
    private static void collectTexts(View view, StringBuilder shown) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            shown.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }
}
