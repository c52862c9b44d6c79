/*
 * Sends a LinkerBean's tracking call to a fixed address instead of the URL it would build. The
 * override works because this class sits in the package of the package-private getUrl, and the
 * query parameters are ignored.
 */
package com.braroto.core.bean;

import android.content.Context;

import org.apache.http.NameValuePair;

import java.util.List;

/** Test helper: a tracking link to a server on this machine, since the tracking host is out of reach. */
public class LocalLinker extends LinkerBean {
    private final String address;

    public LocalLinker(Context context, String action, String actionId, String address) {
        super(context, action, actionId);
        this.address = address;
    }

    @Override
    String getUrl(List<NameValuePair> qparams) {
        return address;
    }
}
