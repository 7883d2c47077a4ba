package com.mibeto.module.newentity;

/**
 * 新接口的图片实体
 */
public class ImageEntity {

    /**
     * Load imgurl; imagename alone is not a loadable address.
     */
    public String imgurl;// 完整地址
    public String imagename; //文件名
}
