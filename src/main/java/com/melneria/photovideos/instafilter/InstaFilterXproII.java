/*
 * Raises contrast to 1.3, remaps channels with a colour matrix, then adds a black vignette, all in
 * the order added.
 */
package com.melneria.photovideos.instafilter;

import android.content.Context;
import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

// X-Pro II: cross-processed, yellow highlights, blue shadows, vignette.
public class InstaFilterXproII extends GPUImageFilterGroup {

    public InstaFilterXproII(Context context) {
        addFilter(new GPUImageContrastFilter(1.3f));
        // Blue is scaled to 0.7 and offset by 0.12, so dark blues rise and bright ones fall: 0
        // becomes 0.12, 1 becomes 0.82; red becomes 1.1·r minus 0.03.
        addFilter(new GPUImageColorMatrixFilter(1.0f, new float[]{
                1.1f, 0.0f, 0.0f, -0.03f,
                0.0f, 1.05f, 0.0f, 0.0f,
                0.0f, 0.0f, 0.7f, 0.12f,
                0.0f, 0.0f, 0.0f, 1.0f
        }));
        // Edges darken from 0.35 to 0.8 from the centre.
        addFilter(new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0.0f, 0.0f, 0.0f}, 0.35f, 0.8f));
    }
}
