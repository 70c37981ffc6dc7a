package com.melneria.photovideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SlideshowTest {

    @Test
    public void pickedImagesAreCopiedAndShown() throws Exception {
        AppFlow.image("big", 2400, 1600, Color.RED);
        AppFlow.image("small", 300, 200, Color.BLUE);
        VideoEffectActivity slideshow = AppFlow.slideshow();
        File dir = new File(Environment.getExternalStorageDirectory(), "Photo Videos/VideoEffect");
        assertEquals(2, slideshow.selectedPaths.size());
        assertEquals(new File(dir, "image1.jpg").getPath(), slideshow.selectedPaths.get(0));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(slideshow.selectedPaths.get(0), options);
        assertEquals(600, options.outWidth);
        BitmapFactory.decodeFile(slideshow.selectedPaths.get(1), options);
        assertEquals(300, options.outWidth);
        assertEquals(2, slideshow.imagesGrid.getAdapter().getCount());
        assertEquals(2, AppFlow.sliderCount(slideshow));
        assertEquals(View.VISIBLE, slideshow.imagesGrid.getVisibility());
    }
}
