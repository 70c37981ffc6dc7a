/*
 * Builds a slideshow from photos the user picks and records it to a video file by capturing the
 * screen. Paths come from the launching intent or from a picker. ImageLoadTask shrinks them on a
 * background thread into JPEGs in a working folder, then fills both a thumbnail grid and an image
 * slider. The save button rebuilds the list from that folder, hides the controls, prepares the
 * MediaRecorder and asks for screen capture consent. Once consent is given, a virtual display
 * mirrors the screen into the recorder for three seconds per image, and then a countdown stops
 * recording, opens the share screen with the file path and closes this screen.
 */
package com.melneria.photovideos;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.melneria.photovideos.utils.AdManager;
import com.melneria.photovideos.utils.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class VideoEffectActivity extends FragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        BaseSliderView.OnSliderClickListener {
    /**
     * Static handle set in onCreate; the save handler builds its slider views through it.
     */
    static VideoEffectActivity instance;
    /**
     * prepareRecorder reads the orientation hint from this map; SparseIntArray returns 0 for any
     * key it does not hold.
     */
    private static final SparseIntArray orientationMap = new SparseIntArray();
    /**
     * Set to true just before the image picker is launched from the add-image button.
     */
    public static boolean pickingImages = false;
    RelativeLayout mainLayout;
    /**
     * The transition button sets this to 20, and onItemClick only changes the slider transformer
     * while it holds that value.
     */
    int animationMode;
    private MediaRecorder recorder;
    private MediaProjection projection;
    private VirtualDisplay virtualDisplay;
    private ProjectionCallback projectionCallback;
    private MediaProjectionManager projectionManager;
    private int densityDpi;
    private int screenWidth;
    private int screenHeight;
    private Animation slideDownAnim;
    private Animation slideUpAnim;
    private AdManager adManager;
    /**
     * Position chosen in the frame list, used as an index into AppConfig.frameDrawables for the
     * overlay image.
     */
    private int frameIndex;
    private CountDownTimer recordTimer;
    /**
     * Path of the video being written, set in prepareRecorder and passed to the share screen when
     * the countdown finishes.
     */
    String outputPath;
    SliderLayout slider;
    DefaultSliderView sliderItem;
    protected SelectedImageAdapter imageAdapter;
    protected File tempImageFile;
    protected GridView imagesGrid;
    /**
     * Paths shown in the grid and slider. It stays null until the first ImageLoadTask finishes,
     * and later batches are appended to it.
     */
    ArrayList<String> selectedPaths;
    String[] allPaths;
    /**
     * Working folder for the shrunken copies. It is assigned in the ImageLoadTask constructor, so
     * it is set once onCreate has built the first task, and onDestroy empties it.
     */
    File effectDir;
    /**
     * Position of the chosen transition in AppConfig.transformers.
     */
    int transformIndex;
    ImageView frameImage;
    /**
     * True while no recording is running; toggleRecording reads it to choose between starting and
     * stopping.
     */
    private boolean readyToRecord = true;
    /**
     * True while the grid is shown and false while the slider preview is shown; the preview button
     * toggles it.
     */
    private boolean showingGrid = true;
    /**
     * Counts files across every load task of this activity, so each shrunken copy gets a new name:
     * a first batch of three gives image1 to image3.jpg, and the next batch starts at image4.jpg.
     */
    private int imageCounter = 0;
    boolean frameSelected = false;

    /**
     * Runs when the projection ends. It stops and resets the recorder so the file is finalized,
     * then releases the virtual display.
     */
    private class ProjectionCallback extends MediaProjection.Callback {
        @Override
        public void onStop() {
            recorder.stop();
            recorder.reset();
            Log.v("Hello", "Recording Complete");
            Toast.makeText(VideoEffectActivity.this, "Video Complete", Toast.LENGTH_SHORT).show();
            // Cleared before stopVirtualDisplay, so stopProjection skips unregistering and
            // stopping a projection that has already ended.
            projection = null;
            stopVirtualDisplay();
        }
    }

    public static VideoEffectActivity getInstance() {
        return instance;
    }

    /**
     * Caches screen size and density. createVirtualDisplay and prepareRecorder use the same width
     * and height, so mirrored frames match the video size, and onCreate uses the width to make the
     * slider square.
     */
    private void initDisplayMetrics() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.densityDpi = displayMetrics.densityDpi;
        try {
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the app's temp folder under external storage, then chooses where the temporary image
     * lives; if external storage is not mounted, it falls back to app-private storage.
     */
    private void initTempFile() {
        String storagePath = Environment.getExternalStorageDirectory().toString();
        File file = new File(storagePath + "/" + getString(R.string.app_name) + "/temp");
        file.mkdirs();
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            tempImageFile = new File(storagePath + "/" + getString(R.string.app_name) + "/temp/", "img_temp.jpg");
        } else {
            tempImageFile = new File(getFilesDir(), "img_temp.jpg");
        }
    }

    /**
     * Deletes each entry directly inside the working folder, plus the temporary image; it does not
     * descend into subfolders.
     */
    private void clearTempFiles() {
        if (effectDir.isDirectory()) {
            String[] children = effectDir.list();
            for (int i = 0; i < children.length; i++) {
                new File(effectDir, children[i]).delete();
            }
        }
        if (tempImageFile.exists()) {
            tempImageFile.delete();
        }
    }

    /**
     * Mirrors the default display at the cached size and density onto the recorder's input
     * surface. The recorder must already be prepared with a surface video source so that
     * getSurface has a surface to give.
     */
    private VirtualDisplay createVirtualDisplay() {
        return projection.createVirtualDisplay("MasterActivity", screenWidth, screenHeight, densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, recorder.getSurface(), null, null);
    }

    /**
     * Unregisters the callback before stopping, so ending the projection here does not route back
     * into ProjectionCallback.onStop, whose callers have already stopped the recorder.
     */
    private void stopProjection() {
        if (projection != null) {
            projection.unregisterCallback(projectionCallback);
            projection.stop();
            projection = null;
        }
        Log.i("Hello", "MediaProjection Stopped");
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        Toast.makeText(VideoEffectActivity.this, "" + slider.getBundle().get("extra"), Toast.LENGTH_SHORT).show();
    }

    /**
     * Puts the three toolbar buttons back to their normal images; each toolbar branch calls this
     * first and then marks only its own button as active.
     */
    public void resetButtonBackgrounds() {
        findViewById(R.id.playpreview).setBackgroundResource(R.mipmap.btn_play);
        findViewById(R.id.animation).setBackgroundResource(R.mipmap.btn_transition);
        findViewById(R.id.frameButton).setBackgroundResource(R.mipmap.btn_frame);
    }

    public void showAd() {
        if (adManager != null) {
            adManager.showAd();
        }
    }

    /**
     * First capture needs user consent, so the system's capture intent is launched with request
     * code 1000 and recording begins in onActivityResult. If a projection is already held, capture
     * starts at once.
     */
    private void startScreenCapture() {
        if (projection == null) {
            startActivityForResult(projectionManager.createScreenCaptureIntent(), 1000);
        } else {
            virtualDisplay = createVirtualDisplay();
            recorder.start();
        }
    }

    /**
     * Configures the recorder for one video and returns whether that worked. If any setup step
     * throws, it restores the editing layout and returns false.
     */
    private boolean prepareRecorder() {
        AppConfig.videoCount++;
        // The saved "count" is read back, incremented and stored, so the file number grows by one
        // per recording across launches; for example, a stored 4 yields video5.mp4.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        AppConfig.videoCount = settings.getInt("count", 0);
        SharedPreferences.Editor editor = settings.edit();
        AppConfig.videoCount++;
        editor.putInt("count", AppConfig.videoCount);
        editor.apply();
        try {
            // The video source is set before the output format, and both before the encoder and
            // prepare, which is the call order MediaRecorder requires.
            recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            File parentPath = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/Video");
            parentPath.mkdirs();
            outputPath = parentPath + "/video" + AppConfig.videoCount + ".mp4";
            recorder.setOutputFile(outputPath);
            recorder.setVideoSize(screenWidth, screenHeight);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            // 500 * 1024 gives 512000 bits per second, recorded at 5 frames per second.
            recorder.setVideoEncodingBitRate(500 * 1024);
            recorder.setVideoFrameRate(5);
            int rotation = getWindowManager().getDefaultDisplay().getRotation();
            int orientation = orientationMap.get(rotation + 90);
            recorder.setOrientationHint(orientation);
            recorder.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            // Reset returns the recorder to its idle state so a later attempt can configure it
            // from scratch.
            recorder.reset();
            findViewById(R.id.buttonLyt).setVisibility(View.VISIBLE);
            findViewById(R.id.headerBar).setVisibility(View.VISIBLE);
            slider.setVisibility(View.GONE);
            imagesGrid.setVisibility(View.VISIBLE);
            Toast.makeText(this, "Video could not be recorded", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Releases the mirror and then the projection, but only when a virtual display exists.
     */
    private void stopVirtualDisplay() {
        if (virtualDisplay != null) {
            virtualDisplay.release();
            stopProjection();
        }
    }

    /**
     * Works as a start/stop switch driven by readyToRecord. Starting prepares the recorder and
     * hands off to startScreenCapture. If preparation fails, the flag stays true, so the next save
     * tries again from the start.
     */
    public void toggleRecording() {
        if (readyToRecord) {
            if (!prepareRecorder()) {
                return;
            }
            startScreenCapture();
            readyToRecord = false;
        } else {
            // Stop path: the recorder is stopped and reset before the display and projection are
            // released, and the flag then allows a new start.
            recorder.stop();
            recorder.reset();
            Log.v("Hello", "Stopping Recording");
            stopVirtualDisplay();
            readyToRecord = true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:
                // Newly picked images are shrunk in the background and then appended by
                // displayImages.
                String[] allPath = data.getStringArrayExtra("all_path");
                ImageLoadTask loadTask = new ImageLoadTask();
                loadTask.execute(allPath);
                break;
            case 1000:
                projectionCallback = new ProjectionCallback();
                // The consent result becomes the projection. Its callback is registered with a
                // null handler, so it runs on the calling thread's looper.
                projection = projectionManager.getMediaProjection(resultCode, data);
                projection.registerCallback(projectionCallback, null);
                virtualDisplay = createVirtualDisplay();
                // The recorder starts only after the display is mirrored into its surface. With 5
                // images the countdown lasts 15000 ms, and its per-second ticks do nothing.
                recorder.start();
                // Recording runs three seconds per image
                recordTimer = new CountDownTimer(3*selectedPaths.size() * 1000,1000){
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        recorder.stop();
                        recorder.reset();
                        stopVirtualDisplay();
                        findViewById(R.id.buttonLyt).setVisibility(View.VISIBLE);
                        findViewById(R.id.headerBar).setVisibility(View.VISIBLE);
                        slider.setVisibility(View.GONE);
                        imagesGrid.setVisibility(View.VISIBLE);
                        Toast.makeText(VideoEffectActivity.this,"Video is Complete!",Toast.LENGTH_SHORT).show();
                        Intent shareIntent = new Intent(VideoEffectActivity.this, ShareActivity.class);
                        shareIntent.putExtra("VideoPath",outputPath);
                        startActivity(shareIntent);
                        adManager.showAd();
                        finish();
                    }
                }.start();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.addImage:
                VideoEffectActivity.pickingImages = true;
                // The picker's result returns to onActivityResult under request code 1.
                startActivityForResult(new Intent("luminous.ACTION_MULTIPLE_PICK"), 1);
                break;

            case R.id.save:
                // The chosen frame overlay is shown so that it ends up in the captured video.
                if (frameSelected) {
                    frameImage.setVisibility(View.VISIBLE);
                }
                findViewById(R.id.animationLayout).setVisibility(View.GONE);
                findViewById(R.id.frameAnimLyt).setVisibility(View.GONE);
                if (selectedPaths.size() != 0) {
                    selectedPaths.clear();
                    // The list is rebuilt from the files in the working folder rather than the
                    // picked originals; listFiles guarantees no particular order.
                    File[] allFiles = effectDir.listFiles();
                    for (int i = 0; i < allFiles.length; i++) {
                        File f = allFiles[i];
                        selectedPaths.add(f.getPath());
                    }
                    slider.destroyDrawingCache();
                    // The slider is cleared and refilled from the same list, so the recorded
                    // slideshow matches the rebuilt paths.
                    slider.removeAllSliders();
                    for (String path : selectedPaths) {
                        sliderItem = new DefaultSliderView(VideoEffectActivity.getInstance());
                        sliderItem.image("file://" + path);
                        slider.addSlider(sliderItem);
                    }
                    imageAdapter.notifyDataSetChanged();
                    imagesGrid.destroyDrawingCache();
                    imagesGrid.setAdapter(imageAdapter);
                    imagesGrid.invalidateViews();
                    // Controls and header are hidden before capture, since the whole screen is
                    // mirrored into the video.
                    findViewById(R.id.buttonLyt).setVisibility(View.GONE);
                    findViewById(R.id.headerBar).setVisibility(View.GONE);
                    slider.setVisibility(View.VISIBLE);
                    imagesGrid.setVisibility(View.GONE);
                    recorder.setMaxDuration(3* selectedPaths.size() * 1000);
                    toggleRecording();
                } else {
                    Toast.makeText(this, "please select images", Toast.LENGTH_SHORT).show();
                }
                break;
            // Toggles the transition panel with slide animations, sets animationMode to 20 and
            // closes the frame panel in every case.
            case R.id.animation:
                resetButtonBackgrounds();
                if (findViewById(R.id.animationLayout).getVisibility() == View.VISIBLE) {
                    slideDownAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
                    findViewById(R.id.animationLayout).setAnimation(slideDownAnim);
                    findViewById(R.id.animationLayout).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.animationLayout).setVisibility(View.VISIBLE);
                    slideUpAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
                    findViewById(R.id.animationLayout).setAnimation(slideUpAnim);
                    findViewById(R.id.animation).setBackgroundResource(R.mipmap.btn_transition_hover);
                }
                animationMode = 20;
                findViewById(R.id.frameAnimLyt).setVisibility(View.GONE);
                break;
            // Toggles the frame panel and closes the transition panel, so at most one panel stays
            // open.
            case R.id.frameButton:
                resetButtonBackgrounds();
                if (findViewById(R.id.frameAnimLyt).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.frameAnimLyt).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.frameAnimLyt).setVisibility(View.VISIBLE);
                    slideUpAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
                    findViewById(R.id.frameAnimLyt).setAnimation(slideUpAnim);
                    findViewById(R.id.frameButton).setBackgroundResource(R.mipmap.btn_frame_hover);
                }
                findViewById(R.id.animationLayout).setVisibility(View.GONE);
                break;
            // Switches between the grid and the slider preview. The frame overlay appears only in
            // slider view, and only after a frame has been chosen.
            case R.id.playpreview:
                resetButtonBackgrounds();
                if (showingGrid) {
                    findViewById(R.id.playpreview).setBackgroundResource(R.mipmap.btn_play_hover);
                    imagesGrid.setVisibility(View.GONE);
                    slider.setVisibility(View.VISIBLE);
                    showingGrid = false;
                    if (frameSelected) {
                        frameImage.setVisibility(View.VISIBLE);
                    }
                } else {
                    findViewById(R.id.playpreview).setBackgroundResource(R.mipmap.btn_play);
                    imagesGrid.setVisibility(View.VISIBLE);
                    slider.setVisibility(View.GONE);
                    showingGrid = true;
                    frameImage.setVisibility(View.GONE);
                    findViewById(R.id.frameAnimLyt).setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initDisplayMetrics runs before the slider and main layout are sized from screenWidth.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoeffect);
        adManager = new AdManager(this);
        initDisplayMetrics();
        initTempFile();
        instance = this;
        slider = (SliderLayout) findViewById(R.id.slider);
        slideDownAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        slideUpAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        // The launching intent must carry a non-null "all_path" string array, since the loop and
        // the load task iterate it directly.
        allPaths = getIntent().getStringArrayExtra("all_path");
        for (String s : allPaths) {
            Log.i("images", "" + s);
        }
        ImageLoadTask loadTask = new ImageLoadTask();
        loadTask.execute(allPaths);
        RecyclerView list = (RecyclerView) findViewById(R.id.animation_list);
        TransitionAdapter adapter = new TransitionAdapter(this);
        list.setAdapter(adapter);
        LinearLayoutManager transitionLayoutManager = new LinearLayoutManager(this);
        transitionLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        list.setLayoutManager(transitionLayoutManager);
        // Tapping a transition stores its index, applies that preset transformer and slides the
        // panel away.
        list.addOnItemTouchListener(new RecyclerItemTouchListener(getApplicationContext(), new RecyclerItemTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                transformIndex = position;
                slider.setPresetTransformer(AppConfig.transformers[position]);
                findViewById(R.id.animationLayout).startAnimation(slideDownAnim);
                findViewById(R.id.animationLayout).setVisibility(View.GONE);
            }
        }));
        imagesGrid = (GridView) findViewById(R.id.imagesList);
        imagesGrid.setFastScrollEnabled(true);
        findViewById(R.id.playpreview).setOnClickListener(this);
        findViewById(R.id.addImage).setOnClickListener(this);
        findViewById(R.id.animation).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
        findViewById(R.id.frameButton).setOnClickListener(this);
        RecyclerView framelist = (RecyclerView) findViewById(R.id.frame_list);
        FrameAdapter frameAdapter = new FrameAdapter(this);
        framelist.setAdapter(frameAdapter);
        // Tapping a frame stores its index, sets the overlay image and marks frameSelected, so the
        // overlay shows in preview and on save.
        framelist.addOnItemTouchListener(new RecyclerItemTouchListener(getApplicationContext(), new RecyclerItemTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                findViewById(R.id.frameAnimLyt).startAnimation(slideDownAnim);
                findViewById(R.id.frameAnimLyt).setVisibility(View.GONE);
                frameSelected = true;
                frameIndex = position;
                frameImage.setBackgroundResource(AppConfig.frameDrawables[frameIndex]);
            }
        }));

        LinearLayoutManager frameLayoutManager = new LinearLayoutManager(this);
        frameLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        framelist.setLayoutManager(frameLayoutManager);
        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        frameImage = (ImageView) findViewById(R.id.frameImage);
        slider.setHorizontalGravity(Gravity.CENTER);
        slider.setVerticalGravity(Gravity.CENTER);
        slider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        slider.setDuration(3500);
        // The slider and the main layout are both sized screenWidth by screenWidth and centred; on
        // a 1080-pixel-wide screen, both are 1080 by 1080.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        slider.setLayoutParams(lp);
        AdView adview = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adview.loadAd(adRequest);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mainLayout.setLayoutParams(layoutParams);
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = settings.edit();
        // The help dialog appears on the first two openings; the stored "Help2" counter goes 0, 1,
        // 2 and then stops it.
        int usageCount = settings.getInt("Help2", 0);
        if (usageCount < 2) {
            final Dialog dialog = new Dialog(this, R.style.alert_dialog);
            dialog.setContentView(R.layout.help1_activity);
            ImageView helpView = (ImageView) dialog.findViewById(R.id.helpView);
            helpView.setBackgroundResource(R.mipmap.help_2);
            dialog.setCancelable(true);
            dialog.show();
            usageCount++;
            editor.putInt("Help2", usageCount);
            editor.apply();
        }
        // The recorder and projection manager are created here, before any save click can reach
        // toggleRecording.
        recorder = new MediaRecorder();
        projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the countdown stops onFinish from running after this activity is gone.
        if (recordTimer != null) {
            recordTimer.cancel();
        }
        // Releases the recorder and projection, then deletes the shrunken copies and the temporary
        // image.
        recorder.release();
        stopProjection();
        clearTempFiles();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (animationMode) {
            case 20:
                transformIndex = position;
                slider.setPresetTransformer(AppConfig.transformers[position]);
                break;
        }
    }

    /**
     * Shrinks image files off the main thread, then adds them to the grid and slider on the main
     * thread. Its constructor creates the working folder and assigns effectDir.
     */
    public class ImageLoadTask extends AsyncTask {

        private ArrayList<String> compressedPaths = new ArrayList<>();
        String storageRoot = Environment.getExternalStorageDirectory().toString();
        String storageState = Environment.getExternalStorageState();
        String imageFileName;

        public ImageLoadTask() {
            effectDir = new File(storageRoot + "/" + getString(R.string.app_name) + "/VideoEffect");
            effectDir.mkdirs();
        }

        /**
         * For each input path, it decodes only the bounds, chooses a power-of-two sample size,
         * decodes the reduced bitmap and writes it as a quality 100 JPEG. If writing throws, the
         * error is logged and that image is left out, so the result can be shorter than the input.
         */
        protected ArrayList<String> compressImages(String... filePaths) {
            for (String imagePath : filePaths) {
                ++imageCounter;
                imageFileName = "image" + imageCounter + ".jpg";
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imagePath, options);

                // Halve the sample size until both sides fit within 1000 pixels
                int width = options.outWidth;
                int height = options.outHeight;
                // For example, a 4000 by 3000 photo gives 2000 by 1500 with scale 2, then 1000 by
                // 750 with scale 4; the loop stops and the photo decodes at a quarter of each
                // side.
                int scale = 1;
                while (width > 1000 || height > 1000) {
                    width /= 2;
                    height /= 2;
                    scale *= 2;
                }

                options = new BitmapFactory.Options();
                options.inSampleSize = scale;
                Bitmap bmp = BitmapFactory.decodeFile(imagePath, options);

                File outputFile = new File(effectDir, imageFileName);
                try {
                    FileOutputStream output = new FileOutputStream(outputFile);
                    try {
                        bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
                        output.flush();
                    } finally {
                        // The finally block closes the stream even when compress or flush throws.
                        output.close();
                    }
                    bmp.recycle();
                    compressedPaths.add(outputFile.getPath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return compressedPaths;
        }

        /**
         * The first batch becomes selectedPaths itself, and later batches are appended. A fresh
         * grid adapter is set each time, but only the new batch is added to the slider, since
         * earlier paths are already there.
         */
        protected void displayImages(ArrayList<String> paths) {
            super.onPostExecute(paths);
            if (selectedPaths == null) {
                selectedPaths = paths;
            } else {
                selectedPaths.addAll(paths);
            }
            for (String path : selectedPaths) {
                Log.i("i", "" + path);
            }
            imageAdapter = new SelectedImageAdapter(VideoEffectActivity.this);
            imagesGrid.setAdapter(imageAdapter);
            for (String path : paths) {
                sliderItem = new DefaultSliderView(VideoEffectActivity.this);
                sliderItem.image("file://" + path);
                slider.addSlider(sliderItem);
            }
            Log.i("tag", "" + selectedPaths.size());
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The parameters are the String array passed to execute.
            return compressImages((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            // Runs on the main thread with the list that compressImages returned.
            displayImages((ArrayList<String>) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    @Override
    protected void onResume() {
        slider.setGravity(Gravity.CENTER);
        adManager.loadAd();
        super.onResume();
    }
}
