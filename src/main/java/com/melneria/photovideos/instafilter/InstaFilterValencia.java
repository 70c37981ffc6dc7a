/*
 * One colour-matrix pass at full intensity, not a group.
 */
package com.melneria.photovideos.instafilter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

// Valencia: gently warm, slightly faded, antique tone.
public class InstaFilterValencia extends GPUImageColorMatrixFilter {

    public InstaFilterValencia(Context context) {
        // Red gains 8 percent plus 0.03 and blue drops 10 percent with 0.04 added, so opaque black
        // becomes 0.03, 0.02, 0.04.
        super(1.0f, new float[]{
                1.08f, 0.0f, 0.0f, 0.03f,
                0.0f, 1.02f, 0.0f, 0.02f,
                0.0f, 0.0f, 0.9f, 0.04f,
                0.0f, 0.0f, 0.0f, 1.0f
        });
    }
}
