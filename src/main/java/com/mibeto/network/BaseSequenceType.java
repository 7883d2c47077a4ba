/*
 * List reply wrapper adding two private lists to BaseHeader; getList returns datas and getLists
 * returns data.
 */
package com.mibeto.network;

import java.util.List;

public class BaseSequenceType<T> extends BaseHeader {


    private List<T> data;//请求的时候使用getLists,这个是备用
    private List<T> datas;//实际使用的


    /**
     * Counts only datas, so a reply held in data still reports 0.
     */
    public int getSize() {
        return datas != null ? datas.size() : 0;//datas 的条数.
    }

    public List<T> getLists() {
        return data;//获取备用的请求数据.
    }

    public List<T> getList() {
        return datas;
    }


    @Override
    public String toString() {
        return "BaseSequenceType{" +
                "datas=" + datas +
                '}';
    }
}
