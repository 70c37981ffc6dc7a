/*
 * Four mild steps run in order: sepia at 0.2, contrast and saturation both eased to 0.9, and a
 * 0.05 brightness lift.
 */
package com.melneria.photovideos.instafilter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;

// Rise: soft, slightly bright golden glow.
public class InstaFilterRise extends GPUImageFilterGroup {

    public InstaFilterRise(Context context) {
        addFilter(new GPUImageSepiaFilter(0.2f));
        addFilter(new GPUImageContrastFilter(0.9f));
        addFilter(new GPUImageSaturationFilter(0.9f));
        // Brightness comes last, after contrast has compressed the range, so black ends at 0.05
        // from contrast plus 0.05 here, 0.10.
        addFilter(new GPUImageBrightnessFilter(0.05f));
    }
}
