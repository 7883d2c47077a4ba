/*
 * Reply payload for an activity request, with its details in info.
 */
package com.mibeto.module.baokuan_shangpin;

import com.mibeto.module.BaseModule;

public class BaoKuanEntity extends BaseModule {
    public BaoKuanObject info;
}
