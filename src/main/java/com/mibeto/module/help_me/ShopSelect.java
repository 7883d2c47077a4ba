/*
 * Wraps the list of industry options a shop can choose, each with id, name and commission.
 */
package com.mibeto.module.help_me;

import java.util.List;

public class ShopSelect {


    public List<ShopSelectItem> industry_list;
}
