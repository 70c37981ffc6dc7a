/*
 * Exercises the text sticker screen, StanderdActivity, opened from the photo edit screen. The
 * tests type text into the preview, use the style, font and colour panels, add the preview to the
 * edit screen's stickers with OK, and save it as a numbered PNG. Every click goes through click(),
 * which asserts that the button is shown. Each step therefore has to open, or close, the panel
 * that holds the next button.
 */
package com.melneria.photovideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class TextStickerTest {

    /**
     * These are set by openTextScreen(). preview is the text view that each change is checked on.
     */
    private PhotoEditActivity edit;
    private StanderdActivity text;
    private TextView preview;

    /** Slideshow, the first image's menu, Edit, then the edit screen's text button. */
    private void openTextScreen() throws Exception {
        AppFlow.image("photo", 800, 600, Color.RED);
        edit = AppFlow.edit(AppFlow.slideshow(), 0);
        edit.findViewById(R.id.btn_text).performClick();
        text = AppFlow.next(edit, StanderdActivity.class);
        preview = (TextView) text.findViewById(R.id.signaturePreview);
    }

    private void type(String s) {
        // editBtn opens the text field and okBtn applies what was typed.
        click(R.id.editBtn);
        ((EditText) text.findViewById(R.id.editfield)).setText(s);
        click(R.id.okBtn);
    }

    /** Clicks a button as a person does: only one the screen shows. */
    private void click(int id) {
        View button = text.findViewById(id);
        assertTrue(button.isShown());
        button.performClick();
    }

    private void pick(int button, int item) {
        click(button);
        GridView grid = (GridView) text.findViewById(R.id.colorGrid);
        // Idled so the grid creates its cells. Equal adapter and child counts show that every
        // choice is on screen before one is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(grid.getAdapter().getCount(), grid.getChildCount());
        grid.performItemClick(null, item, item);
    }

    @Test
    public void typedTextShowsAndEmptyKeepsIt() throws Exception {
        openTextScreen();
        type("Hello");
        assertEquals("Hello", preview.getText().toString());
        // Empty input leaves the previous preview text in place.
        type("");
        assertEquals("Hello", preview.getText().toString());
    }

    @Test
    public void styleFontAndColourChangeThePreview() throws Exception {
        openTextScreen();
        type("Hello");
        click(R.id.textStyleBtn);
        click(R.id.boldBtn);
        assertEquals(Typeface.BOLD, preview.getTypeface().getStyle());
        click(R.id.italicBtn);
        // Italic replaces bold instead of combining with it.
        assertEquals(Typeface.ITALIC, preview.getTypeface().getStyle());
        click(R.id.underLineBtn);
        Spanned shown = (Spanned) preview.getText();
        // Underline puts exactly one UnderlineSpan over the text.
        assertEquals(1, shown.getSpans(0, shown.length(), UnderlineSpan.class).length);
        click(R.id.shadowBtn);
        assertEquals(5f, preview.getShadowRadius(), 0);
        assertEquals(Color.BLACK, preview.getShadowColor());
        // Closing the style panel lets click() find the font button shown.
        click(R.id.cancel2Btn);
        pick(R.id.fontStyleBtn, 2);
        Paint paint = preview.getPaint();
        // Font 2 is monospaced, so narrow and wide glyphs measure the same width.
        assertEquals(paint.measureText("iii"), paint.measureText("WWW"), 0.01);
        click(R.id.cancel3Btn);
        pick(R.id.colorBtn, 2);
        assertEquals(0xFFF44336, preview.getCurrentTextColor());
    }

    @Test
    public void okAddsThePreviewAsStickerAndCloses() throws Exception {
        openTextScreen();
        type("Hello");
        click(R.id.OkTextBtn);
        assertEquals(1, edit.stickers.size());
        assertTrue(text.isFinishing());
    }

    @Test
    public void saveWritesNumberedPng() throws Exception {
        // A stored count of 4 makes the next save use number 5.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("count", 4).commit();
        openTextScreen();
        type("Hello");
        click(R.id.cancelTextBtn);
        click(R.id.saveBtn);
        // The name is signature_ plus the incremented count, inside Photo Videos/DCIM.
        File png = new File(Environment.getExternalStorageDirectory(), "Photo Videos/DCIM/signature_5.png");
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap saved = BitmapFactory.decodeFile(png.getPath(), options);
        assertEquals("image/png", options.outMimeType);
        // The PNG is as wide as the text layout. It must also differ from an empty bitmap of the
        // same size and config.
        assertEquals(text.findViewById(R.id.mlayout).getWidth(), saved.getWidth());
        assertFalse("blank", saved.sameAs(Bitmap.createBitmap(saved.getWidth(), saved.getHeight(), saved.getConfig())));

        // Removes the file and the DCIM folder, then creates a plain file at the folder's path.
        // The next save then fails and shows its error toast.
        png.delete();
        png.getParentFile().delete();
        png.getParentFile().createNewFile(); // no folder can be made there
        click(R.id.saveBtn);
        assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
    }
}
