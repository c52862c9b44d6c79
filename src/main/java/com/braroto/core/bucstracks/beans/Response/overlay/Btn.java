package com.braroto.core.bucstracks.beans.Response.overlay;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson bean for one button inside a native overlay. It is Serializable because OverlayNative holds
 * a List of these, and serializing that list needs every element to be Serializable. Colors stay
 * raw Strings and nothing is parsed here. A key missing from the JSON leaves its field null.
 */
public class Btn implements Serializable {


    @Expose
    private String label;
    @SerializedName("action_t")
    @Expose
    private String actionT;
    @SerializedName("action_v")
    @Expose
    private String actionV;
    @SerializedName("event_id")
    @Expose
    private String eventId;
    @SerializedName("event_v")
    @Expose
    private String eventV;
    @SerializedName("button_bg_color")
    @Expose
    private String buttonBgColor;
    @SerializedName("button_tx_color")
    @Expose
    private String buttonTxColor;

    /**
     *
     * @return
     * The label
     */
    public String getLabel() {
        return label;
    }

    /**
     *
     * @param label
     * The label
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     *
     * @return
     * The actionT
     */
    public String getActionT() {
        return actionT;
    }

    /**
     *
     * @param actionT
     * The action_t
     */
    public void setActionT(String actionT) {
        this.actionT = actionT;
    }

    /**
     *
     * @return
     * The actionV
     */
    public String getActionV() {
        return actionV;
    }

    /**
     *
     * @param actionV
     * The action_v
     */
    public void setActionV(String actionV) {
        this.actionV = actionV;
    }

    /**
     *
     * @return
     * The eventId
     */
    public String getEventId() {
        return eventId;
    }

    /**
     *
     * @param eventId
     * The event_id
     */
    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    /**
     *
     * @return
     * The eventV
     */
    public String getEventV() {
        return eventV;
    }

    /**
     *
     * @param eventV
     * The event_v
     */
    public void setEventV(String eventV) {
        this.eventV = eventV;
    }

    /**
     *
     * @return
     * The buttonBgColor
     */
    public String getButtonBgColor() {
        return buttonBgColor;
    }

    /**
     *
     * @param buttonBgColor
     * The button_bg_color
     */
    public void setButtonBgColor(String buttonBgColor) {
        this.buttonBgColor = buttonBgColor;
    }

    /**
     *
     * @return
     * The buttonTxColor
     */
    public String getButtonTxColor() {
        return buttonTxColor;
    }

    /**
     *
     * @param buttonTxColor
     * The button_tx_color
     */
    public void setButtonTxColor(String buttonTxColor) {
        this.buttonTxColor = buttonTxColor;
    }

}
