/*
 * Mutable parameter holder for a signature capture on the terminal. It holds the brand bar, brand
 * mode, background, signature and watermark colours, image format and size, html resource, theme,
 * timeout in seconds, language and watermark lines. Defaults come from the field initializers at
 * the end of the class: white background, black signature and watermark, PNG, 200 by 150 pixels,
 * resource EMPTY_DIALOG, theme SIX, 60 seconds and no language. The brand bar and watermark lists
 * are copied on the way in and on the way out, so a caller never holds the request's own lists.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.BrandBarBrand;
import com.velneria.timapi.constants.BrandMode;
import com.velneria.timapi.constants.ImageFileFormat;
import com.velneria.timapi.constants.ResourceId;
import com.velneria.timapi.constants.Theme;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>無人端末の SHOW SIGNATURE CAPTURE コマンドを実行するにはパラメーター  
 * を保持する。</p>
 * @see ShowDialogRequest
 */
public class ShowSignatureCaptureRequest {

    public ShowSignatureCaptureRequest() {
        super();
    }

    /**
     * Field initializers run before this body, so watermarkItems already holds an empty list, and
     * addAll fills it. Both lists go into new containers so the two requests can be changed
     * independently. Color, enum and string values are shared, and java.awt.Color has no setters.
     * A null copy throws NullPointerException.
     */
    public ShowSignatureCaptureRequest(ShowSignatureCaptureRequest copy) {
        super();
        brandBar = new ArrayList<BrandBarBrand>(copy.brandBar);
        brandMode = copy.brandMode;
        backgroundColor = copy.backgroundColor;
        imageFileFormat = copy.imageFileFormat;
        imageFileWidth = copy.imageFileWidth;
        imageFileHeight = copy.imageFileHeight;
        resourceId = copy.resourceId;
        signatureColor = copy.signatureColor;
        theme = copy.theme;
        timeout = copy.timeout;
        language = copy.language;
        watermarkColor = copy.watermarkColor;
        watermarkItems.addAll(copy.watermarkItems);
    }

    /**
     * <p>表示されるカードの画像の順序付きリストのコピーを返します。</p>
     * @return カードの画像の順序付きリスト。
     */
    public List<BrandBarBrand> getBrandBar() {
        return new ArrayList<BrandBarBrand>(brandBar);
    }

    /**
     * <p>表示されるカードの画像の順序付きリストを設定します。</p>
     * @param brandBar 表示されるカードの画像の順序付きリスト。
     */
    public void setBrandBar(List<BrandBarBrand> brandBar) {
        // Copies the argument; a null list makes the ArrayList constructor throw
        // NullPointerException.
        this.brandBar = new ArrayList<BrandBarBrand>(brandBar);
    }

    /**
     * <p>カードブランドロゴ ユーザーに表示されている場所を返します。</p>
     * @return カードブランドモード。
     */
    public BrandMode getBrandMode() {
        return brandMode;
    }

    /**
     * <p>カードブランドロゴ ユーザーに表示されている場所を設定します。</p>
     * @param brandMode カードブランドモード。
     */
    public void setBrandMode(BrandMode brandMode) {
        // Brand mode, every colour, image format and theme reject null, while resourceId and
        // language accept it.
        if (brandMode == null) {
            throw new IllegalArgumentException();
        }
        this.brandMode = brandMode;
    }

    /**
     * <p>署名のキャプチャ画像の背景色を返します。</p>
     * @return 色。
     */
    public Color getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * <p>署名のキャプチャ画像の背景色を設定します。</p>
     * @param color 色。
     */
    public void setBackgroundColor(Color color) {
        // The stored Color is the caller's instance; no copy is made.
        if (color == null) {
            throw new IllegalArgumentException();
        }
        this.backgroundColor = color;
    }

    /**
     * <p>返される署名のキャプチャの画像形式を返します。</p>
     * @return フォーマット
     */
    public ImageFileFormat getImageFileFormat() {
        return imageFileFormat;
    }

    /**
     * <p>返される署名のキャプチャの画像形式を設定します。</p>
     * @param format フォーマット
     */
    public void setImageFileFormat(ImageFileFormat format) {
        if (format == null) {
            throw new IllegalArgumentException();
        }
        this.imageFileFormat = format;
    }

    /**
     * <p>ピクセル単位で希望の画像の幅を取得します。</p>
     * @return 幅。
     */
    public int getImageFileWidth() {
        return imageFileWidth;
    }

    /**
     * <p>ピクセル単位で希望の画像の幅を設定します。</p>
     * @param width 幅。
     */
    public void setImageFileWidth(final int width) {
        // 0 is accepted and there is no upper limit; the same rule holds for the height.
        if (width < 0) {
            throw new IllegalArgumentException();
        }
        this.imageFileWidth = width;
    }

    /**
     * <p>ピクセル単位で希望の画像の高さを取得します。</p>
     * @return 高さ。
     */
    public int getImageFileHeight() {
        return imageFileHeight;
    }

    /**
     * <p>ピクセル単位で希望の画像の高さを設定します。</p>
     * @param height 高さ。
     */
    public void setImageFileHeight(int height) {
        if (height < 0) {
            throw new IllegalArgumentException();
        }
        this.imageFileHeight = height;
    }

    /**
     * <p>HTML リソース ID を取得します。</p>
     * @return リソース。
     */
    public ResourceId getResourceId() {
        return resourceId;
    }

    /**
     * <p>HTML リソース ID を設定します。</p>
     * @param resourceId リソース。
     */
    public void setResourceId(ResourceId resourceId) {
        // Accepts null without a check, unlike most other setters here.
        this.resourceId = resourceId;
    }

    /**
     * <p>署名を描画するときに使用される色を返します。</p>
     * @return 色。
     */
    public Color getSignatureColor() {
        return signatureColor;
    }

    /**
     * <p>署名を描画するときに使用される色を設定します。</p>
     * @param color 色。
     */
    public void setSignatureColor(Color color) {
        if (color == null) {
            throw new IllegalArgumentException();
        }
        this.signatureColor = color;
    }

    /**
     * <p>HTML リソースをユーザーに表示するとき、テーマを返します。</p>
     * @return テーマ。
     */
    public Theme getTheme() {
        return theme;
    }

    /**
     * <p>HTML リソースをユーザーに表示するとき、テーマを設定します。</p>
     * @param theme テーマ。
     */
    public void setTheme(Theme theme) {
        if (theme == null) {
            throw new IllegalArgumentException();
        }
        this.theme = theme;
    }

    /**
     * <p>ユーザー入力を待つタイムアウトを秒単位で返します。</p>
     * @return タイムアウト。
     */
    public int getTimeout() {
        return timeout;
    }

    /**
     * <p>ユーザー入力を待つタイムアウトを秒単位で設定します。負の値は許可されません。</p>
     * @param timeout タイムアウト。
     */
    public void setTimeout(final int timeout) {
        // 0 passes the check; only negative values are rejected.
        if (timeout < 0) {
            throw new IllegalArgumentException();
        }
        this.timeout = timeout;
    }

    /**
     * <p>言語コードを返します。</p>
     * @return 言語コード、または null。
     */
    public String getLanguage() {
        return language;
    }

    /**
     * <p>言語固有のバージョンの html リソースが使用されるように、言語コードを設定  
     * します。</p>
     * @param language 言語コード、または null。
     */
    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * <p>署名のキャプチャに表示される透かしに使用される色を返します。</p>
     * @return 色。
     */
    public Color getWatermarkColor() {
        return watermarkColor;
    }

    /**
     * <p>署名のキャプチャに表示される透かしに使用される色を設定します。</p>
     * @param color 色。
     */
    public void setWatermarkColor(Color color) {
        if (color == null) {
            throw new IllegalArgumentException();
        }
        this.watermarkColor = color;
    }

    /**
     * <p>署名のキャプチャの透かしとして表示される文字列の順序付きリストのコピーを  
     * 返します。</p>
     * @return 順序付きリスト。
     */
    public List<String> getWatermarkItems() {
        // Each call builds a fresh list, so edits to the result must be passed back through
        // setWatermarkItems.
        return new ArrayList<String>(watermarkItems);
    }

    /**
     * <p>署名のキャプチャの透かしとして表示される文字列の順序付きリストを設定します。</p>
     * @param watermarkItems 順序付きリスト
     */
    public void setWatermarkItems(final List<String> watermarkItems) {
        // Copies the argument, keeping its order. A null list makes the ArrayList constructor
        // throw NullPointerException.
        this.watermarkItems = new ArrayList<String>(watermarkItems);
    }

    private List<BrandBarBrand> brandBar = new ArrayList<BrandBarBrand>();

    private BrandMode brandMode = BrandMode.ALL;

    private Color backgroundColor = Color.WHITE;

    private ImageFileFormat imageFileFormat = ImageFileFormat.PNG;

    /**
     * The default size is 200 by 150 pixels until the width and height setters change it.
     */
    private int imageFileWidth = 200;

    private int imageFileHeight = 150;

    private ResourceId resourceId = ResourceId.EMPTY_DIALOG;

    private Color signatureColor = Color.BLACK;

    private Theme theme = Theme.SIX;

    private int timeout = 60;

    private String language = null;

    /**
     * Used for the watermark lines in watermarkItems, which start out empty.
     */
    private Color watermarkColor = Color.BLACK;

    private List<String> watermarkItems = new ArrayList<String>();
}
