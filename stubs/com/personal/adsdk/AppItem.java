// Stand-in for the ad SDK's promoted-app entry: a link, a title and an icon URL (ads are not rebuilt).
package com.personal.adsdk;

/**
 * One promoted app: its link (a URL or a package name), its title and its icon URL.
 */
public class AppItem {
    private final String link;
    private final String title;
    private final String icon;

    public AppItem(String link, String title, String icon) {
        this.link = link;
        this.title = title;
        this.icon = icon;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }
}
