package com.mibeto.module.help_me.order;

public class HelpUserCode {

    public String id;//": "1",//邀请码ID
    public String member_id;//": "1",//会员ID
    public String province;//": "北京市",//省市县区域·0购买·1赠送
    public String city;//": "市辖区",//
    public String district;//": "朝阳区",//
    public String town;//": "",//居/村委会
    public String role;//": "0",//0购买1赠送
    /**
     * Unix seconds as text; multiply by 1000 for Java millisecond times.
     */
    public String expiration_time;//": "1569078958",//到期时间
    public String add_time;//": "1561853678"//注册时间
}
