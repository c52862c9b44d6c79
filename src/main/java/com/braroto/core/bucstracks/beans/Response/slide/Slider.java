package com.braroto.core.bucstracks.beans.Response.slide;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.braroto.core.bucstracks.beans.Response.IScreenSubType;

/**
 * Slider sub type. Unlike OverlayNative and Btn, it is not declared Serializable here. Every field
 * is left null when its key is missing from the JSON.
 */
public class Slider implements IScreenSubType {


    @Expose
    private String title;
    @Expose
    private String text;
    @SerializedName("bg_color")
    @Expose
    private String bgColor;
    @SerializedName("text_color")
    @Expose
    private String textColor;
    /**
     * Boxed Integer, so a missing "duration" stays null. Unboxing it to int without a null check
     * throws NullPointerException.
     */
    @Expose
    private Integer duration;
    /**
     * A String, not a boolean. Whatever text the server sends is kept as is.
     */
    @Expose
    private String docked;
    /**
     * Uses the same action and event keys as Btn, so both beans read the same wire names.
     */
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
     * The text
     */
    public String getText() {
        return text;
    }

    /**
     *
     * @param text
     * The text
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     *
     * @return
     * The bgColor
     */
    public String getBgColor() {
        return bgColor;
    }

    /**
     *
     * @param bgColor
     * The bg_color
     */
    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    /**
     *
     * @return
     * The textColor
     */
    public String getTextColor() {
        return textColor;
    }

    /**
     *
     * @param textColor
     * The text_color
     */
    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    /**
     *
     * @return
     * The duration
     */
    public Integer getDuration() {
        return duration;
    }

    /**
     *
     * @param duration
     * The duration
     */
    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    /**
     *
     * @return
     * The docked
     */
    public String getDocked() {
        return docked;
    }

    /**
     *
     * @param docked
     * The docked
     */
    public void setDocked(String docked) {
        this.docked = docked;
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
     * Always returns an empty string. Logging or concatenating a Slider therefore shows none of
     * its fields.
     */
    @Override
    public String toString() {
        return "";
    }
}
