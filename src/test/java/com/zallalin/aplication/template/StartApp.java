/*
 * Runs the app under Robolectric without a device. start builds StickersActivity through its full
 * lifecycle, takes the grid from the content view, and hands it to await, which polls until every
 * laid-out ad cell is visible or the rounds run out. show prints each laid-out cell either as a
 * sticker's tag or as an ad's title, button text and state. main runs that test through JUnit.
 */
package com.zallalin.aplication.template;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in Robolectric, its host here, and prints the screen cell by cell (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * The exit status is 0 when every test passes and 1 otherwise.
     */
    public static void main(String[] args) {
        // Image loader threads never end by themselves.
        System.exit(JUnitCore.runClasses(StartApp.class).wasSuccessful() ? 0 : 1);
    }

    /**
     * The launcher Activity's grid, once its ad icons have loaded or failed (or after two seconds).
     */
    static RecyclerView start() throws InterruptedException {
        StickersActivity activity = Robolectric.buildActivity(StickersActivity.class).setup().get();
        // setContentView made the RecyclerView the activity's only content, so it is child 0 of
        // android.R.id.content.
        return await((RecyclerView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    static RecyclerView await(RecyclerView grid) throws InterruptedException {
        // Runs up to 100 rounds of a 20 ms sleep. Each round idles the paused main looper so that
        // callbacks posted to the main thread run and can reveal ad cells.
        for (int i = 0; i < 100 && loading(grid); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        return grid;
    }

    private static boolean loading(RecyclerView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Only ad cells contain this view, so sticker cells give null and are skipped. An ad
            // cell counts as loading while its content is not VISIBLE, and only laid-out children
            // are checked.
            View content = grid.getChildAt(i).findViewById(R.id.llNativeItemRoot);
            if (content != null && content.getVisibility() != View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void show() throws InterruptedException {
        RecyclerView grid = start();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            View sticker = cell.findViewById(R.id.imagePreview);
            System.out.println(sticker != null ? "sticker " + sticker.getTag() : "ad \""
                    + ((TextView) cell.findViewById(R.id.txtNativeAdTitle)).getText() + "\" ["
                    + ((TextView) cell.findViewById(R.id.txtNativeAdButtonTitle)).getText() + "] "
                    + (cell.findViewById(R.id.llNativeItemRoot).getVisibility() == View.VISIBLE ? "shown" : "loading"));
        }
    }
}
