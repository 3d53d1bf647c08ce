// Stands in for the Banner library's OnBannerListener: a tap on the page at a position.
package com.youth.banner.listener;

/**
 * Callback for a tapped page.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
