/*
 * Drives the slideshow screen and the share screen under Robolectric and checks what each hands to
 * the platform: how the MediaRecorder is set up and which file it targets, the toast shown when
 * nothing is selected, and the chooser that wraps a send intent for a video. The save test seeds
 * the counter in default shared preferences, and that counter decides the number in the video file
 * name.
 */
package com.melneria.photovideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideoShareTest {

    @Test
    public void saveRecordsTheSlideshowIntoTheNextVideoFile() throws Exception {
        // Seeds the counter at 6 and commits it synchronously before the screen is built, so the
        // save below is expected to target video7.mp4 and leave the counter at 7.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("count", 6).commit();
        AppFlow.image("a", 40, 30, Color.RED);
        AppFlow.image("b", 40, 30, Color.GREEN);
        AppFlow.image("c", 40, 30, Color.BLUE);
        VideoEffectActivity slideshow = AppFlow.slideshow();
        // Removes the entry at position 1 before saving; the later checks expect two paths to
        // remain and image2.jpg to be the one gone.
        AppFlow.menu(slideshow, 1, R.id.delete_option);
        slideshow.findViewById(R.id.save).performClick();

        // The recorder is read from the activity's private field named recorder by reflection, so
        // renaming that field breaks this test.
        ShadowMediaRecorder recorder = shadowOf((MediaRecorder) ReflectionHelpers.getField(slideshow, "recorder"));
        File video = new File(Environment.getExternalStorageDirectory(), "Photo Videos/Video/video7.mp4");
        assertEquals(video.getPath(), recorder.getOutputPath());
        // A SURFACE video source and the prepared state show that the recorder was fully
        // configured by the click.
        assertEquals(MediaRecorder.VideoSource.SURFACE, recorder.getVideoSource());
        assertEquals(ShadowMediaRecorder.STATE_PREPARED, recorder.getState());
        // Six seconds is the maximum duration expected for the two images that remain.
        assertEquals(6000, recorder.getMaxDuration());
        assertEquals(2, slideshow.selectedPaths.size());
        assertEquals(2, AppFlow.sliderCount(slideshow));
        assertFalse(slideshow.selectedPaths.contains(new File(slideshow.effectDir, "image2.jpg").getPath()));
        assertEquals(7, PreferenceManager.getDefaultSharedPreferences(slideshow).getInt("count", 0));
        // Save also starts an activity for result; only its request code, 1000, is checked here,
        // not the intent's content.
        ShadowActivity.IntentForResult consent = shadowOf(slideshow).getNextStartedActivityForResult();
        assertEquals(1000, consent.requestCode);
        // Destroying the activity must release the recorder, which the shadow reports as
        // STATE_RELEASED.
        new Instrumentation().callActivityOnDestroy(slideshow);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
    }

    @Test
    public void saveWithoutImagesOnlyAsksForThem() throws Exception {
        VideoEffectActivity slideshow = AppFlow.slideshow();
        // With no images chosen, save shows this toast and never sets an output path on the
        // recorder.
        slideshow.findViewById(R.id.save).performClick();
        assertEquals("please select images", ShadowToast.getTextOfLatestToast());
        MediaRecorder recorder = ReflectionHelpers.getField(slideshow, "recorder");
        assertNull(shadowOf(recorder).getOutputPath());
    }

    @Test
    public void shareActivityPlaysAndSharesTheVideo() {
        String path = new File(Environment.getExternalStorageDirectory(), "Photo Videos/Video/video1.mp4").getPath();
        // The path travels in the VideoPath extra, and the screen must both play it and share the
        // same file.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("VideoPath", path);
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, start).setup().get();
        ShadowVideoView video = shadowOf((VideoView) share.findViewById(R.id.videoView));
        assertEquals(path, video.getVideoPath());
        // START means the screen called start on the VideoView during setup, so playback begins
        // without a click.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        share.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent in EXTRA_INTENT, so its type and stream are
        // read from there.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        assertEquals(Uri.fromFile(new File(path)), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
