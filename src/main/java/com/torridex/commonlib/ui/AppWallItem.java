/*
 * Immutable value for one app wall entry: a drawable resource id for the logo, a title, a
 * description and a market link, all fixed at construction.
 */
package com.torridex.commonlib.ui;

/** One app of the app wall: its logo, title, description and market link. */
public class AppWallItem {

    /**
     * Passed to setImageResource by the adapter, so it must name a drawable resource.
     */
    private final int iconId;
    private final String title;
    private final String description;
    private final String link;

    public AppWallItem(int iconId, String title, String description, String link) {
        this.iconId = iconId;
        this.title = title;
        this.description = description;
        this.link = link;
    }

    public int getIconId() {
        return iconId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLink() {
        return link;
    }
}
