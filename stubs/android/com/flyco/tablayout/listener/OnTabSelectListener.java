/*
 * Stand-in for the Flyco TabLayout library (not served by any registry): tab tap callbacks.
 */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
