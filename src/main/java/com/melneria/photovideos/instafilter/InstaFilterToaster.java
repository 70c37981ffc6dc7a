/*
 * Applies contrast 1.5, a 0.05 darkening, a warm channel gain and a tinted vignette, in the order
 * added.
 */
package com.melneria.photovideos.instafilter;

import android.content.Context;
import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

// Toaster: hot orange centre, high contrast, burnt reddish edges.
public class InstaFilterToaster extends GPUImageFilterGroup {

    public InstaFilterToaster(Context context) {
        addFilter(new GPUImageContrastFilter(1.5f));
        addFilter(new GPUImageBrightnessFilter(-0.05f));
        // Red scales by 1.2 and blue by 0.85; a 0.5 grey, 0.45 after darkening, becomes 0.54,
        // 0.45, 0.3825.
        addFilter(new GPUImageRGBFilter(1.2f, 1.0f, 0.85f));
        // Edges fade toward the given dark tinted colour from distance 0.3 to 0.85.
        addFilter(new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0.25f, 0.1f, 0.05f}, 0.3f, 0.85f));
    }
}
