/*
 * One spec with all its values: an id and name, then a SpecificationItem list. Serializing it also
 * needs the list object and each item to be Serializable.
 */
package com.mibeto.module.product.priducts;

import java.io.Serializable;
import java.util.List;

//所有的 名称 Map(Key1:List(values,values))
public class SpecificationKey implements Serializable {
    //        "specId": "1",
    public String specId;
    //        "specName": "颜色",
    public String specName;
    //        这是集合
    public List<SpecificationItem> specValues;

    @Override
    public String toString() {
        return "SpecificationKey{" +
                "specId='" + specId + '\'' +
                ", specName='" + specName + '\'' +
                ", specValues=" + specValues +
                '}';
    }
}
