package com.mibeto.network;

import com.mibeto.module.BaseModule;

public class BaseObjectType<T> extends BaseHeader {

    public T data; // 因为数据有两种可能的名称,此处为第一种,通过[getObjects]方法获取第一种名称的数据
    public T datas;// 当上面的属性请求不到数据时,通过 [ getObject ]获取数据.

    /**
     * Returns data only. When the payload comes under datas, fall back to getObject.
     */
    public T getObjects() {
        return data;
    }

    public T getObject() {
        return datas;
    }

    /**
     * The text of a "-1" reply: datas.error (datas is a BaseModule there), or msg when the reply
     * carries no datas.
     */
    public String getError() {
        return datas == null ? msg : ((BaseModule) datas).error;
    }

    @Override
    public String toString() {
        // Prints only data, so a payload held in datas does not show here.
        return "BaseObjectType{" +
                "api_data=" + data +
                '}';
    }
}
