package com.mibeto.module.newentity;

import java.io.Serializable;

//    v_name       string：my      用户名    ack		    :
//    v_city       string：my     地址  ack
//    v_touxiang      string：my     图片   ack
//    v_money       float：my      用户余额  ack
//    v_idcard       string：my     身份证号   ack
//    v_grade       string：my     用户等级  ack
//v_provie       string：my 省份ID
//    v_sex         bool:my  性别      ack
public class UserEntity implements Serializable{

  public String v_name;
  public String v_city;
  public String v_provie;
  public String v_telephone;
  public String v_touxiang;
  public String v_money;
  public   String v_idcard;
  public String v_grade;
  /**
   * v_sex is int, so an absent value reads as 0.
   */
  public int v_sex;

  public ImageTT v_front;
  public ImageTT v_back;

  /**
   * This is an inner, non-static, Serializable class, so serializing an ImageTT also serializes
   * its enclosing UserEntity.
   */
  public class ImageTT implements Serializable{
   public String imgurl;//	string：【nowater】 完整图片地址
    public String thumbimg ;//string：【nowater】 缩略图

  }

}
