/*
 * One named content block: a title, a key naming the block (as in the sample "home6") and its
 * ContentObject items.
 */
package com.mibeto.module.home;

import java.util.List;

public class HomeOther {

    public String title;
    public String key;//": "home6"
    public List<ContentObject> content;

    /**
     * Prints key before title, then the list's own toString, which prints each ContentObject
     * through its toString.
     */
    @Override
    public String toString() {
        return "HomeOther{" +
                "key='" + key + '\'' +
                ", title='" + title + '\'' +
                ", content=" + content +
                '}';
    }
}
