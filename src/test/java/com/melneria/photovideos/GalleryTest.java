/*
 * Checks the multi-image gallery reached from the launcher. Three images added to MediaStore show
 * up as three grid cells, and tapping a cell toggles its tick mark. OK then hands the ticked paths
 * to a new slideshow in grid order and finishes the gallery. AppFlow adds the images and starts
 * each screen with the intent the screen before it sent.
 */
package com.melneria.photovideos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;

import com.melneria.photovideos.multipleimage.CustomGalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @Test
    public void tickedImagesGoToANewSlideshowInGridOrder() throws Exception {
        String first = AppFlow.image("a", 40, 30, Color.RED);
        AppFlow.image("b", 40, 30, Color.GREEN);
        String third = AppFlow.image("c", 40, 30, Color.BLUE);
        Activity welcome = AppFlow.launch();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        welcome.findViewById(R.id.btn_short_video).performClick();
        CustomGalleryActivity gallery = AppFlow.next(welcome, CustomGalleryActivity.class);

        GridView grid = (GridView) gallery.findViewById(R.id.gridGallery);
        assertEquals(3, grid.getAdapter().getCount());
        // Taps positions 2, 1, 0 and then 1 again. The second tap on 1 unticks it, so 0 and 2 stay
        // ticked.
        grid.performItemClick(null, 2, 2);
        grid.performItemClick(null, 1, 1);
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        assertEquals(View.VISIBLE, mark(grid, 0));
        assertEquals(View.GONE, mark(grid, 1));

        gallery.findViewById(R.id.btnGalleryOk).performClick();
        VideoEffectActivity slideshow = AppFlow.next(gallery, VideoEffectActivity.class);
        // The expected order is first, then third, which is grid order and not the tap order (2
        // before 0).
        assertArrayEquals(new String[]{first, third}, slideshow.allPaths);
        assertEquals(true, gallery.isFinishing());
    }

    /**
     * Asks the adapter for a fresh cell at the position and reads its tick overlay's visibility,
     * so the result comes from adapter state and not from a child laid out on screen.
     */
    private static int mark(GridView grid, int position) {
        return grid.getAdapter().getView(position, null, grid).findViewById(R.id.imgQueueMultiSelected).getVisibility();
    }
}
