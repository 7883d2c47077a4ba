/*
 * Reply header: code, message, error code, page count and more-pages flag.
 */
package com.mibeto.network;

import java.io.Serializable;

public class BaseHeader implements Serializable {
    public String code;// 200是正常结果
    public String msg;//返回的信息
    public String error_code;//错误码
    public int page_total;// 总页数
    public boolean hasmore;
}
