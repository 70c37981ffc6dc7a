/*
 * Applies light sepia at 0.2, contrast 1.2, then a colour matrix, in the order added.
 */
package com.melneria.photovideos.instafilter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;

// Nashville: light sepia, contrast, lifted pink-peach shadows.
public class InstaFilterNashville extends GPUImageFilterGroup {

    public InstaFilterNashville(Context context) {
        addFilter(new GPUImageSepiaFilter(0.2f));
        addFilter(new GPUImageContrastFilter(1.2f));
        // Each channel is scaled down and offset upward, lifting shadows: opaque black leaves this
        // step as 0.12, 0.08, 0.12 and white as 1.02, 0.96, 0.92.
        addFilter(new GPUImageColorMatrixFilter(1.0f, new float[]{
                0.9f, 0.0f, 0.0f, 0.12f,
                0.0f, 0.88f, 0.0f, 0.08f,
                0.0f, 0.0f, 0.8f, 0.12f,
                0.0f, 0.0f, 0.0f, 1.0f
        }));
    }
}
