package pl.droidsonroids.gif;

/**
 * Constant identifiers of XML attributes used by GifView and GifTextureView.
 */
public final class i {
    /**
     * Each index constant below must equal its attribute's position within the matching array, so
     * keep both in step.
     */
    public static final int[] GifTextureView = {0x7f030153, 0x7f03017c};
    public static final int[] GifView = {0x7f030150, 0x7f0301f9};

    /* Identifiers for index of specific XML attribute. */
    public static final int GifTextureView_gifSource = 0;
    public static final int GifTextureView_isOpaque = 1;
    public static final int GifView_freezesAnimation = 0;
    public static final int GifView_loopCount = 1;

}
