package com.tormedor.mobisaver.constant;

/**
 * Lower-case file extensions used by the photo/video scan, its settings and the purchase gate.
 */
public class AppConstants {
    /**
     * Type 1 (photo) extensions, in the order of the settings screen's photo choices.
     */
    public static final String[] PHOTO_EXTENSIONS = {"jpg", "jpeg", "png", "bmp", "gif", "tif", "tiff"};

    /**
     * Type 2 (video) extensions, in the order of the settings screen's video choices.
     */
    public static final String[] VIDEO_EXTENSIONS = {"mp4", "3gp", "avi", "mov"};

    /**
     * Every extension a scan looks for, matched by name or by file header; also the default
     * include list of the scan settings.
     */
    public static final String[] SCAN_TYPES = {"jpg", "jpeg", "png", "bmp", "gif", "tif", "tiff",
            "mp4", "3gp", "avi", "mov"};

    /**
     * Extensions that can be recovered without purchase; the others show the cart badge.
     */
    public static final String[] FREE_EXTENSIONS = {"jpg", "jpeg", "png"};
}
