package com.mibeto.module.newentity;

import java.util.List;

public class UserInfo {

 public List<Invita> invita;
  public int  num;
  public UserEntity info;
  public int status;

  public class Invita{

    public  String v_name;  //	string   受邀人姓名
    public String v_telephone ; //	string	手机号
    public String v_provie    ;//	string	省
    public String v_city;
    /**
     * The status is text, so compare it with strings such as "-1" or "1", not with ints.
     */
    public String v_status;//	int	,成员状态 -1成员去世 0成员离开2:成员冻结  1正常
    public String v_sex    ;// int  	成员性别
  }
}
