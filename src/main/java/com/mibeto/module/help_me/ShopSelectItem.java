/*
 * One industry option: id, display name and commission rate, all as strings.
 */
package com.mibeto.module.help_me;

public class ShopSelectItem {


    public String id;//: "0001",//行业id
    public String name;//": "休闲娱乐",//行业名称
    public String commission;//": "25" //返佣比例
}
