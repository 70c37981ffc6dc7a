package com.melneria.photovideos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

/** Walks the app as a person does: from the launcher on, each screen started with the intent the last one sent. */
public final class AppFlow {

    /** Starts the manifest's MAIN/LAUNCHER activity, as the launcher does; AsyncTasks run inline. */
    public static Activity launch() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        Application app = RuntimeEnvironment.getApplication();
        Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> type = Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, main).setup().get();
    }

    /** Starts the activity that {@code from} started last, with its intent. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Writes a JPEG of the given size: left half {@code color}, right half white. */
    public static String image(String name, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(color);
        new Canvas(bitmap).drawRect(0, 0, width / 2, height, paint);
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name + ".jpg");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        return file.getPath();
    }

    /** Answers the device's MediaStore image query with these files. */
    public static void mediaStore(String... paths) {
        final MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        for (String path : paths) {
            cursor.addRow(new Object[]{path});
        }
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new BaseCursor() {
                    public boolean moveToNext() { return cursor.moveToNext(); }
                    public int getColumnIndex(String column) { return cursor.getColumnIndex(column); }
                    public String getString(int column) { return cursor.getString(column); }
                    public void close() { cursor.close(); }
                });
    }

    /** From the launcher: storage granted, "short video", every gallery image ticked, OK: the slideshow. */
    public static VideoEffectActivity slideshow(String... paths) throws Exception {
        mediaStore(paths);
        Activity welcome = launch();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        welcome.findViewById(R.id.btn_short_video).performClick();
        Activity gallery = next(welcome, com.melneria.photovideos.multipleimage.CustomGalleryActivity.class);
        tickAll(gallery);
        gallery.findViewById(R.id.btnGalleryOk).performClick();
        return next(gallery, VideoEffectActivity.class);
    }

    static void tickAll(Activity gallery) {
        GridView grid = (GridView) gallery.findViewById(R.id.gridGallery);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            grid.performItemClick(null, i, i);
        }
    }
}
