/*
 * Stacks four passes run in order: contrast 1.5, saturation 1.3, a per-channel gain and a black
 * vignette.
 */
package com.melneria.photovideos.instafilter;

import android.content.Context;
import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

// Hefe: high contrast, rich warm colours, dark corners.
public class InstaFilterHefe extends GPUImageFilterGroup {

    public InstaFilterHefe(Context context) {
        addFilter(new GPUImageContrastFilter(1.5f));
        addFilter(new GPUImageSaturationFilter(1.3f));
        // Red is multiplied by 1.1 and blue by 0.9, so a mid grey of 0.5 leaves this step as 0.55,
        // 0.5, 0.45.
        addFilter(new GPUImageRGBFilter(1.1f, 1.0f, 0.9f));
        // Pixels nearer the centre than 0.4 are untouched; beyond that they fade toward black,
        // fully black at 0.85.
        addFilter(new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0.0f, 0.0f, 0.0f}, 0.4f, 0.85f));
    }
}
