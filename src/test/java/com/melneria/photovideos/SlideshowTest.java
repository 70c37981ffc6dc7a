/*
 * Covers the slideshow screen reached through AppFlow.slideshow. The tests check that picked
 * images are copied into the app's own folder and that the preview button switches between grid
 * and slider. They also pick a transition and a frame from horizontal lists, add images through
 * the gallery for a result, and use the per-image menu to delete and edit. Assertions read the
 * activity's public fields, and read the slider's private fields by reflection.
 */
package com.melneria.photovideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.daimajia.slider.library.Transformers.CubeInTransformer;
import com.melneria.photovideos.multipleimage.CustomGalleryActivity;
import com.melneria.photovideos.utils.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SlideshowTest {

    @Test
    public void pickedImagesAreCopiedAndShown() throws Exception {
        AppFlow.image("big", 2400, 1600, Color.RED);
        AppFlow.image("small", 300, 200, Color.BLUE);
        VideoEffectActivity slideshow = AppFlow.slideshow();
        // Copies go to Photo Videos/VideoEffect under external storage and are numbered from
        // image1.jpg.
        File dir = new File(Environment.getExternalStorageDirectory(), "Photo Videos/VideoEffect");
        assertEquals(2, slideshow.selectedPaths.size());
        assertEquals(new File(dir, "image1.jpg").getPath(), slideshow.selectedPaths.get(0));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoding only the bounds reads the stored width without loading pixels. The 2400 px
        // image is stored 600 px wide, while the 300 px image keeps its width.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(slideshow.selectedPaths.get(0), options);
        assertEquals(600, options.outWidth);
        BitmapFactory.decodeFile(slideshow.selectedPaths.get(1), options);
        assertEquals(300, options.outWidth);
        assertEquals(2, slideshow.imagesGrid.getAdapter().getCount());
        assertEquals(2, AppFlow.sliderCount(slideshow));
        assertEquals(View.VISIBLE, slideshow.imagesGrid.getVisibility());
    }

    @Test
    public void playPreviewTogglesGridAndSlider() throws Exception {
        AppFlow.image("a", 40, 30, Color.RED);
        VideoEffectActivity slideshow = AppFlow.slideshow();
        // Each tap on playpreview swaps which of grid and slider is visible.
        slideshow.findViewById(R.id.playpreview).performClick();
        assertEquals(View.GONE, slideshow.imagesGrid.getVisibility());
        assertEquals(View.VISIBLE, slideshow.slider.getVisibility());
        slideshow.findViewById(R.id.playpreview).performClick();
        assertEquals(View.VISIBLE, slideshow.imagesGrid.getVisibility());
        assertEquals(View.GONE, slideshow.slider.getVisibility());
    }

    @Test
    public void tappedTransitionReachesTheSlider() throws Exception {
        AppFlow.image("a", 40, 30, Color.RED);
        VideoEffectActivity slideshow = AppFlow.slideshow();
        slideshow.findViewById(R.id.animation).performClick();
        // The transition at position 3 should set a CubeInTransformer on the slider and hide the
        // animation panel.
        tap(slideshow, R.id.animation_list, 3);
        assertTrue(ReflectionHelpers.getField(slideshow.slider, "mViewPagerTransformer") instanceof CubeInTransformer);
        assertEquals(View.GONE, slideshow.findViewById(R.id.animationLayout).getVisibility());
    }

    @Test
    public void tappedFrameShowsOverTheSlideshow() throws Exception {
        AppFlow.image("a", 40, 30, Color.RED);
        VideoEffectActivity slideshow = AppFlow.slideshow();
        slideshow.findViewById(R.id.frameButton).performClick();
        tap(slideshow, R.id.frame_list, 2);
        // The frame's background must be created from AppConfig.frameDrawables[2], the same index
        // as the tapped position.
        assertEquals(AppConfig.frameDrawables[2], shadowOf(slideshow.frameImage.getBackground()).getCreatedFromResId());
        slideshow.findViewById(R.id.playpreview).performClick();
        // The chosen frame stays visible over the slider in preview.
        assertEquals(View.VISIBLE, slideshow.frameImage.getVisibility());
    }

    /** A finger's tap on the list's item at {@code position}. */
    private static void tap(Activity activity, int listId, int position) {
        // Idles first so the RecyclerView lays out its children. findViewByPosition returns only
        // items that are laid out.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        View item = list.getLayoutManager().findViewByPosition(position);
        // Aims at the item's centre. Child left and top are relative to the list, which matches
        // the coordinates the list receives.
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP 50 ms later at the same point go through the list's own touch handling,
        // unlike performClick on the item.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void addImagesAsksTheGalleryAndTheyJoin() throws Exception {
        AppFlow.image("a", 40, 30, Color.RED);
        VideoEffectActivity slideshow = AppFlow.slideshow();
        // Added after the slideshow opened. The reopened gallery is expected to show it at grid
        // position 1.
        String added = AppFlow.image("b", 40, 30, Color.BLUE);
        slideshow.findViewById(R.id.addImage).performClick();
        // Add image starts the gallery for a result with request code 1. The intent is resolved
        // through the package manager to confirm it reaches CustomGalleryActivity.
        ShadowActivity.IntentForResult request = shadowOf(slideshow).getNextStartedActivityForResult();
        assertEquals(1, request.requestCode);
        assertEquals(CustomGalleryActivity.class.getName(),
                slideshow.getPackageManager().resolveActivity(request.intent, 0).activityInfo.name);

        // The gallery is built from the recorded request by hand, because Robolectric only records
        // started activities.
        CustomGalleryActivity gallery = Robolectric.buildActivity(CustomGalleryActivity.class, request.intent).setup().get();
        ((android.widget.GridView) gallery.findViewById(R.id.gridGallery)).performItemClick(null, 1, 1);
        gallery.findViewById(R.id.btnGalleryOk).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        Intent result = shadowOf(gallery).getResultIntent();
        // The picked path comes back in the all_path extra, and the static pickingImages flag is
        // false after OK.
        assertEquals(added, result.getStringArrayExtra("all_path")[0]);
        assertFalse(VideoEffectActivity.pickingImages);

        shadowOf(slideshow).callOnActivityResult(request.requestCode, Activity.RESULT_OK, result);
        // Runs posted work before the slider and grid counts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, AppFlow.sliderCount(slideshow));
        assertEquals(2, slideshow.imagesGrid.getAdapter().getCount());
        assertTrue(slideshow.selectedPaths.get(0).endsWith("image1.jpg"));
        // The added image is copied as image2.jpg, after the existing image1.jpg.
        assertTrue(slideshow.selectedPaths.get(1).endsWith("image2.jpg"));
    }

    @Test
    public void imageMenuDeletesAllButTheLastAndEdits() throws Exception {
        AppFlow.image("a", 40, 30, Color.RED);
        AppFlow.image("b", 40, 30, Color.BLUE);
        VideoEffectActivity slideshow = AppFlow.slideshow();
        String deleted = slideshow.selectedPaths.get(0);
        // Deleting index 0 removes its copied file and its slider entry, which leaves image2.jpg.
        AppFlow.menu(slideshow, 0, R.id.delete_option);
        assertFalse(new File(deleted).exists());
        assertEquals(1, slideshow.selectedPaths.size());
        assertTrue(slideshow.selectedPaths.get(0).endsWith("image2.jpg"));
        assertEquals(1, AppFlow.sliderCount(slideshow));
        // With a single image left, delete keeps the list at one.
        AppFlow.menu(slideshow, 0, R.id.delete_option);
        assertEquals(1, slideshow.selectedPaths.size());

        AppFlow.menu(slideshow, 0, R.id.edit_option);
        Intent edit = shadowOf(slideshow).getNextStartedActivity();
        assertEquals(PhotoEditActivity.class.getName(), edit.getComponent().getClassName());
        // Edit passes the grid position in the Position extra. The default of -1 would show that
        // the extra is missing.
        assertEquals(0, edit.getIntExtra("Position", -1));
    }
}
