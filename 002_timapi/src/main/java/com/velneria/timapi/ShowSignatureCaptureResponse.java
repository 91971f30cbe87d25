package com.velneria.timapi;

import com.velneria.timapi.constants.ImageFileFormat;
import com.velneria.timapi.constants.Reason;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * Contains the result of a signature capture.<br>
 */
public class ShowSignatureCaptureResponse {

    /**
     * Returns the reason.
     *
     * @return the reason
     */
    public Reason getReason() {
        return reason;
    }

    /**
     * Returns the file format of the signature image.
     *
     * @return the file format of the signature image
     */
    public ImageFileFormat getImageFileFormat() {
        return imageFileFormat;
    }

    /**
     * Returns the width of the signature image.
     *
     * @return the width of the signature image
     */
    public int getImageWidth() {
        return imageWidth;
    }

    /**
     * Returns the height of the signature image.
     *
     * @return the height of the signature image
     */
    public int getImageHeight() {
        return imageHeight;
    }

    /**
     * Returns the raw data of the signature image.
     *
     * @return the raw capture image
     */
    public byte[] getImageData() {
        // Returns the stored array itself. Changing it does not update getImage(), which was
        // decoded at construction.
        return imageData;
    }

    /**
     * Returns an image representation of {@link #getImageData()}.
     *
     * @return the awt image, note: can be null, if {@link #getImageData()} returns a file format
     * which is unknown to the awt libraries
     */
    public Image getImage() {
        return image;
    }

    /**
     * Decodes the image once, at construction. A decode failure therefore surfaces here as an
     * IOException and no instance is created. imageData must not be null, because
     * ByteArrayInputStream rejects a null array with NullPointerException.
     */
    public ShowSignatureCaptureResponse(
            Reason reason, ImageFileFormat imageFileFormat,
            int imageWidth, int imageHeight, byte[] imageData
    ) throws IOException {
        this.reason = reason;
        this.imageFileFormat = imageFileFormat;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.imageData = imageData;
        // Runs last so that every field, above all imageData, is set before decoding.
        this.image = createImageFromData();
    }

    private Image createImageFromData() throws IOException {

        InputStream inStream = new ByteArrayInputStream(imageData);
        try {
            // ImageIO.read yields null when no installed reader recognizes the bytes. In that case
            // image is null while imageData is not.
            return ImageIO.read(inStream);
        } finally {
            inStream.close();
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(getClass().getCanonicalName());
        builder.append("(");
        builder.append("reason=").append(reason);
        builder.append(" imageFileFormat=").append(imageFileFormat);
        builder.append(" imageWidth=").append(imageWidth);
        builder.append(" imageHeight=").append(imageHeight);
        // Only the byte count is printed, 0 for null, so logs never hold image bytes.
        builder.append(" imageData=").append(imageData != null ? imageData.length : 0).append(" Bytes");
        builder.append(")");
        return builder.toString();
    }

    private final Reason reason;
    private final ImageFileFormat imageFileFormat;
    private final int imageWidth;
    private final int imageHeight;
    private final byte[] imageData;
    private final Image image;
}
