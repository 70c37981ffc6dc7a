/*
 * Builds a filter chain that the group runs in the order added: contrast 1.1, saturation 1.3 (1.0
 * leaves colour unchanged), then a colour matrix at full intensity.
 */
package com.melneria.photovideos.instafilter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;

// 1977: punchy colours under a faded pink wash.
public class InstaFilter1977 extends GPUImageFilterGroup {

    public InstaFilter1977(Context context) {
        addFilter(new GPUImageContrastFilter(1.1f));
        addFilter(new GPUImageSaturationFilter(1.3f));
        // Each row of four scales one channel and adds its last value times alpha, so for an
        // opaque pixel red becomes 0.9·r + 0.1: a red of 0 lifts to 0.1 and a red of 1.0 stays
        // 1.0.
        addFilter(new GPUImageColorMatrixFilter(1.0f, new float[]{
                0.9f, 0.0f, 0.0f, 0.1f,
                0.0f, 0.85f, 0.0f, 0.06f,
                0.0f, 0.0f, 0.88f, 0.08f,
                0.0f, 0.0f, 0.0f, 1.0f
        }));
    }
}
