package unnamed;

/*
 * Library copy moved unchanged out of the build: androidx camera-core's ImageFormatFeature (a
 * groupable feature; see BaseScreenLibraryCopies). camera-core is on the class path whole and no app
 * code makes one.
 */
final class ImageFormatFeatureLibraryCopies extends BaseScreen {

    /**
     * Fixed to true, so the format shown is always JPEG_R.
     */
    public final boolean jpegR;
    public final FeatureType featureType;

    public ImageFormatFeatureLibraryCopies() {
        this.jpegR = true;
        this.featureType = FeatureType.IMAGE_FORMAT;
    }

    @Override
    public final FeatureType createRoot() {
        // Always returns the IMAGE_FORMAT type set in the constructor.
        return this.featureType;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ImageFormatFeature(imageCaptureOutputFormat=");
        // Maps the flag to a format number: 1 means JPEG_R, 0 means JPEG.
        int outputFormat = this.jpegR ? 1 : 0;
        String str;
        switch (outputFormat) {
            case 0:
                str = "JPEG";
                break;
            case 1:
                str = "JPEG_R";
                break;
            default:
                str = StringConcat.concat("UNDEFINED(", outputFormat, ')');
                break;
        }
        return StringBuilderUtils.finishWith(sb, str, ')');
    }
}
