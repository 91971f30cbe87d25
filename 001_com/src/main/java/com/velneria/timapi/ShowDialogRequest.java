/*
 * Mutable parameter holder for a dialog shown on the terminal. It holds the brand bar, brand mode,
 * html resource, theme, timeout in seconds, language, placeholder values and template parameters.
 * Defaults come from the field initializers at the end of the class: brand mode ALL, resource
 * WELCOME_CARD, theme SIX, 60 seconds and no language. The list and placeholder setters and
 * getters copy their collections, and setResourceParameters copies its argument.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.BrandBarBrand;
import com.velneria.timapi.constants.BrandMode;
import com.velneria.timapi.constants.ResourceId;
import com.velneria.timapi.constants.ResourceParameterType;
import com.velneria.timapi.constants.Theme;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>無人端末の SHOW DIALOG コマンドの実行に必要なパラメーターを保持する。</p>
 * @see ShowSignatureCaptureRequest
 */
public class ShowDialogRequest {

    public ShowDialogRequest() {
        super();
    }

    /**
     * Field initializers run before this body, so resourceParameters already holds an empty map,
     * and putAll fills it. Collections go into new containers so the two requests can be changed
     * independently, while enum and string values are shared. A null copy throws
     * NullPointerException.
     */
    public ShowDialogRequest(ShowDialogRequest copy) {
        super();
        brandBar = new ArrayList<BrandBarBrand>(copy.brandBar);
        brandMode = copy.brandMode;
        resourceId = copy.resourceId;
        theme = copy.theme;
        timeout = copy.timeout;
        language = copy.language;
        placeholderItems = new HashMap<Integer, String>(copy.placeholderItems);
        resourceParameters.putAll(copy.resourceParameters);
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
        // Copies the argument, so later changes to the caller's list do not reach the request. A
        // null list makes the ArrayList constructor throw NullPointerException.
        this.brandBar = new ArrayList<BrandBarBrand>(brandBar);
    }

    /**
     * <p>カードブランドがユーザーに表示されている場所を返します。</p>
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
        // Brand mode and theme reject null, while resourceId and language accept it.
        if (brandMode == null) {
            throw new IllegalArgumentException();
        }
        this.brandMode = brandMode;
    }

    /**
     * <p>ディスプレイに表示する html リソース id を返します。</p>
     * @return リソース id。
     */
    public ResourceId getResourceId() {
        return resourceId;
    }

    /**
     * <p>ディスプレイに表示する html リソース id を設定します。</p>
     * @param resourceId html リソース id。
     */
    public void setResourceId(ResourceId resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * <p>html リソースをユーザーに表示するとき、テーマを返します。</p>
     * @return テーマ。
     */
    public Theme getTheme() {
        return theme;
    }

    /**
     * <p>html リソースをユーザーに表示するとき、テーマを設定します。</p>
     * @param theme テーマ。
     */
    public void setTheme(Theme theme) {
        if (theme == null) {
            throw new IllegalArgumentException();
        }
        this.theme = theme;
    }

    /**
     * <p>ユーザーの入力を待つタイムアウトを秒単位で返します。</p>
     * @return タイムアウト。
     */
    public int getTimeout() {
        return timeout;
    }

    /**
     * <p>ユーザーの入力を待つタイムアウトを秒単位で設定します。負の値は許可されません。</p>
     * @param timeout タイムアウト。
     */
    public void setTimeout(int timeout) {
        // 0 passes the check; only negative values are rejected, and there is no upper limit.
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
     * <p>ディスプレイに含まれるプレースホルダー値のマップのコピーを返します。</p>
     * @return マップ。
     */
    public Map<Integer, String> getPlaceholderItems() {
        // Each call builds a fresh HashMap, so edits to the result must be passed back through the
        // setter.
        return new HashMap<Integer, String>(placeholderItems);
    }

    /**
     * <p>ディスプレイに含まれるプレースホルダー値のマップを設定します。</p>
     * @param placeholderItems マップ。
     */
    public void setPlaceholderItems(final Map<Integer, String> placeholderItems) {
        this.placeholderItems = new HashMap<Integer, String>(placeholderItems);
    }

    /**
     * <p>html リソースのテンプレート変数を置き換えるマップを返します。</p>
     * @return すべてのパラメーターのマップ。
     */
    public Map<ResourceParameterType, String> getResourceParameters() {
        // Returns the stored map itself, so changes made by the caller alter this request.
        return resourceParameters;
    }

    /**
     * <p>html リソースをレンダリングするとき、テンプレート変数を置き換えるマップを  
     * 設定します。</p>
     * @param resourceParameters マップ。
     */
    public void setResourceParameters(final Map<ResourceParameterType, String> resourceParameters) {
        // A null map makes the HashMap constructor throw NullPointerException.
        this.resourceParameters = new HashMap<ResourceParameterType, String>(resourceParameters);
    }

    private List<BrandBarBrand> brandBar = new ArrayList<BrandBarBrand>();

    private BrandMode brandMode = BrandMode.ALL;

    private ResourceId resourceId = ResourceId.WELCOME_CARD;

    private Theme theme = Theme.SIX;

    private int timeout = 60;

    private String language = null;

    /**
     * Keyed by Integer; the keys are not checked here.
     */
    private Map<Integer, String> placeholderItems = new HashMap<Integer, String>();

    private Map<ResourceParameterType, String> resourceParameters = new HashMap<ResourceParameterType, String>();
}
