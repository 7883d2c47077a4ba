package com.mibeto.module.newentity;

public class LoginEntity {

    public String myinvita; //	string：my 用户邀请码
    /**
     * The token is stored exactly as received; this class never reads or alters it.
     */
    public String token;//string：my 加密

}
