/*
 * Stand-in for Huawei HMS ML Kit (plain stand-in: segmentation is a service we do not rebuild).
 * The settings are accepted and ignored: the stand-in has one way of segmenting.
 */
package com.huawei.hms.mlsdk.imgseg;

/** Stand-in segmentation settings, built by its Factory. */
public class MLImageSegmentationSetting {

    private MLImageSegmentationSetting() {
    }

    /** Builds the settings; every option is ignored. */
    public static class Factory {

        public Factory setExact(boolean exact) {
            return this;
        }

        public Factory setAnalyzerType(int type) {
            return this;
        }

        public Factory setScene(int scene) {
            return this;
        }

        public MLImageSegmentationSetting create() {
            return new MLImageSegmentationSetting();
        }
    }
}
