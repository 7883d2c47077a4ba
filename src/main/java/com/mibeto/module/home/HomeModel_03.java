/*
 * A titled block holding a list of Banner entries, each an image, type and jump data.
 */
package com.mibeto.module.home;

import java.util.List;

public class HomeModel_03 {


    public String title;
    public List<Banner> item;
}
