package com.melneria.photovideos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.PopupMenu;

import com.daimajia.slider.library.SliderAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;

/** Walks the app as a person does: from the launcher on, each screen started with the intent the last one sent. */
public final class AppFlow {

    /** Starts the manifest's MAIN/LAUNCHER activity, as the launcher does, on a device with its storage mounted; AsyncTasks run inline. */
    public static Activity launch() throws Exception {
        // AsyncTasks finish inside the call that started them, so assertions right after a click
        // see their results.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        // The start screen comes from the manifest's launcher entry, not a fixed class, so the
        // walk follows what a device would open.
        Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> type = Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, main).setup().get();
    }

    /** Starts the activity that {@code from} started last, with its intent. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // Robolectric hands out each started intent once. Calling this twice for one start finds
        // no intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails early if the screen asked for another activity than the one the test expects.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Adds a JPEG to the device's MediaStore, as a camera does: left half {@code color}, right half white. */
    public static String image(String name, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(color);
        // Colour fills x from 0 to width / 2, e.g. columns 0 to 19 of a 40-pixel image.
        new Canvas(bitmap).drawRect(0, 0, width / 2, height, paint);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name + ".jpg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/");
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        OutputStream out = resolver.openOutputStream(uri);
        // Even at quality 100 JPEG is lossy, so tests compare decoded colours with a tolerance.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        // The DATA column gives the file path the app reads the picture from.
        Cursor cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        cursor.moveToFirst();
        String path = cursor.getString(0);
        cursor.close();
        return path;
    }

    /** From the launcher: storage granted, "short video", every image in the gallery ticked, OK: the slideshow. */
    public static VideoEffectActivity slideshow() throws Exception {
        Activity welcome = launch();
        // Granted after launch but before the button that opens the gallery.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        welcome.findViewById(R.id.btn_short_video).performClick();
        Activity gallery = next(welcome, com.melneria.photovideos.multipleimage.CustomGalleryActivity.class);
        tickAll(gallery);
        gallery.findViewById(R.id.btnGalleryOk).performClick();
        return next(gallery, VideoEffectActivity.class);
    }

    /** The grid's menu of image {@code position}, Edit, on a device with OpenGL ES 2. */
    public static PhotoEditActivity edit(VideoEffectActivity slideshow, int position) {
        ConfigurationInfo gl = new ConfigurationInfo();
        // OpenGL ES version is major << 16 | minor, so 0x20000 is 2.0.
        gl.reqGlEsVersion = 0x20000;
        // Only the device configuration changes. Rendering still has no GL on the host.
        shadowOf((ActivityManager) slideshow.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        menu(slideshow, position, R.id.edit_option);
        return next(slideshow, PhotoEditActivity.class);
    }

    /** Picks {@code itemId} in the menu of the grid's image at {@code position}. */
    public static void menu(VideoEffectActivity slideshow, int position, int itemId) {
        // getChildAt counts visible children, so position must be on screen. The menu opens from
        // the item's btn_close view.
        slideshow.imagesGrid.getChildAt(position).findViewById(R.id.btn_close).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the menu's listener directly with the item, as a tap on it would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
    }

    /** The number of images in the slideshow's slider. */
    public static int sliderCount(VideoEffectActivity slideshow) {
        // The adapter is a private field of the slider library, read by name.
        return ((SliderAdapter) ReflectionHelpers.getField(slideshow.slider, "mSliderAdapter")).getCount();
    }

    static void tickAll(Activity gallery) {
        GridView grid = (GridView) gallery.findViewById(R.id.gridGallery);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // No item view is passed. The id is the position.
            grid.performItemClick(null, i, i);
        }
    }
}
