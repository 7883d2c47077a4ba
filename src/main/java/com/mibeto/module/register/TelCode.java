package com.mibeto.module.register;

import com.mibeto.module.BaseModule;

//判断用户 是否手机号 是否注册
public class TelCode extends BaseModule {
     /**
      * All three fields are strings with no initializer, so each can stay null.
      */
     public String full_path;
//    短信发送时间 时间戳
    //如果有任何因素 sms_time 不会 有值

    public String sms_time;


    public String captcha_id;
}
