/*
 * Immutable record of one app's title, image URL and package name, filled from one line of the app
 * list and read by the list screens and their store links.
 */
package com.torvevan.main_views_abd_rahim;

/**
 * One of the developer's apps, shown in the our-apps lists.
 */
public class AppItem {

    private final String title;
    private final String imageUrl;
    private final String packageName;

    public AppItem(String title, String imageUrl, String packageName) {
        this.title = title;
        this.imageUrl = imageUrl;
        this.packageName = packageName;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPackageName() {
        return packageName;
    }
}
