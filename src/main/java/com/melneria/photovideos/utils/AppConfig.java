/*
 * Holds app-wide static data: an int starting at 0 and fixed arrays of slider transformers and
 * drawable resource ids that other screens index into. The fields are public and not final, so any
 * class can read or reassign them and the values are shared by the whole process.
 */
package com.melneria.photovideos.utils;

import com.daimajia.slider.library.SliderLayout;
import com.melneria.photovideos.R;

public class AppConfig {

    /**
     * Static, so its value lasts only as long as the process and is 0 again on a fresh start.
     */
    public static int videoCount = 0;

    /**
     * transformers and transitionImages both have 16 entries, indexes 0 to 15, so an index in
     * range for one is in range for the other.
     */
    public static SliderLayout.Transformer[] transformers = {
            SliderLayout.Transformer.Default,
            SliderLayout.Transformer.Accordion,
            SliderLayout.Transformer.Background2Foreground,
            SliderLayout.Transformer.CubeIn,
            SliderLayout.Transformer.DepthPage,
            SliderLayout.Transformer.Fade,
            SliderLayout.Transformer.FlipHorizontal,
            SliderLayout.Transformer.FlipPage,
            SliderLayout.Transformer.Foreground2Background,
            SliderLayout.Transformer.RotateDown,
            SliderLayout.Transformer.RotateUp,
            SliderLayout.Transformer.Stack,
            SliderLayout.Transformer.Tablet,
            SliderLayout.Transformer.ZoomIn,
            SliderLayout.Transformer.ZoomOutSlide,
            SliderLayout.Transformer.ZoomOut
    };

    public static int[] transitionImages = {
            R.drawable.transition_1, R.drawable.transition_2, R.drawable.transition_3, R.drawable.transition_4,
            R.drawable.transition_5, R.drawable.transition_6, R.drawable.transition_7, R.drawable.transition_8,
            R.drawable.transition_9, R.drawable.transition_10, R.drawable.transition_11, R.drawable.transition_12,
            R.drawable.transition_13, R.drawable.transition_14, R.drawable.transition_15, R.drawable.transition_16
    };

    /**
     * frameImages and frameDrawables each hold 5 entries, so a position chosen in one is in range
     * for the other.
     */
    public static int[] frameImages = {
            R.drawable.frame_thumb_1, R.drawable.frame_thumb_2, R.drawable.frame_thumb_3,
            R.drawable.frame_thumb_4, R.drawable.frame_thumb_5
    };

    public static int[] frameDrawables = {
            R.drawable.frame_1, R.drawable.frame_2, R.drawable.frame_3, R.drawable.frame_4, R.drawable.frame_5
    };

    /**
     * 21 entries, indexes 0 to 20.
     */
    public static int[] filterImages = {
            R.drawable.filter_1, R.drawable.filter_2, R.drawable.filter_3, R.drawable.filter_4,
            R.drawable.filter_5, R.drawable.filter_6, R.drawable.filter_7, R.drawable.filter_8,
            R.drawable.filter_9, R.drawable.filter_10, R.drawable.filter_11, R.drawable.filter_12,
            R.drawable.filter_13, R.drawable.filter_14, R.drawable.filter_15, R.drawable.filter_16,
            R.drawable.filter_17, R.drawable.filter_18, R.drawable.filter_19, R.drawable.filter_20,
            R.drawable.filter_21
    };

    /**
     * 4 entries, indexes 0 to 3.
     */
    public static int[] backgroundIds = {
            R.drawable.pattern_1, R.drawable.pattern_2, R.drawable.pattern_3, R.drawable.pattern_4
    };

    /**
     * Each of the sticker, collage and emoji arrays below has 3 entries, indexes 0 to 2.
     */
    public static int[] flatStickerImages = {R.drawable.flat_1, R.drawable.flat_2, R.drawable.flat_3};

    public static int[] eyeStickerImages = {R.drawable.eye_1, R.drawable.eye_2, R.drawable.eye_3};

    public static int[] mouthStickerImages = {R.drawable.mouth_1, R.drawable.mouth_2, R.drawable.mouth_3};

    public static int[] collageImages = {R.drawable.collage_1, R.drawable.collage_2, R.drawable.collage_3};

    public static int[] emojiImages = {R.drawable.emoji_1, R.drawable.emoji_2, R.drawable.emoji_3};
}
