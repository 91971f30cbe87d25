/*
 * Holds a signature image as its file format, pixel width and height, and raw bytes, all set once
 * in the constructor and only read afterwards. The constructor keeps the given byte array
 * reference, and getImageData hands back that same array.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.ImageFileFormat;

/**
 * Contains the signature image.<br>
 */
public class SignatureInformation {

    public SignatureInformation(ImageFileFormat pImageFileFormat, int pImageWidth, int pImageHeight, byte[] pImageData) {
        super();
        this.imageFileFormat = pImageFileFormat;
        this.imageWidth = pImageWidth;
        this.imageHeight = pImageHeight;
        this.imageData = pImageData;
    }

    public ImageFileFormat getImageFileFormat() {
        return imageFileFormat;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public byte[] getImageData() {
        return imageData;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(getClass().getCanonicalName());
        sb.append("(");
        // Only the byte count is printed, never the image bytes; a null array prints as 0 Bytes.
        sb.append("imageData=").append(imageData != null ? imageData.length : 0).append(" Bytes");
        sb.append(" imageFileFormat=").append(imageFileFormat);
        sb.append(" imageWidth=").append(imageWidth);
        sb.append(" imageHeight=").append(imageHeight);
        sb.append(")");
        return sb.toString();
    }

    private final ImageFileFormat imageFileFormat;
    private final int imageWidth;
    private final int imageHeight;
    private final byte[] imageData;
}
