/*
 * Gson sets url from the web overlay's url key; the getter returns that string unchanged, or null
 * when the key is absent.
 */
package com.braroto.core.bucstracks.beans.Response.overlay;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Data Transfere object used in overlay sub type <b>Web</b>: the page the overlay shows.
 */
public class OverlayWeb implements Serializable {

    @Expose
    private String url;

    /**
     *
     * @return
     * The url
     */
    public String getUrl() {
        return url;
    }

}
