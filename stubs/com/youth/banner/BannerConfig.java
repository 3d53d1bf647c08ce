// Stands in for the Banner library's BannerConfig: indicator gravities.
package com.youth.banner;

/**
 * Indicator gravity constants.
 */
public final class BannerConfig {
    public static final int LEFT = 5;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;
}
