package com.velneria.timapi;

import com.velneria.timapi.constants.ImageFileFormat;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

/**
 * Represents an image to be displayed as background for the product name.
 */
public class DisplayProductInfo {

  public DisplayProductInfo() {}

  /**
   * Copies references only, so both objects share the same imageData array. A null src throws
   * NullPointerException.
   */
  public DisplayProductInfo(DisplayProductInfo src) {
    this.imageData = src.imageData;
    this.imageFileFormat = src.imageFileFormat;
    this.imageWidth = src.imageWidth;
    this.imageHeight = src.imageHeight;
    this.productDisplayName = src.productDisplayName;
    this.backgroundColor = src.backgroundColor;
  }

  /**
   * @return the image as a byte buffer.
   */
  public byte[] getValue() {
    return imageData;
  }

  /**
   * Set the image data.
   * @param value bytes of an image; the format must match imageFileFormat
   */
  public void setValue(byte[] value) {
    // Stores the array as given. Width, height and format are not changed to match it.
    imageData = value;
  }

  /**
   * @return the type of the image file
   */
  public ImageFileFormat getImageFileFormat() {
    return imageFileFormat;
  }

  /**
   * Set the image file format.
   * @param imageFileFormat type of the image
   */
  public void setImageFileFormat(ImageFileFormat imageFileFormat) {
    this.imageFileFormat = imageFileFormat;
  }

  /**
   * @return the image width
   */
  public int getImageWidth() {
    return imageWidth;
  }

  /**
   * Set the image width.
   * @param imageWidth image width in pixel
   */
  public void setImageWidth(int imageWidth) {
    this.imageWidth = imageWidth;
  }

  /**
   * @return the image height
   */
  public int getImageHeight() {
    return imageHeight;
  }

  /**
   * Set the image height.
   * @param imageHeight image height in pixel
   */
  public void setImageHeight(int imageHeight) {
    this.imageHeight = imageHeight;
  }

  /**
   * @return the text to be displayed while the image is shown
   */
  public String getProductDisplayName() {
    return productDisplayName;
  }

  /**
   * Set a text to be displayed as long as the image is displayed.
   * @param productDisplayName why the customer sees the image
   */
  public void setProductDisplayName(String productDisplayName) {
    this.productDisplayName = productDisplayName;
  }

  /**
   * @return color when using white text on an image
   */
  public Color getBackgroundColor() {
    return backgroundColor;
  }

  /**
   * Overwrite the default color (white) with another one.
   * @param backgroundColor color of the background surrounding the white text
   */
  public void setBackgroundColor(Color backgroundColor) {
    this.backgroundColor = backgroundColor;
  }

  /**
   * Set image using a {@link BufferedImage} object.
   * @param image a valid {@link BufferedImage} object
   * @param format type of the image
   * @throws IllegalArgumentException if the given image or the given image file format are null
   */
  public void setImage(BufferedImage image, ImageFileFormat format) {
    if (image == null || format == null) {
      throw new IllegalArgumentException();
    }
    // The image is encoded into the bytes of a file of the given format.
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try {
      if (!ImageIO.write(image, format.name(), out)) {
        throw new IllegalArgumentException();
      }
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    imageData = out.toByteArray();
    imageWidth = image.getWidth();
    imageHeight = image.getHeight();
    imageFileFormat = format;
  }

  /**
   * Set image using an image file.
   * @param imageFilename path of the file to read
   * @param format type of the image file
   * @throws IOException if the file could not be opened or is broken
   */
  public void setImage(String imageFilename, ImageFileFormat format) throws IOException {
    // ImageIO.read returns null when no reader can decode the file, and setImage then throws
    // IllegalArgumentException. The format is not checked against the file content.
    setImage(ImageIO.read(new File(imageFilename)), format);
  }

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder();
    sb.append(getClass().getCanonicalName());
    sb.append("(");
    // Only the length is shown; a missing image shows as 0 Bytes.
    sb.append("imageData=").append((imageData != null) ? imageData.length : 0).append(" Bytes");
    sb.append(" imageFileFormat=").append(imageFileFormat);
    sb.append(" imageWidth=").append(imageWidth);
    sb.append(" imageHeight=").append(imageHeight);
    sb.append(" productDisplayName='").append(productDisplayName).append("'");
    sb.append(" backgroundColor=").append(backgroundColor);
    sb.append(")");
    return sb.toString();
  }

  /**
   * The bytes representing a picture.
   */
  private byte[] imageData = null;

  /**
   * The format of the image.
   */
  private ImageFileFormat imageFileFormat = ImageFileFormat.JPEG;

  /**
   * The picture width.
   */
  private int imageWidth = 0;

  /**
   * The picture height.
   */
  private int imageHeight = 0;

  /**
   * Text shown together with the picture.
   */
  private String productDisplayName = "";

  /**
   * The color of the empty space surrounding the text.
   */
  private Color backgroundColor = Color.WHITE;
}
