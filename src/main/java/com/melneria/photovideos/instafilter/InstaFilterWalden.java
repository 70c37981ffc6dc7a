/*
 * Runs brightness, sepia, saturation and a blue cut in the order added.
 */
package com.melneria.photovideos.instafilter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;

// Walden: bright, washed-out yellow tint.
public class InstaFilterWalden extends GPUImageFilterGroup {

    public InstaFilterWalden(Context context) {
        addFilter(new GPUImageBrightnessFilter(0.1f));
        addFilter(new GPUImageSepiaFilter(0.3f));
        // Saturation 1.6 pushes each colour 60 percent further from its grey value, strengthening
        // the tint the sepia step added.
        addFilter(new GPUImageSaturationFilter(1.6f));
        addFilter(new GPUImageRGBFilter(1.0f, 1.0f, 0.85f));
    }
}
