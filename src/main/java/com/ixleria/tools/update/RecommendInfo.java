package com.ixleria.tools.update;

/**
 * A recommended app, as read from the recommendation answer.
 */
public class RecommendInfo {
    public String name;
    public String address;
    public String description;
    public String packageName;
    /**
     * Null when the answer has no image. Otherwise cacheDir plus the image's file name.
     */
    public String imagePath;
}
