/*
 * Stand-in for Huawei HMS ML Kit (plain stand-in: segmentation is a service we do not rebuild).
 * Instead of a person model it treats the colour of the top-left corner as the background:
 * every pixel whose red, green and blue each lie within TOLERANCE of that colour becomes
 * transparent, the rest is kept. The result is delivered on the main thread.
 */
package com.huawei.hms.mlsdk.imgseg;

import android.graphics.Bitmap;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.common.MLFrame;

import java.io.IOException;
import java.util.concurrent.Callable;

/** Stand-in segmentation analyzer that cuts out the background colour of the corner. */
public class MLImageSegmentationAnalyzer {
    private static final int TOLERANCE = 40;

    public Task<MLImageSegmentation> asyncAnalyseFrame(final MLFrame frame) {
        return new Task<>(new Callable<MLImageSegmentation>() {
            @Override
            public MLImageSegmentation call() {
                Bitmap original = frame.getPreviewBitmap();
                return new MLImageSegmentation(cutOut(original), original);
            }
        });
    }

    /** Nothing to release in the stand-in. */
    public void stop() throws IOException {
    }

    private static Bitmap cutOut(Bitmap source) {
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        result.setHasAlpha(true);
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        result.getPixels(pixels, 0, width, 0, 0, width, height);
        int corner = pixels[0];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            if (Math.abs(((p >> 16) & 0xff) - ((corner >> 16) & 0xff)) <= TOLERANCE
                    && Math.abs(((p >> 8) & 0xff) - ((corner >> 8) & 0xff)) <= TOLERANCE
                    && Math.abs((p & 0xff) - (corner & 0xff)) <= TOLERANCE) {
                pixels[i] = 0;
            }
        }
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }
}
