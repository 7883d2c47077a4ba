/*
 * Stand-in for the Flyco TabLayout library (not served by any registry): one tab's title and its
 * selected and unselected icon resources.
 */
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
