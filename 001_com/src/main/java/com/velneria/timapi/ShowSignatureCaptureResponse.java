/*
 * Holds the result of a signature capture: why it ended, the image format, the reported width and
 * height, the raw image bytes, and an Image decoded from those bytes once in the constructor
 * through ImageIO. All fields are final and the getters return them as stored.
 */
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
 * <p>ユーザーの署名のキャプチャを含む、応答。</p>
 * @see ShowSignatureCaptureRequest
 */
public class ShowSignatureCaptureResponse {

    private final Reason reason;

    private final ImageFileFormat imageFileFormat;

    /**
     * The width and height are stored as given and are not compared with the decoded image.
     */
    private final int imageWidth;

    private final int imageHeight;
    
    private final byte[] imageData;

    private final Image image;
    
    public ShowSignatureCaptureResponse(final Reason reason,
                                        final ImageFileFormat imageFileFormat,
                                        final int imageWidth,
                                        final int imageHeight,
                                        final byte[] imageData) throws IOException {
        super();
        this.reason = reason;
        this.imageFileFormat = imageFileFormat;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.imageData = imageData;
        // Decoding happens here, so a read failure makes the constructor throw IOException. Bytes
        // that no registered ImageIO reader recognises leave image null instead.
        this.image = createImageFromData();
    }

    /**
     * <p>署名のキャプチャが終了した理由を返します。</p>
     */
    public Reason getReason() {
        return reason;
    }

    /**
     * <p>ユーザーの署名のキャプチャに含まれていた画像の形式を返します。</p>
     */
    public ImageFileFormat getImageFileFormat() {
        return imageFileFormat;
    }

    /**
     * <p>ピクセル単位で結果画像の幅。</p>
     */
    public int getImageWidth() {
        return imageWidth;
    }

    /**
     * <p>ピクセル単位で結果画像の高さ。</p>
     */
    public int getImageHeight() {
        return imageHeight;
    }

    /**
     * <p>ユーザーの署名を含む画像のバイナリデータを返します。</p>
     */
    public byte[] getImageData() {
        // Returns the stored array itself, so changes made by the caller alter this response's
        // data.
        return imageData;
    }

    /**
     * <p>ユーザーの署名データから作成された画像を取得します。</p>
     * @return 画像
     */
    public Image getImage() {
        return image;
    }

    /**
     * Prints only the reason and the format; the size and image bytes are left out.
     */
    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append(getClass().getCanonicalName());
        buffer.append("(");
        buffer.append("reason=").append(reason);
        buffer.append(" imageFileFormat=").append(imageFileFormat);
        buffer.append(")");
        return buffer.toString();
    }

    /**
     * <p>画像データから作成された画像を返します。</p>
     * @return 画像。画像データを変換できない場合は null。
     * @throws IOException 画像データの読み込み中にエラーが発生した場合。
     */
    private Image createImageFromData() throws IOException {
        // A null imageData makes the ByteArrayInputStream constructor throw NullPointerException
        // out of the response constructor.
        InputStream in = new ByteArrayInputStream(imageData);
        BufferedImage image = null;
        try {
            // ImageIO.read returns null when no reader matches the bytes and throws IOException
            // when a matching reader fails while decoding.
            image = ImageIO.read(in);
        } catch (IOException e) {
            if (in != null) {
                in.close();
            }
            throw e;
        }
        if (image == null) {
            in.close();
        }
        return image;
    }
}
