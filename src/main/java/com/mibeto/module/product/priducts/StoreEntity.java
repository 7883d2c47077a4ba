/*
 * Groups three store ratings that share the StoreDesccredit shape; toString nests each one's own
 * toString and prints null for any that is absent.
 */
package com.mibeto.module.product.priducts;

//Store中的 复合型 实体都再这
public class StoreEntity {
    public StoreDesccredit store_desccredit;
    public StoreDesccredit store_servicecredit;
    public StoreDesccredit store_deliverycredit;

    @Override
    public String toString() {
        return "StoreEntity{" +
                "store_desccredit=" + store_desccredit +
                ", store_servicecredit=" + store_servicecredit +
                ", store_deliverycredit=" + store_deliverycredit +
                '}';
    }
}
