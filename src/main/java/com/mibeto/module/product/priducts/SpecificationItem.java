/*
 * One value of one spec: the spec's id and name beside the value's id and name, all strings. It is
 * Serializable without a declared serialVersionUID, so adding or renaming fields changes the
 * computed one.
 */
package com.mibeto.module.product.priducts;

import java.io.Serializable;

//所有的 名称 Key: value
public class SpecificationItem implements Serializable {
    //                "specName": "颜色",
    public String specName;
    //                "specId": "1",
    public String specId;
    //                "specValueId": "1",
    public String specValueId;
    //                "specValueName": "1001"
    public String specValueName;

    @Override
    public String toString() {
        return "SpecificationItem{" +
                "specName='" + specName + '\'' +
                ", specId='" + specId + '\'' +
                ", specValueId='" + specValueId + '\'' +
                ", specValueName='" + specValueName + '\'' +
                '}';
    }
}
