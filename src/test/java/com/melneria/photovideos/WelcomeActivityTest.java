/*
 * Checks the launcher's first screen and where its controls lead: the shown content, the storage
 * permission path to the multiple-image gallery, the dialog that follows a denial with its cancel
 * and settings buttons, and the market link of the promotion view. Permission outcomes are
 * simulated in two ways, by granting through the application shadow before a click or by calling
 * the result callback directly with request code 112.
 */
package com.melneria.photovideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melneria.photovideos.multipleimage.CustomGalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /**
     * Storage read permission, the one the short-video button checks before it opens the gallery.
     */
    private static final String STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;

    /** The README's start command: the launcher's screen, printed as a person sees it. */
    @Test
    public void launcherStartsTheWelcomeScreen() throws Exception {
        Activity welcome = AppFlow.launch();
        assertTrue(welcome instanceof WelcomeActivity);
        StringBuilder shown = new StringBuilder();
        // The visible texts are gathered, printed to standard output for a reader, and then
        // checked for the Short Video label.
        print(welcome.getWindow().getDecorView(), shown);
        System.out.println(welcome.getClass().getSimpleName() + " shows:\n" + shown);
        assertTrue(shown.toString().contains("Short Video"));
        assertTrue(welcome.findViewById(R.id.customAdView).isShown());
    }

    /**
     * Walks the view tree depth first and appends the text of each shown TextView on its own
     * bracketed line; Android buttons are TextViews, so their labels appear too, and a hidden
     * branch adds nothing because isShown also covers ancestors.
     */
    private static void print(View view, StringBuilder out) {
        if (view instanceof TextView && view.isShown()) {
            out.append("  [").append(((TextView) view).getText()).append("]\n");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void shortVideoWithStorageGrantedOpensTheGallery() throws Exception {
        Activity welcome = AppFlow.launch();
        // Granting before the click makes the button go straight to the gallery instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        welcome.findViewById(R.id.btn_short_video).performClick();
        Intent intent = shadowOf(welcome).getNextStartedActivity();
        assertEquals(CustomGalleryActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("luminous.ACTION_MULTIPLE_PICK", intent.getAction());
        assertTrue(intent.getBooleanExtra("isVideoEffect", false));
    }

    @Test
    public void storageRequestAnswers() throws Exception {
        Activity welcome = AppFlow.launch();
        // With nothing granted, the click requests the storage permission with code 112 rather
        // than opening anything.
        welcome.findViewById(R.id.btn_short_video).performClick();
        assertEquals(112, shadowOf(welcome).getLastRequestedPermission().requestCode);
        assertEquals(STORAGE, shadowOf(welcome).getLastRequestedPermission().requestedPermissions[0]);

        // The system's answer is delivered by hand; a grant must open the gallery just as a
        // pre-granted click does.
        welcome.onRequestPermissionsResult(112, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(CustomGalleryActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());

        // A denial shows the app's own permission dialog, and its cancel button only closes it.
        welcome.onRequestPermissionsResult(112, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_permission_dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Drops any queued started intents so the next read returns only what the settings button
        // launches.
        shadowOf(welcome).clearNextStartedActivities();

        welcome.onRequestPermissionsResult(112, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        dialog = ShadowDialog.getLatestDialog();
        // The settings button opens this app's details page in system settings and also closes the
        // dialog.
        dialog.findViewById(R.id.btn_permission_dialog_setting).performClick();
        Intent settings = shadowOf(welcome).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.fromParts("package", welcome.getPackageName(), null), settings.getData());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void crossPromotionOpensTheMarketPage() throws Exception {
        Activity welcome = AppFlow.launch();
        // Clicking the promotion view starts a view intent whose URI has the market scheme and the
        // details host.
        welcome.findViewById(R.id.customAdView).performClick();
        Intent intent = shadowOf(welcome).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market", intent.getData().getScheme());
        assertEquals("details", intent.getData().getHost());
    }
}
