/*
 * A special page: its id, its description, and a full HomeEntity reused as its content list.
 */
package com.mibeto.module.home;

import com.mibeto.module.BaseModule;

public class HomeZhuTiEntity extends BaseModule {

    public String special_id;
    public String special_desc;
    public HomeEntity list;

}
