/*
 * Runs brightness, contrast, saturation and a channel gain in the order added.
 */
package com.melneria.photovideos.instafilter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;

// Hudson: bright and cool with an icy blue tint.
public class InstaFilterHudson extends GPUImageFilterGroup {

    public InstaFilterHudson(Context context) {
        addFilter(new GPUImageBrightnessFilter(0.1f));
        addFilter(new GPUImageContrastFilter(0.9f));
        addFilter(new GPUImageSaturationFilter(1.1f));
        // Red is scaled to 0.92 and blue to 1.12; since brightness runs first, a 0.5 grey becomes
        // 0.6, then 0.59 after contrast, before these gains apply.
        addFilter(new GPUImageRGBFilter(0.92f, 1.0f, 1.12f));
    }
}
