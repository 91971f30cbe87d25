package com.velneria.timapi;

import com.velneria.timapi.constants.ImageFileFormat;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * Screenshot data object.
 *
 */
public class ScreenshotInformation {

	private final ImageFileFormat imageFileFormat;
	private final int imageWidth;
	private final int imageHeight;
	private final byte[] imageData;
	private final Image image;

	/**
	 * Full constructor
	 * @param imageFileFormat image file format
	 * @param imageWidth screenshot width in pixels
	 * @param imageHeight screenshot height in pixels
	 * @param imageData image data
	 * @throws IOException if the passed image data can not be read
	 */
	public ScreenshotInformation(ImageFileFormat imageFileFormat, int imageWidth, int imageHeight, byte[] imageData) throws IOException {
		this.imageFileFormat = imageFileFormat;
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
		this.imageData = imageData;
		// Decoded once at construction; a read error throws IOException from the constructor.
		this.image = createImageFromData();
	}

	/**
	 * @return the imageFileFormat
	 */
	public ImageFileFormat getImageFileFormat() {
		return imageFileFormat;
	}

	/**
	 * @return the imageWidth
	 */
	public int getImageWidth() {
		return imageWidth;
	}

	/**
	 * @return the imageHeight
	 */
	public int getImageHeight() {
		return imageHeight;
	}

	/**
	 * @return the imageData
	 */
	public byte[] getImageData() {
		return imageData;
	}

	/**
	 * @return The image object. May be null, if the underlying imageData is not supported by {@code javax.imageio.ImageIO}.
	 */
	public Image getImage() {
		return image;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();

		sb.append(this.getClass().getCanonicalName());
		sb.append("(");
		sb.append("imageFileFormat=").append(imageFileFormat);
		sb.append(" imageWidth=").append(imageWidth);
		sb.append(" imageHeight=").append(imageHeight);
		sb.append(" imageData=").append(imageData != null ? imageData.length : 0).append(" Bytes");
		sb.append(")");

		return sb.toString();
	}

	/**
	 * ImageIO.read returns null when no registered reader accepts the data, which leaves image
	 * null. The declared width and height are not checked against the decoded image.
	 */
	private Image createImageFromData() throws IOException {
		InputStream bais = new ByteArrayInputStream(imageData);
		BufferedImage ret;
		try {
			ret = ImageIO.read(bais);
		} catch (IOException ex) {
			// something went wrong.
			bais.close();
			throw ex;
		}

		if (ret == null) {
			bais.close();
		}

		return ret;
	}
}
