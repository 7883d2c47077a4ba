/*
 * Holds one home block: a title, a subtitle and four tiles (one square and three rectangles), each
 * an image, type and data string, the same fields as HomeModel_05.
 */
package com.mibeto.module.home;

public class Home {

    public String title;
    public String stitle;
    public String square_image;
    public String square_type;
    public String square_data;
    public String rectangle1_image;
    public String rectangle1_type;
    public String rectangle1_data;
    public String rectangle2_image;
    public String rectangle2_type;
    public String rectangle2_data;
    public String rectangle3_image;
    public String rectangle3_type;
    public String rectangle3_data;
}
