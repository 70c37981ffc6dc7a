/*
 * Raises contrast to 1.3 and saturation to 1.4, then darkens the edges with a black vignette.
 */
package com.melneria.photovideos.instafilter;

import android.content.Context;
import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

// Lomo: saturated, contrasty toy-camera look with a heavy vignette.
public class InstaFilterLomo extends GPUImageFilterGroup {

    public InstaFilterLomo(Context context) {
        addFilter(new GPUImageContrastFilter(1.3f));
        addFilter(new GPUImageSaturationFilter(1.4f));
        // Darkening starts 0.25 from the centre and is complete at 0.7; the corners, about 0.707
        // from the centre, are past that and so fully black.
        addFilter(new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0.0f, 0.0f, 0.0f}, 0.25f, 0.7f));
    }
}
