/*
 * One titled tile made of an image, a type naming the target kind, and its data.
 */
package com.mibeto.module.home;

public class HomeModel_01 {


    public String title;
    public String image;
    public String type;
    public String data;
}
