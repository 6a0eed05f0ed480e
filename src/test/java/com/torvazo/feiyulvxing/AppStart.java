/*
 * Launches MainActivity and waits until the home banner's ViewPager has at least one page. It then
 * lays out and draws the whole window at 480x800 and saves the picture as a PNG. Finally it walks
 * the view tree to print the visible texts, and passes when the home tab's label is among them.
 */
package com.torvazo.feiyulvxing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvazo.feiyulvxing.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;

/**
 * The app's start on this host (the README's start command): the backend stand-in on loopback,
 * App, then the launcher activity until the home page has its banner; prints what the screen
 * shows and writes its picture to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The banner is filled later than setup, so the wait polls until its adapter exists and
        // has at least one page.
        Await.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ViewPager banner = (ViewPager) activity.findViewById(R.id.main_pager_banner);
                return banner.getAdapter() != null && banner.getAdapter().getCount() > 0;
            }
        });

        View screen = activity.getWindow().getDecorView();
        // A view tree must be measured and laid out before draw can paint it at a known size. The
        // exact specs give the window 480x800 pixels.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        // The bitmap matches the laid-out size, so draw covers it fully.
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // or FileOutputStream throws.
        File png = new File("target/home.png");
        FileOutputStream out = new FileOutputStream(png);
        // PNG is lossless, so the quality argument of 100 has no effect on it.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        List<String> texts = new ArrayList<>();
        collectTexts(screen, texts);
        System.out.println("Home screen shows: " + texts);
        System.out.println("Picture: " + png.getAbsolutePath());
        assertTrue(texts.contains(activity.getString(R.string.home_tab_main_page)));
    }

    /**
     * Walks the tree depth first, parents before children. An invisible or gone view is skipped
     * with its whole subtree, and empty texts are left out. For example, a layout holding a
     * TextView "A" and an invisible group containing "B" yields [A].
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and other TextView subclasses count too, since the check is instanceof.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
