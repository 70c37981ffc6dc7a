/*
 * Runs a half-strength sepia and then a 1.4 contrast boost, in that order.
 */
package com.melneria.photovideos.instafilter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;

// Brannan: half sepia, hard metallic contrast.
public class InstaFilterBrannan extends GPUImageFilterGroup {

    public InstaFilterBrannan(Context context) {
        addFilter(new GPUImageSepiaFilter(0.5f));
        // Contrast 1.4 maps 0.75 to 0.85 and 0.25 to 0.15.
        addFilter(new GPUImageContrastFilter(1.4f));
    }
}
