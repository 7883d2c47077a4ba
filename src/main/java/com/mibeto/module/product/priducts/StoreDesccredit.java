/*
 * One store rating entry: label text, credit, percent, percent class and its display text. All are
 * kept as strings, so the caller must parse any number. toString prints each field quoted.
 */
package com.mibeto.module.product.priducts;

public class StoreDesccredit {
    //        "text": "描述相符    ",
    public String text;
    //        "credit": "4.8",
    public String credit;
    //        "percent": "22.64",
    public String percent;
    //        "percent_class": "higher",
    public String percent_class;
    //        "percent_text": "高"
    public String percent_text;

    @Override
    public String toString() {
        return "StoreDesccredit{" +
                "text='" + text + '\'' +
                ", credit='" + credit + '\'' +
                ", percent='" + percent + '\'' +
                ", percent_class='" + percent_class + '\'' +
                ", percent_text='" + percent_text + '\'' +
                '}';
    }
}
