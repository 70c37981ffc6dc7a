/*
 * Lets the user edit one photo taken from VideoEffectActivity's selectedPaths and writes the
 * result back over that file. onCreate decodes the photo twice: a fitted copy to show and filter,
 * and a cropped square copy that serves as the blur source. The user can then apply a GPUImage
 * filter, pan, zoom or rotate the image by touch, add stickers onto the PhotoSortrView overlay,
 * and pick a pattern or blurred background for imageLayout. SaveImageTask snapshots imageLayout
 * into a JPEG, copies it to the photo's path, rebuilds VideoEffectActivity's slider and grid, and
 * then finishes. VideoEffectActivity.getInstance() must return a live instance whenever onCreate
 * and SaveImageTask run.
 */
package com.melneria.photovideos;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.melneria.photovideos.instafilter.InstaFilter1977;
import com.melneria.photovideos.instafilter.InstaFilterAmaro;
import com.melneria.photovideos.instafilter.InstaFilterBrannan;
import com.melneria.photovideos.instafilter.InstaFilterEarlybird;
import com.melneria.photovideos.instafilter.InstaFilterHefe;
import com.melneria.photovideos.instafilter.InstaFilterHudson;
import com.melneria.photovideos.instafilter.InstaFilterInkwell;
import com.melneria.photovideos.instafilter.InstaFilterLomo;
import com.melneria.photovideos.instafilter.InstaFilterLordKelvin;
import com.melneria.photovideos.instafilter.InstaFilterNashville;
import com.melneria.photovideos.instafilter.InstaFilterRise;
import com.melneria.photovideos.instafilter.InstaFilterSierra;
import com.melneria.photovideos.instafilter.InstaFilterSutro;
import com.melneria.photovideos.instafilter.InstaFilterToaster;
import com.melneria.photovideos.instafilter.InstaFilterValencia;
import com.melneria.photovideos.instafilter.InstaFilterWalden;
import com.melneria.photovideos.instafilter.InstaFilterXproII;
import com.melneria.photovideos.multitouch.items.StickerItem;
import com.melneria.photovideos.multitouch.items.TextItem;
import com.melneria.photovideos.multitouch.photosortr.PhotoSortrView;
import com.melneria.photovideos.utils.AdManager;
import com.melneria.photovideos.utils.AppConfig;
import com.melneria.photovideos.utils.BitmapUtils;
import com.melneria.photovideos.utils.BlurUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImage3x3ConvolutionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageAddBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageAlphaBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageChromaKeyBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorDodgeBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDarkenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDifferenceBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDissolveBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDivideBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExclusionBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHardLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLinearBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLuminosityBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageNormalBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOpacityFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSobelEdgeDetection;
import jp.co.cyberagent.android.gpuimage.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSourceOverBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSubtractBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDirectionalSobelEdgeDetectionFilter;

public class PhotoEditActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {


    /**
     * Shows originalBitmap or a filtered copy of it, and PhotoTouchListener moves it by setting
     * its image matrix.
     */
    private ImageView mainImage;
    private Gallery effectGallery;

    /**
     * One GPUImage is reused for every filter pick; each pick replaces its filter rather than
     * adding to it.
     */
    private GPUImage gpuImage;
    /**
     * Fitted decode of the photo. Filters are always applied to this bitmap, never to the last
     * result, so picking a second filter replaces the first instead of stacking on it. Its size
     * also sets imageLayout's size at startup and after a save.
     */
    private Bitmap originalBitmap;
    /**
     * Cropped square decode that BlurTask blurs to build a background, kept apart from
     * originalBitmap so the blur source does not change when a filter is picked.
     */
    private Bitmap sourceBitmap;
    private FilterFactory filterFactory;
    private PhotoSortrView photoSorter;
    private Animation slideDownAnim;
    private Animation slideUpAnim;
    private Gallery stickerGallery;
    /**
     * Selects which AppConfig sticker array the sticker gallery's click position indexes. It must
     * always hold the same code that was last passed to ResourceImageAdapter for stickerGallery.
     */
    private int stickerType;

    /**
     * Every sticker added so far. addSticker hands the whole list to photoSorter after each
     * addition.
     */
    public ArrayList<TextItem> stickers;
    private RelativeLayout imageLayout;
    /**
     * Index into VideoEffectActivity.selectedPaths taken from the "Position" extra, default 0. It
     * names both the file that is read and the file that the save overwrites.
     */
    private int position;
    private int screenWidth;
    private int screenHeight;
    private AdManager adManager;
    /**
     * Set in onCreate so that other code can reach the most recently created editor through
     * getInstance.
     */
    static PhotoEditActivity instance;

    /**
     * Makes sure the delete hint toast appears only for the first sticker added in each activity
     * instance.
     */
    private boolean showHint = true;
    private boolean isVideoEffect = false;

    /**
     * Two-pass decode. The first pass reads only the bounds, then the width and height are halved
     * until both are at most 1100, doubling the sample size each time. For 4000x3000 this gives
     * 2000x1500 at scale 2 and 1000x750 at scale 4, so the decode uses inSampleSize 4.
     * inSampleSize works best with powers of two, which the doubling keeps.
     */
    private Bitmap decodeFit(String filePath) {
        Bitmap bitmap;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and allocates
        // no pixels, so a very large photo costs no memory here.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int width = options.outWidth;
        int height = options.outHeight;
        int scale = 1;
        while (width > 1100 || height > 1100) {
            width /= 2;
            height /= 2;
            scale *= 2;
        }

        // decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        bitmap = BitmapFactory.decodeFile(filePath, o2);
        // Scales the subsampled bitmap against a square of screenWidth on each side in FIT mode.
        // screenWidth must already be set by readScreenSize.
        bitmap = BitmapUtils.resize(bitmap, screenWidth, screenWidth, BitmapUtils.ScaleMode.FIT);

        return bitmap;
    }

    /**
     * Returns null until some PhotoEditActivity has run onCreate.
     */
    public static PhotoEditActivity getInstance() {
        return instance;
    }

    /**
     * Copies the bytes through a 1 KB buffer until read reports no more data. FileOutputStream
     * creates the target or truncates it, so the copy replaces whatever the target held. Both
     * streams are closed in finally even when a read or write throws.
     */
    private void copyFile(File fin, File fout) throws IOException {

        InputStream in = new FileInputStream(fin);
        OutputStream out = new FileOutputStream(fout);

        byte[] buf = new byte[1024];
        int len;
        try {
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    /**
     * Decode the image
     *
     * @param filePath image path
     * @return decoded bitmap
     */
    private Bitmap decodeCrop(String filePath) {
        Bitmap bitmap;

        // First decode with inJustDecodeBounds=true to check dimensions

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        int width = options.outWidth;
        int height = options.outHeight;
        int scale = 1;

        while (width > 1000 || height > 1000) {
            width /= 2;
            height /= 2;
            scale *= 2;
        }

        // decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        bitmap = BitmapFactory.decodeFile(filePath, o2);

        bitmap = BitmapUtils.resize(bitmap, screenWidth, screenWidth, BitmapUtils.ScaleMode.CROP);


        return bitmap;

    }

    /**
     * read the screen size
     */
    private void readScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();

        WindowManager wm = getWindowManager();
        wm.getDefaultDisplay().getMetrics(dm);

        try {
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores the normal artwork on the three panel buttons so that the caller can then highlight
     * only the button just pressed.
     */
    private void resetPanelButtons() {

        findViewById(R.id.btn_sticker).setBackgroundResource(R.mipmap.btn_sticker);
        findViewById(R.id.btn_filter).setBackgroundResource(R.mipmap.btn_filter);
        findViewById(R.id.btn_text).setBackgroundResource(R.mipmap.btn_text);


    }

    /**
     * enum of filter type
     */
    private enum FilterType {
        CONTRAST,
        GRAYSCALE,
        SHARPEN,
        SEPIA,
        SOBEL_EDGE_DETECTION,
        THREE_X_THREE_CONVOLUTION,
        FILTER_GROUP,
        EMBOSS,
        POSTERIZE,
        GAMMA,
        BRIGHTNESS,
        INVERT,
        HUE,
        PIXELATION,
        SATURATION,
        EXPOSURE,
        HIGHLIGHT_SHADOW,
        MONOCHROME,
        OPACITY,
        RGB,
        WHITE_BALANCE,
        VIGNETTE,
        TONE_CURVE,
        BLEND_COLOR_BURN,
        BLEND_COLOR_DODGE,
        BLEND_DARKEN,
        BLEND_DIFFERENCE,
        BLEND_DISSOLVE,
        BLEND_EXCLUSION,
        BLEND_SOURCE_OVER,
        BLEND_HARD_LIGHT,
        BLEND_LIGHTEN,
        BLEND_ADD,
        BLEND_DIVIDE,
        BLEND_MULTIPLY,
        BLEND_OVERLAY,
        BLEND_SCREEN,
        BLEND_ALPHA,
        BLEND_COLOR,
        BLEND_HUE,
        BLEND_SATURATION,
        BLEND_LUMINOSITY,
        BLEND_LINEAR_BURN,
        BLEND_SOFT_LIGHT,
        BLEND_SUBTRACT,
        BLEND_CHROMA_KEY,
        BLEND_NORMAL,
        LOOKUP_AMATORKA,
        I_1977,
        I_AMARO,
        I_BRANNAN,
        I_EARLYBIRD,
        I_HEFE,
        I_HUDSON,
        I_INKWELL,
        I_LOMO,
        I_LORDKELVIN,
        I_NASHVILLE,
        I_RISE,
        I_SIERRA,
        I_SUTRO,
        I_TOASTER,
        I_VALENCIA,
        I_WALDEN,
        I_XPROII
    }

    /**
     * Dispatches every button click by view id. The sticker and text buttons activate photoSorter,
     * and the background and filter buttons deactivate it. Panels are toggled between VISIBLE and
     * GONE with slide animations.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btn_background:

                // The background panel toggles: a hidden panel slides up into view, and a shown
                // one gets a slide-down animation and is hidden.
                if (findViewById(R.id.bgOptionLayout).getVisibility() == View.GONE) {
                    findViewById(R.id.bgOptionLayout).setVisibility(View.VISIBLE);
                    slideUpAnim = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.slide_up); // load an animation

                    findViewById(R.id.bgOptionLayout).setAnimation(slideUpAnim); // start the animation
                } else {

                    slideDownAnim = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.slide_down); // load an animation

                    findViewById(R.id.bgOptionLayout).setAnimation(slideDownAnim); // start the animation

                    findViewById(R.id.bgOptionLayout).setVisibility(View.GONE);
                }

                photoSorter.setPhotoSorterActive(false);

                break;

            case R.id.btn_sticker:

                // The sticker help dialog is gated by the "Help3" counter in the default
                // preferences. It shows only while the stored count is below 1, so in practice
                // only on the first sticker tap after install.
                final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

                SharedPreferences.Editor editor = prefs.edit();
                boolean isHelp = prefs.getInt("Help3", 0) < 1;

                if (isHelp) {

                    final Dialog dialog = new Dialog(PhotoEditActivity.this, R.style.alert_dialog);
                    dialog.setContentView(R.layout.help1_activity);

                    ImageView helpView = (ImageView) dialog.findViewById(R.id.helpView);
                    helpView.setBackgroundResource(R.mipmap.help_3);

                    dialog.setCancelable(true);
                    dialog.show();

                    // The count is incremented only after the dialog is shown, and apply() writes
                    // it to disk in the background.
                    int val = prefs.getInt("Help3", 0);
                    val++;
                    editor.putInt("Help3", val);
                    editor.apply();
                }

                resetPanelButtons();

                photoSorter.setPhotoSorterActive(true);

                // Opening the panel always resets to sticker set 23, whatever set was chosen
                // before.
                stickerType = 23;
                stickerGallery.setAdapter(new ResourceImageAdapter(this, 23));

                findViewById(R.id.stickerLayout).setVisibility(View.VISIBLE);
                slideUpAnim = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.slide_up); // load an animation

                findViewById(R.id.stickerLayout).setAnimation(slideUpAnim); // start the animation

                // Hides the background panel and the effect gallery so that the sticker panel is
                // the only one open.
                findViewById(R.id.bgOptionLayout).setVisibility(View.GONE);
                effectGallery.setVisibility(View.GONE);
                findViewById(R.id.btn_sticker).setBackgroundResource(R.mipmap.btn_sticker_hover);

                break;

            case R.id.btn_text:

                resetPanelButtons();

                photoSorter.setPhotoSorterActive(true);

                findViewById(R.id.btn_text).setBackgroundResource(R.mipmap.btn_text_hover);

                // Text is edited in StanderdActivity. The text button stays highlighted after
                // returning until another panel button calls resetPanelButtons.
                startActivity(new Intent(PhotoEditActivity.this, StanderdActivity.class));

                break;

            case R.id.btn_filter:

                resetPanelButtons();

                photoSorter.setPhotoSorterActive(false);

                findViewById(R.id.bgOptionLayout).setVisibility(View.GONE);

                // A new adapter is built on every tap, even when the tap only hides the gallery.
                effectGallery.setAdapter(new ResourceImageAdapter(this, 21));

                if (effectGallery.getVisibility() == View.GONE) {
                    effectGallery.setVisibility(View.VISIBLE);
                    slideUpAnim = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.slide_up); // load an animation

                    effectGallery.setAnimation(slideUpAnim); // start the animation

                } else {

                    slideDownAnim = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.slide_down); // load an animation

                    effectGallery.setAnimation(slideDownAnim); // start the animation

                    effectGallery.setVisibility(View.GONE);
                }

                findViewById(R.id.btn_filter).setBackgroundResource(R.mipmap.btn_filter_hover);

                break;

            case R.id.btn_blur:

                // A new BlurTask is needed on each tap because an AsyncTask instance can execute
                // only once. The argument 23 becomes a blur radius of 24 in doInBackground.
                BlurTask blurTask = new BlurTask();
                blurTask.execute(23);
                findViewById(R.id.btn_blur).setBackgroundResource(R.mipmap.btn_blur_hover);
                break;

            case R.id.btn_edit_done:


                // Creating SaveImageTask captures imageLayout's drawing cache right away, on the
                // UI thread. Only the file writing runs in the background.
                new SaveImageTask().execute();


                break;

            // Sticker Id
            case R.id.btn_snap:
                // Each sticker set button stores the same code in stickerType and in the adapter.
                // The sticker gallery's click switch must have a case for that code, or clicks add
                // nothing.
                stickerType = 23;
                stickerGallery.setAdapter(new ResourceImageAdapter(this, 23));
                break;

            case R.id.btn_smiley:
                stickerType = 24;
                stickerGallery.setAdapter(new ResourceImageAdapter(this, 24));
                break;

            case R.id.btn_text_sticker:
                stickerType = 25;
                stickerGallery.setAdapter(new ResourceImageAdapter(this, 25));
                break;
            case R.id.btn_giddy:
                stickerType = 22;
                stickerGallery.setAdapter(new ResourceImageAdapter(this, 22));
                break;

            // Only hides the sticker panel. Stickers already added stay on photoSorter.
            case R.id.btn_cancel_panel:
                slideDownAnim = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.slide_down); // load an animation

                findViewById(R.id.stickerLayout).setAnimation(slideDownAnim); // start the animation
                findViewById(R.id.stickerLayout).setVisibility(View.GONE);
                break;

            default:
                break;
        }

    }


    /**
     * The order matters here. instance is set first, and readScreenSize runs before the decodes
     * that need screenWidth. VideoEffectActivity.getInstance() must be non-null and its
     * selectedPaths must contain position, or reading the image path throws.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_photo);

        instance = this;

        readScreenSize();
        // The AdView loads a request built with no options. adManager is resumed in onResume and
        // destroyed once a save finishes.
        adManager = new AdManager(this);
        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);

        // These preloaded animations are replaced by fresh loads in onClick each time a panel
        // moves.
        slideDownAnim = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_down); // load an animation

        slideUpAnim = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_up); // load an animation

        findViewById(R.id.btn_snap).setOnClickListener(this);
        findViewById(R.id.btn_text_sticker).setOnClickListener(this);
        findViewById(R.id.btn_smiley).setOnClickListener(this);
        findViewById(R.id.btn_giddy).setOnClickListener(this);
        findViewById(R.id.btn_cancel_panel).setOnClickListener(this);
        findViewById(R.id.btn_background).setOnClickListener(this);
        findViewById(R.id.btn_filter).setOnClickListener(this);
        findViewById(R.id.btn_blur).setOnClickListener(this);
        findViewById(R.id.btn_text).setOnClickListener(this);
        findViewById(R.id.btn_sticker).setOnClickListener(this);
        findViewById(R.id.btn_edit_done).setOnClickListener(this);

        Intent intent = getIntent();
        position = intent.getIntExtra("Position", 0);
        isVideoEffect = intent.getBooleanExtra("isVideoEffect", false);

        mainImage = (ImageView) findViewById(R.id.mainImage);
        // Pan, pinch zoom and rotation act on mainImage's matrix only. They do not change
        // originalBitmap, and filters are applied without them.
        mainImage.setOnTouchListener(new PhotoTouchListener());

        imageLayout = (RelativeLayout) findViewById(R.id.mlayout);

        String imagePath = VideoEffectActivity.getInstance().selectedPaths.get(position);

        // The photo is decoded twice with different limits and scale modes: once for display and
        // filters, once as the blur source.
        originalBitmap = decodeFit(imagePath);
        sourceBitmap = decodeCrop(imagePath);
        mainImage.setImageBitmap(originalBitmap);

        effectGallery = (Gallery) findViewById(R.id.effectGallery);
        effectGallery.setOnItemClickListener(PhotoEditActivity.this);

        Gallery pattern = (Gallery) findViewById(R.id.patternGallery);
        // Adapter code 26 fills the pattern gallery. A click uses the same position to index
        // AppConfig.backgroundIds, so the adapter's item order must match that array.
        pattern.setAdapter(new ResourceImageAdapter(this, 26));
        pattern.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                imageLayout.setBackgroundResource(AppConfig.backgroundIds[position]);
                // A pattern background resizes imageLayout to a square of screenWidth on each
                // side, centred, replacing the photo-sized layout set at the end of onCreate.
                RelativeLayout.LayoutParams pm = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
                pm.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                imageLayout.setLayoutParams(pm);

                // Clears the blur button's highlight, since the pattern replaces any blurred
                // background.
                findViewById(R.id.btn_blur).setBackgroundResource(R.mipmap.btn_blur);

            }

        });

        stickerGallery = (Gallery) findViewById(R.id.stickerGallery);


        stickerType = 23;
        stickerGallery.setAdapter(new ResourceImageAdapter(this, 23));

        // stickerType picks the AppConfig array, and the click position indexes into it. A
        // stickerType with no case adds nothing. The sticker button's highlight is cleared after
        // each click.
        stickerGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                switch (stickerType) {

                    case 23:
                        addSticker(BitmapFactory.decodeResource(getResources(), AppConfig.flatStickerImages[position]));

                        break;

                    case 24:
                        addSticker(BitmapFactory.decodeResource(getResources(), AppConfig.eyeStickerImages[position]));

                        break;

                    case 25:
                        addSticker(BitmapFactory.decodeResource(getResources(), AppConfig.mouthStickerImages[position]));

                        break;

                    case 22:
                        addSticker(BitmapFactory.decodeResource(getResources(), AppConfig.collageImages[position]));

                        break;
                }


                findViewById(R.id.btn_sticker).setBackgroundResource(R.mipmap.btn_sticker);

            }

        });

        // Created before the user can click anything, so addSticker always finds a list.
        stickers = new ArrayList<>();

        photoSorter = (PhotoSortrView) findViewById(R.id.photoSorter);
        photoSorter.setVisibility(View.VISIBLE);
        // The overlay is visible from the start but stays inactive until the sticker or text
        // button turns it on.
        photoSorter.setPhotoSorterActive(false);

        gpuImage = new GPUImage(this);
        filterFactory = new FilterFactory();

        // imageLayout starts at exactly originalBitmap's pixel size, centred. SaveImageTask
        // restores this size after saving.
        RelativeLayout.LayoutParams pp = new RelativeLayout.LayoutParams(originalBitmap.getWidth(), originalBitmap.getHeight());
        pp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        imageLayout.setLayoutParams(pp);

    }

    /**
     * The gallery position indexes filterFactory.filterTypes, so gallery order must match that
     * list. A fresh filter is built on each click and applied to originalBitmap synchronously on
     * the UI thread, and the new bitmap replaces what mainImage shows.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        gpuImage.setFilter(filterFactory.createFilter(filterFactory.filterTypes.get(position)));

        Bitmap bitmap = gpuImage.getBitmapWithFilterApplied(originalBitmap);
        mainImage.setImageBitmap(bitmap);

    }

    /**
     * Maps gallery positions to FilterType values and builds GPUImage filters with fixed
     * parameters.
     */
    private class FilterFactory {

        /**
         * Its order is the effect gallery's order: 16 I_ entries, then CONTRAST, SEPIA, VIGNETTE,
         * TONE_CURVE and LOOKUP_AMATORKA, 21 in all. I_RISE has a case in createFilter but is not
         * in this list, so the gallery cannot select it.
         */
        public List<FilterType> filterTypes = new LinkedList<>();

        private FilterFactory() {
            filterTypes.add(FilterType.I_1977);
            filterTypes.add(FilterType.I_AMARO);
            filterTypes.add(FilterType.I_BRANNAN);
            filterTypes.add(FilterType.I_EARLYBIRD);
            filterTypes.add(FilterType.I_HEFE);
            filterTypes.add(FilterType.I_HUDSON);
            filterTypes.add(FilterType.I_INKWELL);
            filterTypes.add(FilterType.I_LOMO);
            filterTypes.add(FilterType.I_LORDKELVIN);
            filterTypes.add(FilterType.I_NASHVILLE);
            filterTypes.add(FilterType.I_SIERRA);
            filterTypes.add(FilterType.I_SUTRO);
            filterTypes.add(FilterType.I_TOASTER);
            filterTypes.add(FilterType.I_VALENCIA);
            filterTypes.add(FilterType.I_WALDEN);
            filterTypes.add(FilterType.I_XPROII);
            filterTypes.add(FilterType.CONTRAST);
            filterTypes.add(FilterType.SEPIA);
            filterTypes.add(FilterType.VIGNETTE);
            filterTypes.add(FilterType.TONE_CURVE);
            filterTypes.add(FilterType.LOOKUP_AMATORKA);
        }

        /**
         * Returns a new filter object on every call, so no filter state is shared between picks.
         * The blend cases return null if createBlendFilter fails.
         */
        private GPUImageFilter createFilter(final FilterType type) {
            GPUImageFilter filter = null;
            switch (type) {
                case CONTRAST:
                    // A contrast of 2.0 doubles contrast relative to the neutral value 1.0.
                    filter = new GPUImageContrastFilter(2.0f);
                    break;
                case GAMMA:
                    filter = new GPUImageGammaFilter(2.0f);
                    break;
                case INVERT:
                    filter = new GPUImageColorInvertFilter();
                    break;
                case PIXELATION:
                    filter = new GPUImagePixelationFilter();
                    break;
                case HUE:
                    filter = new GPUImageHueFilter(90.0f);
                    break;
                case BRIGHTNESS:
                    filter = new GPUImageBrightnessFilter(1.5f);
                    break;
                case GRAYSCALE:
                    filter = new GPUImageGrayscaleFilter();
                    break;
                case SEPIA:
                    filter = new GPUImageSepiaFilter();
                    break;
                case SHARPEN:
                    filter = new GPUImageSharpenFilter();
                    ((GPUImageSharpenFilter) filter).setSharpness(2.0f);
                    break;
                case SOBEL_EDGE_DETECTION:
                    filter = new GPUImageSobelEdgeDetection();
                    break;
                case THREE_X_THREE_CONVOLUTION:
                    filter = new GPUImage3x3ConvolutionFilter();
                    ((GPUImage3x3ConvolutionFilter) filter).setConvolutionKernel(new float[]{
                            -1.0f, 0.0f, 1.0f,
                            -2.0f, 0.0f, 2.0f,
                            -1.0f, 0.0f, 1.0f
                    });
                    break;
                case EMBOSS:
                    filter = new GPUImageEmbossFilter();
                    break;
                case POSTERIZE:
                    filter = new GPUImagePosterizeFilter();
                    break;
                // GPUImageFilterGroup runs its filters in list order: contrast, then directional
                // Sobel edges, then grayscale.
                case FILTER_GROUP:
                    List<GPUImageFilter> filters = new LinkedList<GPUImageFilter>();
                    filters.add(new GPUImageContrastFilter());
                    filters.add(new GPUImageDirectionalSobelEdgeDetectionFilter());
                    filters.add(new GPUImageGrayscaleFilter());
                    filter = new GPUImageFilterGroup(filters);
                    break;
                case SATURATION:
                    filter = new GPUImageSaturationFilter(1.0f);
                    break;
                case EXPOSURE:
                    filter = new GPUImageExposureFilter(0.0f);
                    break;
                case HIGHLIGHT_SHADOW:
                    filter = new GPUImageHighlightShadowFilter(0.0f, 1.0f);
                    break;
                case MONOCHROME:
                    filter = new GPUImageMonochromeFilter(1.0f, new float[]{0.6f, 0.45f, 0.3f, 1.0f});
                    break;
                case OPACITY:
                    filter = new GPUImageOpacityFilter(1.0f);
                    break;
                case RGB:
                    filter = new GPUImageRGBFilter(1.0f, 1.0f, 1.0f);
                    break;
                case WHITE_BALANCE:
                    filter = new GPUImageWhiteBalanceFilter(5000.0f, 0.0f);
                    break;
                case VIGNETTE:
                    filter = new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0.0f, 0.0f, 0.0f}, 0.3f, 0.75f);
                    break;
                case TONE_CURVE:
                    filter = new GPUImageToneCurveFilter();
                    ((GPUImageToneCurveFilter) filter).setFromCurveFileInputStream(getResources().openRawResource(R.raw.tone_cuver_sample));
                    break;
                case BLEND_COLOR_BURN:
                    // Every blend case goes through createBlendFilter, so all of them blend
                    // against the launcher icon as their second input.
                    filter = createBlendFilter(GPUImageColorBurnBlendFilter.class);
                    break;
                case BLEND_COLOR_DODGE:
                    filter = createBlendFilter(GPUImageColorDodgeBlendFilter.class);
                    break;
                case BLEND_DARKEN:
                    filter = createBlendFilter(GPUImageDarkenBlendFilter.class);
                    break;
                case BLEND_DIFFERENCE:
                    filter = createBlendFilter(GPUImageDifferenceBlendFilter.class);
                    break;
                case BLEND_DISSOLVE:
                    filter = createBlendFilter(GPUImageDissolveBlendFilter.class);
                    break;
                case BLEND_EXCLUSION:
                    filter = createBlendFilter(GPUImageExclusionBlendFilter.class);
                    break;
                case BLEND_SOURCE_OVER:
                    filter = createBlendFilter(GPUImageSourceOverBlendFilter.class);
                    break;
                case BLEND_HARD_LIGHT:
                    filter = createBlendFilter(GPUImageHardLightBlendFilter.class);
                    break;
                case BLEND_LIGHTEN:
                    filter = createBlendFilter(GPUImageLightenBlendFilter.class);
                    break;
                case BLEND_ADD:
                    filter = createBlendFilter(GPUImageAddBlendFilter.class);
                    break;
                case BLEND_DIVIDE:
                    filter = createBlendFilter(GPUImageDivideBlendFilter.class);
                    break;
                case BLEND_MULTIPLY:
                    filter = createBlendFilter(GPUImageMultiplyBlendFilter.class);
                    break;
                case BLEND_OVERLAY:
                    filter = createBlendFilter(GPUImageOverlayBlendFilter.class);
                    break;
                case BLEND_SCREEN:
                    filter = createBlendFilter(GPUImageScreenBlendFilter.class);
                    break;
                case BLEND_ALPHA:
                    filter = createBlendFilter(GPUImageAlphaBlendFilter.class);
                    break;
                case BLEND_COLOR:
                    filter = createBlendFilter(GPUImageColorBlendFilter.class);
                    break;
                case BLEND_HUE:
                    filter = createBlendFilter(GPUImageHueBlendFilter.class);
                    break;
                case BLEND_SATURATION:
                    filter = createBlendFilter(GPUImageSaturationBlendFilter.class);
                    break;
                case BLEND_LUMINOSITY:
                    filter = createBlendFilter(GPUImageLuminosityBlendFilter.class);
                    break;
                case BLEND_LINEAR_BURN:
                    filter = createBlendFilter(GPUImageLinearBurnBlendFilter.class);
                    break;
                case BLEND_SOFT_LIGHT:
                    filter = createBlendFilter(GPUImageSoftLightBlendFilter.class);
                    break;
                case BLEND_SUBTRACT:
                    filter = createBlendFilter(GPUImageSubtractBlendFilter.class);
                    break;
                case BLEND_CHROMA_KEY:
                    filter = createBlendFilter(GPUImageChromaKeyBlendFilter.class);
                    break;
                case BLEND_NORMAL:
                    filter = createBlendFilter(GPUImageNormalBlendFilter.class);
                    break;
                case LOOKUP_AMATORKA:
                    filter = new GPUImageLookupFilter();
                    ((GPUImageLookupFilter) filter).setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.lookup_amatorka));
                    break;
                case I_1977:
                    filter = new InstaFilter1977(getBaseContext());
                    break;
                case I_AMARO:
                    filter = new InstaFilterAmaro(getBaseContext());
                    break;
                case I_BRANNAN:
                    filter = new InstaFilterBrannan(getBaseContext());
                    break;
                case I_EARLYBIRD:
                    filter = new InstaFilterEarlybird(getBaseContext());
                    break;
                case I_HEFE:
                    filter = new InstaFilterHefe(getBaseContext());
                    break;
                case I_HUDSON:
                    filter = new InstaFilterHudson(getBaseContext());
                    break;
                case I_INKWELL:
                    filter = new InstaFilterInkwell(getBaseContext());
                    break;
                case I_LOMO:
                    filter = new InstaFilterLomo(getBaseContext());
                    break;
                case I_LORDKELVIN:
                    filter = new InstaFilterLordKelvin(getBaseContext());
                    break;
                case I_NASHVILLE:
                    filter = new InstaFilterNashville(getBaseContext());
                    break;
                case I_RISE:
                    filter = new InstaFilterRise(getBaseContext());
                    break;
                case I_SIERRA:
                    filter = new InstaFilterSierra(getBaseContext());
                    break;
                case I_SUTRO:
                    filter = new InstaFilterSutro(getBaseContext());
                    break;
                case I_TOASTER:
                    filter = new InstaFilterToaster(getBaseContext());
                    break;
                case I_VALENCIA:
                    filter = new InstaFilterValencia(getBaseContext());
                    break;
                case I_WALDEN:
                    filter = new InstaFilterWalden(getBaseContext());
                    break;
                case I_XPROII:
                    filter = new InstaFilterXproII(getBaseContext());
                    break;
                default:
                    // Unreachable with the current enum, since every constant has a case above. It
                    // guards against constants added later.
                    throw new IllegalStateException("No filter of that type!");
            }
            return filter;

        }

        /**
         * Instantiates the class by reflection, so the class needs an accessible no-argument
         * constructor. Any exception from construction or setBitmap is printed, and null is
         * returned in place of a filter.
         */
        private GPUImageFilter createBlendFilter(Class<? extends GPUImageTwoInputFilter> filterClass) {
            GPUImageTwoInputFilter filter = null;
            try {
                filter = filterClass.newInstance();
                filter.setBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
            } catch (Exception e) {
                e.printStackTrace();
                filter = null;
            }
            return filter;
        }
    }


    /**
     * Built on the UI thread, where it snapshots imageLayout. doInBackground writes the snapshot
     * as JPEG to VideoEffectActivity.tempImageFile and copies it to the edited photo's path.
     * onPostExecute reloads VideoEffectActivity's lists and finishes. Either failure cancels the
     * task, so onCancelled shows a toast instead and the activity stays open.
     */
    private class SaveImageTask extends AsyncTask<Void, Void, Void> {

        Bitmap layoutBitmap;
        /**
         * Field initialisers run before the constructor body, so position already names the photo
         * being edited when this runs.
         */
        File outputFile = new File(VideoEffectActivity.getInstance().selectedPaths.get(position));

        SaveImageTask() {

            // Lays imageLayout out at its measured size and takes its drawing cache. The cache
            // bitmap belongs to the view, which is why caching is switched off only in
            // onPostExecute or onCancelled, after compress has used it.
            imageLayout.setDrawingCacheEnabled(true);
            int totalHeight = imageLayout.getMeasuredHeight();
            int totalWidth = imageLayout.getMeasuredWidth();

            imageLayout.layout(0, 0, totalWidth, totalHeight);
            layoutBitmap = imageLayout.getDrawingCache(true);

        }

        @Override
        protected Void doInBackground(Void... params) {

            FileOutputStream outStream;

            try {

                outStream = new FileOutputStream(VideoEffectActivity.getInstance().tempImageFile);
                // JPEG at quality 90. Transparent areas of the layout are not kept in this format.
                layoutBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outStream);
                outStream.flush();
                outStream.close();

            } catch (IOException e) {
                e.printStackTrace();
                // cancel(false) followed by return skips the copy step, and onCancelled runs in
                // place of onPostExecute.
                cancel(false);
                return null;
            }

            // With external storage mounted, the copy overwrites the original photo path.
            // Otherwise it goes into the app's files directory under the same file name.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

                // savedFile is an activity field, written here on the background thread.
                savedFile = new File(this.outputFile.getAbsolutePath());

            } else {

                savedFile = new File(getFilesDir(), this.outputFile.getName());

            }

            try {
                // The JPEG is first written to tempImageFile and then copied, so the destination
                // is only written once encoding has succeeded.
                copyFile(VideoEffectActivity.getInstance().tempImageFile, savedFile);
            } catch (IOException e) {
                e.printStackTrace();
                cancel(false);
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void resultObj) {
            super.onPostExecute(resultObj);


            // Restores imageLayout to the photo-sized layout from onCreate, undoing any square
            // size set by a pattern or blur.
            RelativeLayout.LayoutParams pp = new RelativeLayout.LayoutParams(originalBitmap.getWidth(), originalBitmap.getHeight());
            pp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            imageLayout.setLayoutParams(pp);

            imageLayout.setDrawingCacheEnabled(false);

            // selectedPaths is rebuilt from the files in effectDir, not patched in place.
            // File.listFiles gives no guaranteed order, so the rebuilt order can differ from the
            // old one.
            VideoEffectActivity.getInstance().selectedPaths.clear();

            File[] listFile = VideoEffectActivity.getInstance().effectDir.listFiles();

            for (File file : listFile) {

                VideoEffectActivity.getInstance().selectedPaths.add(file.getPath());

            }

            VideoEffectActivity.getInstance().slider.removeAllSliders();
            for (String path : VideoEffectActivity.getInstance().selectedPaths) {

                VideoEffectActivity.getInstance().sliderItem = new DefaultSliderView(VideoEffectActivity.getInstance());
                VideoEffectActivity.getInstance().sliderItem.image("file://" + path);
                VideoEffectActivity.getInstance().slider.addSlider(VideoEffectActivity.getInstance().sliderItem);
            }

            // The grid's drawing cache is dropped and its adapter set again so that it redraws
            // from the rebuilt paths.
            VideoEffectActivity.getInstance().imageAdapter.notifyDataSetChanged();
            VideoEffectActivity.getInstance().imagesGrid.destroyDrawingCache();
            VideoEffectActivity.getInstance().imagesGrid.setAdapter(VideoEffectActivity.getInstance().imageAdapter);
            VideoEffectActivity.getInstance().imagesGrid.invalidateViews();

            // Ads are released before finish, since this is the only way this task leaves the
            // activity.
            adManager.destroy();
            finish();

        }

        /**
         * Releases the drawing cache that the constructor enabled and reports the failure. The
         * activity stays open so the user can try again.
         */
        @Override
        protected void onCancelled() {
            imageLayout.setDrawingCacheEnabled(false);
            Toast.makeText(PhotoEditActivity.this, "Image could not be saved", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Blurs sourceBitmap off the UI thread. onPostExecute then makes the result imageLayout's
     * background and resizes the layout to a square of screenWidth on each side, centred.
     */
    private class BlurTask extends AsyncTask<Integer, Void, Bitmap> {
        Bitmap blurredBitmap;

        public BlurTask() {

            if (blurredBitmap != null) blurredBitmap.recycle();

        }

        @Override
        protected Bitmap doInBackground(Integer... params) {

            // The radius is the argument plus one. The blur button passes 23, so BlurUtils
            // receives 24.
            blurredBitmap = BlurUtils.blur(PhotoEditActivity.this, sourceBitmap, params[0] + 1);

            return blurredBitmap;

        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);

            imageLayout.setBackgroundDrawable(new BitmapDrawable(result));

            // Same square size as a pattern background, so the blurred background covers a
            // screen-width square.
            RelativeLayout.LayoutParams pm = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
            pm.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

            imageLayout.setLayoutParams(pm);

        }
    }

    /**
     * Touch listener for moving, zooming and rotating the main image
     */
    private class PhotoTouchListener implements View.OnTouchListener {

        private Matrix savedMatrix = new Matrix();
        private Matrix matrix = new Matrix();
        private float oldRotation;
        int mode = 0;
        PointF start = new PointF();
        PointF mid = new PointF();
        float oldDist = 1f;
        /**
         * Straight-line distance between the first two pointers. Pointers at (0,0) and (30,40)
         * give 50.
         */
        private double spacing(MotionEvent event) {
            double x = event.getX(0) - event.getX(1);
            double y = event.getY(0) - event.getY(1);
            return Math.sqrt((x * x) + (y * y));
        }

        /**
         * Stores the midpoint of the first two pointers, which is used as the zoom pivot.
         */
        private void midPoint(PointF point, MotionEvent event) {
            float x = event.getX(0) + event.getX(1);
            float y = event.getY(0) + event.getY(1);
            point.set(x / 2, y / 2);
        }
        /**
         * Angle in degrees of the vector from pointer 1 to pointer 0, from atan2. Pointer 0 at
         * (0,0) and pointer 1 at (10,10) give atan2(-10,-10), which is -135.
         */
        private float rotation(MotionEvent event) {
            double delta_x = (event.getX(0) - event.getX(1));
            double delta_y = (event.getY(0) - event.getY(1));
            double radians = Math.atan2(delta_y, delta_x);
            return (float) Math.toDegrees(radians);
        }
        float downX, downY;
        float moveX, moveY;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Masking strips the pointer index bits, so ACTION_POINTER_DOWN and ACTION_POINTER_UP
            // match whichever finger caused them.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {

                // A second finger records the baseline angle, spacing and pivot that the later
                // moves compare against.
                case MotionEvent.ACTION_POINTER_DOWN:

                    oldRotation = rotation(event);
                    oldDist = (float) spacing(event);

                    savedMatrix.set(matrix);

                    midPoint(mid, event);
                    mode = 2;
                    break;
                case MotionEvent.ACTION_DOWN:

                    savedMatrix.set(matrix);
                    start.set(event.getX(), event.getY());
                    downX = event.getX();
                    downY = event.getY();
                    mode = 1;
                    break;

                // Lifting either finger ends the gesture. With one finger still down, moves are
                // ignored until a new ACTION_DOWN starts a drag.
                case MotionEvent.ACTION_POINTER_UP:

                case MotionEvent.ACTION_UP:

                    mode = 0;

                    break;
                case MotionEvent.ACTION_MOVE:

                    moveX = event.getX();
                    moveY = event.getY();

                    // The drag translates the snapshot by the total offset from the touch-down
                    // point.
                    if (mode == 1) {
                        matrix.set(savedMatrix);
                        matrix.postTranslate(event.getX() - start.x,
                                event.getY() - start.y);
                    } else if (mode == 2) {
                        float newRot = rotation(event);


                        float newDist = (float) spacing(event);
                        matrix.set(savedMatrix);
                        // Scaling is skipped while the fingers are within 10 px of each other,
                        // avoiding wild ratios from tiny spans. With oldDist 100 and newDist 150
                        // the scale is 1.5, centred on mid.
                        if (newDist > 10f) {
                            float scale = newDist / oldDist;
                            matrix.postScale(scale, scale, mid.x, mid.y);
                        }

                        // The rotation delta since the second finger went down is applied around
                        // the view's centre, not around the finger midpoint. The integer halves of
                        // the measured size are widened to float.
                        float r = newRot - oldRotation;
                        matrix.postRotate(r, view.getMeasuredWidth() / 2,
                                view.getMeasuredHeight() / 2);
                    }

                    break;
            }

            ((ImageView) view).setImageMatrix(matrix);

            // Returning true consumes every event, which keeps the later MOVE and UP events coming
            // to this listener.
            return true;
        }

    }

    /**
     * The D-pad centre key confirms the current photoSorter selection. All other keys get the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            photoSorter.confirmSelection();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Assigned by SaveImageTask to the file the edited image was copied to.
     */
    File savedFile;


    /**
     * Add sticker
     *
     * @param bitmap bitmap of the sticker
     */
    void addSticker(final Bitmap bitmap) {

        StickerItem item = new StickerItem(bitmap, getResources());
        stickers.add(item);

        photoSorter.setStickers(PhotoEditActivity.this, stickers);
        photoSorter.invalidate();
        if (showHint) {
            showHint = false;
            Toast.makeText(PhotoEditActivity.this, "double tap to delete any text or sticker!", Toast.LENGTH_LONG).show();
        }

    }


    /**
     * Resumes the ad manager, which onCreate creates, whenever the activity returns to the
     * foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (adManager != null) {
            adManager.resume();
        }

    }


}
