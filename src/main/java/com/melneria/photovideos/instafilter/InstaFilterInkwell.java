/*
 * Converts to greyscale first, so the later contrast and brightness steps act on equal channels
 * and the output stays neutral grey.
 */
package com.melneria.photovideos.instafilter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;

// Inkwell: black and white with a little extra contrast.
public class InstaFilterInkwell extends GPUImageFilterGroup {

    public InstaFilterInkwell(Context context) {
        addFilter(new GPUImageGrayscaleFilter());
        addFilter(new GPUImageContrastFilter(1.1f));
        // Added after contrast, which leaves 0.5 unchanged, so a mid grey ends at 0.55.
        addFilter(new GPUImageBrightnessFilter(0.05f));
    }
}
