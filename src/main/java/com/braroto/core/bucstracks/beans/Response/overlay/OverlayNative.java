package com.braroto.core.bucstracks.beans.Response.overlay;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Data Transfere object used in overlay sub type <b>Native</b>
 *
 */
public class OverlayNative implements Serializable {

    @SerializedName("tpl_name")
    @Expose
    private String tplName;
    @SerializedName("img_type")
    @Expose
    private String imgType;
    @Expose
    private String src;
    @Expose
    private String title;
    @SerializedName("title_bg_color")
    @Expose
    private String titleBgColor;
    @SerializedName("title_tx_color")
    @Expose
    private String titleTxColor;
    /**
     * Gson runs the default constructor, so an absent "btns" key keeps this empty list. An
     * explicit JSON null replaces it with null.
     */
    @Expose
    private List<Btn> btns = new ArrayList<Btn>();

    /**
     *
     * @return
     * The tplName
     */
    public String getTplName() {
        return tplName;
    }

    /**
     *
     * @param tplName
     * The tpl_name
     */
    public void setTplName(String tplName) {
        this.tplName = tplName;
    }

    /**
     *
     * @return
     * The imgType
     */
    public String getImgType() {
        return imgType;
    }

    /**
     *
     * @param imgType
     * The img_type
     */
    public void setImgType(String imgType) {
        this.imgType = imgType;
    }

    /**
     *
     * @return
     * The src
     */
    public String getSrc() {
        return src;
    }

    /**
     *
     * @param src
     * The src
     */
    public void setSrc(String src) {
        this.src = src;
    }

    /**
     *
     * @return
     * The title
     */
    public String getTitle() {
        return title;
    }

    /**
     *
     * @param title
     * The title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     *
     * @return
     * The titleBgColor
     */
    public String getTitleBgColor() {
        return titleBgColor;
    }

    /**
     *
     * @param titleBgColor
     * The title_bg_color
     */
    public void setTitleBgColor(String titleBgColor) {
        this.titleBgColor = titleBgColor;
    }

    /**
     *
     * @return
     * The titleTxColor
     */
    public String getTitleTxColor() {
        return titleTxColor;
    }

    /**
     *
     * @param titleTxColor
     * The title_tx_color
     */
    public void setTitleTxColor(String titleTxColor) {
        this.titleTxColor = titleTxColor;
    }

    /**
     *
     * @return
     * The btns
     */
    public List<Btn> getBtns() {
        // Returns the live list, not a copy, so changes made by a caller alter this bean.
        return btns;
    }

    /**
     *
     * @param btns
     * The btns
     */
    public void setBtns(List<Btn> btns) {
        // Stores the given list by reference. Passing null makes getBtns return null, so callers
        // cannot assume a non-null list after this.
        this.btns = btns;
    }

}
