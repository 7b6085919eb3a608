package com.sohu.ai.ui.icon;

/**
 * Holds the icon URL of the top-100 bloggers mark, as delivered by the server settings.
 */
public class BloggerIconHelper {

    private static volatile String sIconUrl;

    private BloggerIconHelper() {
    }

    /**
     * @param iconUrl icon address; null clears it
     */
    public static void setIconUrl(String iconUrl) {
        sIconUrl = iconUrl;
    }
}
