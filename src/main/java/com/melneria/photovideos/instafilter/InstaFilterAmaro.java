/*
 * Chains saturation, contrast and brightness steps that the group runs in the order added.
 */
package com.melneria.photovideos.instafilter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;

// Amaro: bright, airy, strongly saturated, soft contrast.
public class InstaFilterAmaro extends GPUImageFilterGroup {

    public InstaFilterAmaro(Context context) {
        addFilter(new GPUImageSaturationFilter(1.5f));
        // Contrast maps c to (c - 0.5) * 0.9 + 0.5, so white 1.0 becomes 0.95 before the 0.08
        // brightness lift.
        addFilter(new GPUImageContrastFilter(0.9f));
        addFilter(new GPUImageBrightnessFilter(0.08f));
    }
}
