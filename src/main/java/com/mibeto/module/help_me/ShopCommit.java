/*
 * Collects every field of a shop application in one serializable object that is passed around as a
 * whole. It covers owner identity and mobile, shop name, region and detail address, industry and
 * commission rate with their display texts, qualification name, image references, logo,
 * introduction, support phone and coordinates. All values are strings, including numbers such as
 * commission_percent, lat and lon. key is the temporary submission key that ties the pieces of one
 * submission together.
 */
package com.mibeto.module.help_me;

import java.io.Serializable;

public class ShopCommit implements Serializable {

    public String key;//临时提交key
    public String store_username;//店主姓名
    public String store_idcard;//身份证号
    public String store_mobile;//店主手机
    public String store_name;//店铺名称
    public String store_address_ext;//": "省市县",//省市县区域位置
    public String store_address_base;//": "详细地址",//详细地址
    public String industry_id;//" => "0001",//行业ID
    public String industry_id_text;//": "",//
    /**
     * Rate as a decimal string, as in the sample "0.01", while the matching _text field holds a
     * display label beside it.
     */
    public String commission_percent;//" => "0.01",//返佣比例
    public String commission_percent_text;//": "",//
    public String company_name;//" => "个人经营",//经营资质名称
    public String idcard_face;//": "feaf",//身份证正面
    public String idcard_back;//": "feaf",//身份证反面
    public String license_face;//": "feaf",//营业执照正面
    public String license_back;//": "feaf",//营业执照反面
    public String ext_img1;//": "feaf",//
    public String ext_img2;//": "feaf",//
    public String ext_img3;//": "feaf",//
    public String ext_img4;//": "feaf",//
    public String ext_img5;//": "feaf",//
    public String store_logo;//": "feddf",//店铺LOGO
    public String introduction;//": "edwedfsd",//店铺简介
    public String kefu_mobile;//客服电话
    public String lat;//" => "123.455",//纬度
    public String lon;//" => "123.452"//经度

    /**
     * Prints only part of the fields. It leaves out store_address_base, company_name,
     * introduction, kefu_mobile, ext_img1 to ext_img5 and both _text labels, so a log of this
     * object will not show them.
     */
    @Override
    public String toString() {
        return "ShopCommit{" +
                "key='" + key + '\'' +
                ", store_username='" + store_username + '\'' +
                ", store_idcard='" + store_idcard + '\'' +
                ", store_mobile='" + store_mobile + '\'' +
                ", store_name='" + store_name + '\'' +
                ", store_address_ext='" + store_address_ext + '\'' +
                ", industry_id='" + industry_id + '\'' +
                ", commission_percent='" + commission_percent + '\'' +
                ", idcard_face='" + idcard_face + '\'' +
                ", idcard_back='" + idcard_back + '\'' +
                ", license_face='" + license_face + '\'' +
                ", license_back='" + license_back + '\'' +
                ", store_logo='" + store_logo + '\'' +
                ", lat='" + lat + '\'' +
                ", lon='" + lon + '\'' +
                '}';
    }
}
