package com.braroto.core.bucstracks.beans.Response.overlay;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.braroto.core.bucstracks.beans.Response.IScreenSubType;

/**
 * Carries a native and a web payload side by side. Either one is null when the JSON omits its key.
 */
public class Overlay implements IScreenSubType {


    @SerializedName("sub_type")
    @Expose
    private String subType;
    /**
     * "native" is a Java keyword, so the field is named _native and mapped back to the key here.
     * The Javadoc below the annotations still belongs to the field.
     */
    @SerializedName("native")
    @Expose
    /**
     * Data Transfere object along with
     * overlay native Class
     */
    private OverlayNative _native;
    @Expose
    private OverlayWeb web;

    /**
     *
     * @return
     * The subType
     */
    public String getSubType() {
        return subType;
    }

    /**
     *
     * @param subType
     * The sub_type
     */
    public void setSubType(String subType) {
        this.subType = subType;
    }

    /**
     *
     * @return
     * The _native
     */
    public OverlayNative getNative() {
        return _native;
    }

    /**
     *
     * @param _native
     * The native
     */
    public void setNative(OverlayNative _native) {
        this._native = _native;
    }

    /**
     *
     * @return
     * The web
     */
    public OverlayWeb getWeb() {
        return web;
    }

    /**
     *
     * @param web
     * The web
     */
    public void setWeb(OverlayWeb web) {
        this.web = web;
    }

}
