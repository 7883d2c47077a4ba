/*
 * Holds a points total and its daily increase, both as numeric strings.
 */
package com.mibeto.module.help_me.order;

public class HelpPointsByCats {

    public String total;//" => "3000",//总共
    public String day_total;//" => "3000"//日增加
}
