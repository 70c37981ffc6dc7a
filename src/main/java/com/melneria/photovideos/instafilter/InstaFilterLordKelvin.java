/*
 * A single colour-matrix pass at full intensity rather than a group of filters.
 */
package com.melneria.photovideos.instafilter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

// Lord Kelvin: strong orange-yellow warmth, weak blues.
public class InstaFilterLordKelvin extends GPUImageColorMatrixFilter {

    public InstaFilterLordKelvin(Context context) {
        // Red scales by 1.2 plus 0.04 and blue by 0.7, so an opaque 0.5 grey becomes 0.64, 0.52,
        // 0.35.
        super(1.0f, new float[]{
                1.2f, 0.0f, 0.0f, 0.04f,
                0.0f, 1.0f, 0.0f, 0.02f,
                0.0f, 0.0f, 0.7f, 0.0f,
                0.0f, 0.0f, 0.0f, 1.0f
        });
    }
}
