/*
 * Drives the photo edit screen opened from the slideshow grid's Edit menu, and checks results by
 * drawing views into bitmaps and sampling pixels. The tests cover the fitted photo with its
 * pattern and blur backgrounds, the four sticker sets and Done writing the photo back, and how
 * touches go to the sticker layer or the photo depending on the open panel. They also cover the
 * filter gallery handing GPUImage its filter. Two tests need no screen: they check BitmapUtils and
 * BlurUtils sizing and blur, and the tone curve and lookup resources. The UI tests call open()
 * first, which sets the shared fields.
 */
package com.melneria.photovideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import com.melneria.photovideos.utils.AppConfig;
import com.melneria.photovideos.utils.BitmapUtils;
import com.melneria.photovideos.utils.BlurUtils;

import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PhotoEditTest {

    /**
     * Both are set by open(). slideshow is the screen that launched edit, and it is where the
     * written-back result is checked.
     */
    private VideoEffectActivity slideshow;
    private PhotoEditActivity edit;

    /** Two red and white photos in the slideshow; the second one edited. */
    private void open() throws Exception {
        // Each photo is 800x400 with a red left half. Fitted to the screen width w, it is w/2
        // tall.
        AppFlow.image("a", 800, 400, Color.RED);
        AppFlow.image("b", 800, 400, Color.RED);
        slideshow = AppFlow.slideshow();
        // Position 1 edits the second photo, so the first can be checked as untouched after Done.
        edit = AppFlow.edit(slideshow, 1);
    }

    private View view(int id) {
        return edit.findViewById(id);
    }

    private static int pixel(View view, float x, float y) {
        // Idles the main looper so pending layout and posted work finish. The view is then drawn
        // into an ARGB bitmap of its own size, and one pixel is sampled, with the coordinates
        // truncated to ints.
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot.getPixel((int) x, (int) y);
    }

    private static void assertNear(int expected, int actual) {
        // Compares each 8-bit channel on its own (blue, green, red, alpha at shifts 0, 8, 16, 24)
        // with a tolerance of 12. This lets small colour drift from JPEG encoding or resampling
        // pass.
        for (int shift = 0; shift < 32; shift += 8) {
            assertEquals(expected >>> shift & 0xff, actual >>> shift & 0xff, 12);
        }
    }

    private static void touch(View view, long time, int action, float x, float y) {
        // Sends a single-pointer event with down time 0. Callers space the event times to control
        // gesture detection, for example the double tap.
        view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, y, 0));
    }

    @Test
    public void photoFitsThenPatternAndBlurFillTheSquare() throws Exception {
        open();
        View layout = view(R.id.mlayout);
        int w = edit.getResources().getDisplayMetrics().widthPixels;
        // Red near the left edge and white near the right edge show that the photo spans the full
        // screen width.
        assertNear(Color.RED, pixel(layout, 10, 10));
        assertNear(Color.WHITE, pixel(layout, w - 10, 10));
        // An 800x400 photo fitted to width w gives height w/2, so w = 480 gives 240.
        assertEquals(w / 2, layout.getHeight());

        view(R.id.btn_background).performClick();
        ((Gallery) view(R.id.patternGallery)).performItemClick(null, 2, 2);
        assertEquals(0xff3c3cdc, pixel(layout, w / 2, w - 5));
        assertEquals(w, layout.getHeight());

        view(R.id.btn_blur).performClick();
        // Idled so that work posted by the blur is applied before the layout background is read.
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap blurred = ((BitmapDrawable) layout.getBackground()).getBitmap();
        // Samples 10 px left of the red/white boundary at w/2. Red has green 0 and white has green
        // 255, so a value strictly between 40 and 200 shows the blur mixed the two.
        int mixed = Color.green(blurred.getPixel(w / 2 - 10, w / 2));
        assertTrue(mixed > 40 && mixed < 200);
    }

    @Test
    public void eachStickerSetPlacesItsStickerAndDoneWritesThePhotoBack() throws Exception {
        open();
        // selectedPaths holds the copied files. Index 1 is being edited, and index 0 must stay as
        // it was.
        String other = slideshow.selectedPaths.get(0);
        String edited = slideshow.selectedPaths.get(1);
        view(R.id.btn_sticker).performClick();
        Gallery gallery = (Gallery) view(R.id.stickerGallery);
        View sorter = view(R.id.photoSorter);
        // Buttons and AppConfig arrays pair up by index. Each pass switches to a set, checks the
        // thumbnail of item 1 against that set's drawable, then adds the sticker.
        int[] buttons = {R.id.btn_snap, R.id.btn_smiley, R.id.btn_text_sticker, R.id.btn_giddy};
        int[][] sets = {AppConfig.flatStickerImages, AppConfig.eyeStickerImages,
                AppConfig.mouthStickerImages, AppConfig.collageImages};
        int colour = 0;
        for (int i = 0; i < buttons.length; i++) {
            view(buttons[i]).performClick();
            // The reference is the top-left pixel of the set's second drawable, decoded directly.
            // After the loop, colour keeps the last set's value for the saved-photo check.
            colour = BitmapFactory.decodeResource(edit.getResources(), sets[i][1]).getPixel(0, 0);
            assertEquals(sets[i].length, gallery.getAdapter().getCount());
            ImageView thumb = (ImageView) gallery.getAdapter().getView(1, null, gallery);
            assertEquals(colour, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getPixel(0, 0));
            gallery.performItemClick(null, 1, 1);
            // A newly added sticker is expected at the centre of the sticker view, so its colour
            // shows there.
            assertEquals(colour, pixel(sorter, sorter.getWidth() / 2, sorter.getHeight() / 2));
        }
        // reopened, the panel shows the first set again, the one its taps add
        view(R.id.btn_cancel_panel).performClick();
        view(R.id.btn_sticker).performClick();
        ImageView first = (ImageView) gallery.getAdapter().getView(0, null, gallery);
        assertEquals(BitmapFactory.decodeResource(edit.getResources(), sets[0][0]).getPixel(0, 0),
                ((BitmapDrawable) first.getDrawable()).getBitmap().getPixel(0, 0));

        view(R.id.btn_edit_done).performClick();
        // Idled so that the save started by Done completes before the file is decoded.
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap saved = BitmapFactory.decodeFile(edited);
        // The written image takes the sticker view's height, not the photo's original 400.
        assertEquals(sorter.getHeight(), saved.getHeight());
        assertNear(colour, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
        // The photo that was not edited keeps its 400 px height.
        assertEquals(400, BitmapFactory.decodeFile(other).getHeight());
        assertTrue(edit.isFinishing());
        // The slider still counts two images after the edited file is written back.
        assertEquals(2, AppFlow.sliderCount(slideshow));
    }

    @Test
    public void aStickerDragsThePhotoDragsWhenStickersRestAndADoubleTapDeletes() throws Exception {
        open();
        view(R.id.btn_sticker).performClick();
        ((Gallery) view(R.id.stickerGallery)).performItemClick(null, 0, 0);
        View layout = view(R.id.mlayout);
        View sorter = view(R.id.photoSorter);
        float x = layout.getWidth() / 2, y = layout.getHeight() / 2;
        // With the sticker panel open, a drag of (60, 20) from the layout centre moves the
        // sticker. The centre turns transparent (0), and the sticker colour shows at the new
        // point.
        touch(layout, 0, MotionEvent.ACTION_DOWN, x, y);
        touch(layout, 50, MotionEvent.ACTION_MOVE, x + 60, y + 20);
        touch(layout, 100, MotionEvent.ACTION_UP, x + 60, y + 20);
        assertEquals(0, pixel(sorter, x, y));
        int sticker = pixel(sorter, x + 60, y + 20);
        assertTrue(sticker != 0);

        view(R.id.btn_background).performClick();
        // With the background panel open, the same gesture pattern moves the photo instead. A 30
        // px horizontal move gives the image matrix an X translation of 30, and the sticker stays
        // where it was.
        touch(layout, 200, MotionEvent.ACTION_DOWN, x + 60, y + 20);
        touch(layout, 250, MotionEvent.ACTION_MOVE, x + 90, y + 20);
        float[] m = new float[9];
        ((ImageView) view(R.id.mainImage)).getImageMatrix().getValues(m);
        assertEquals(30, m[Matrix.MTRANS_X], 0.1f);
        assertEquals(sticker, pixel(sorter, x + 60, y + 20));

        view(R.id.btn_sticker).performClick();
        // In sticker mode, DOWN, UP, DOWN on the sticker 50 ms apart counts as a double tap and
        // deletes it. No closing UP is needed.
        touch(layout, 1000, MotionEvent.ACTION_DOWN, x + 60, y + 20);
        touch(layout, 1050, MotionEvent.ACTION_UP, x + 60, y + 20);
        touch(layout, 1100, MotionEvent.ACTION_DOWN, x + 60, y + 20);
        assertTrue(edit.stickers.isEmpty());
        assertEquals(0, pixel(sorter, x + 60, y + 20));
    }

    @Test
    public void fitAndCropSizesAndTheBlurSpreadsAHardEdge() {
        Bitmap photo = Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        // Clipping to the left 400 columns before drawColor paints a red left half on the white
        // photo.
        Canvas canvas = new Canvas(photo);
        canvas.clipRect(0, 0, 400, 400);
        canvas.drawColor(Color.RED);
        // FIT into 100x300 keeps the 2:1 aspect ratio. The width limit of 100 sets the scale,
        // which gives 100x50.
        Bitmap fit = BitmapUtils.resize(photo, 100, 300, BitmapUtils.ScaleMode.FIT);
        assertEquals(100, fit.getWidth());
        assertEquals(50, fit.getHeight());
        // CROP scales the 400 px height to 320 (factor 0.8, width 640) and then cuts (640 - 320) /
        // 2 = 160 from each side. The boundary at 400 therefore maps to 320, less 160, which is
        // 160.
        Bitmap crop = BitmapUtils.resize(photo, 320, 320, BitmapUtils.ScaleMode.CROP);
        assertEquals(320, crop.getWidth());
        assertEquals(320, crop.getHeight());
        // cut evenly: red and white meet in the middle
        assertEquals(Color.RED, crop.getPixel(157, 9));
        assertEquals(Color.WHITE, crop.getPixel(162, 9));

        // Radius 24 is BlurUtils' cap, so each pass averages 49 pixels. At x = 100 the window
        // 76..124 is all red, which gives exact red. At x = 150 the window 126..174 holds about 15
        // white columns, so green is near 15 * 255 / 49 = 78.
        Bitmap blurred = BlurUtils.blur(null, crop, 24);
        assertEquals(Color.RED, blurred.getPixel(100, 9));
        int mixed = Color.green(blurred.getPixel(150, 9));
        assertTrue(mixed > 40 && mixed < 200);
    }

    @Test
    public void eachFilterThumbnailHandsGpuImageItsFilterBeforeTheRender() throws Exception {
        open();
        view(R.id.btn_filter).performClick();
        Gallery gallery = (Gallery) view(R.id.effectGallery);
        assertEquals(View.VISIBLE, gallery.getVisibility());
        // 21 entries: 16 Insta filters followed by five GPUImage filters. The type-name check
        // below relies on this split.
        assertEquals(21, gallery.getAdapter().getCount());
        String[] types = {"1977", "Amaro", "Brannan", "Earlybird", "Hefe", "Hudson", "Inkwell", "Lomo",
                "LordKelvin", "Nashville", "Sierra", "Sutro", "Toaster", "Valencia", "Walden", "XproII",
                "Contrast", "Sepia", "Vignette", "ToneCurve", "Lookup"};
        Object gpuImage = ReflectionHelpers.getField(edit, "gpuImage");
        for (int i = 0; i < types.length; i++) {
            Throwable noGl = null; // the host lacks EGL
            try {
                // Each click hands the filter to gpuImage before rendering. The test requires the
                // click to end in a LinkageError, and then reads the filter from the gpuImage
                // field mFilter.
                gallery.performItemClick(null, i, i);
            } catch (Throwable e) {
                noGl = e;
            }
            assertTrue(noGl instanceof LinkageError);
            // Indexes below 16 map to InstaFilter plus the name, so 0 gives InstaFilter1977. The
            // rest map to GPUImage, the name, then Filter, so 17 gives GPUImageSepiaFilter.
            String type = i < 16 ? "InstaFilter" + types[i] : "GPUImage" + types[i] + "Filter";
            assertEquals(type, ReflectionHelpers.getField(gpuImage, "mFilter").getClass().getSimpleName());
        }
    }

    @Test
    public void toneCurveFileAndLookupImageLoadIntoTheirFilters() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        GPUImageToneCurveFilter curve = new GPUImageToneCurveFilter();
        // The raw curve file is parsed into control points, and its composite RGB curve has five
        // of them.
        curve.setFromCurveFileInputStream(res.openRawResource(R.raw.tone_cuver_sample));
        PointF[] rgb = ReflectionHelpers.getField(curve, "mRgbCompositeControlPoints");
        assertEquals(5, rgb.length);
        // an S: darker shadows, brighter highlights
        assertTrue(rgb[1].y < rgb[1].x && rgb[3].y > rgb[3].x);

        GPUImageLookupFilter lookup = new GPUImageLookupFilter();
        lookup.setBitmap(BitmapFactory.decodeResource(res, R.drawable.lookup_amatorka));
        Bitmap table = lookup.getBitmap();
        // A 512 px wide table holds an 8 by 8 grid of 64 px tiles.
        assertEquals(512, table.getWidth());
        // identity: blue picks the tile, red and green the pixel
        assertEquals(Color.BLACK, table.getPixel(0, 0));
        assertEquals(Color.RED, table.getPixel(63, 0));
        assertEquals(Color.GREEN, table.getPixel(0, 63));
        // Full blue selects the last tile, tile 63, in row 7 and column 7. Its top-left corner,
        // where red and green are zero, is at 448, 448.
        assertEquals(Color.BLUE, table.getPixel(448, 448));
        assertEquals(Color.WHITE, table.getPixel(511, 511));
    }
}
