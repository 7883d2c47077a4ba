package com.mibeto.module.me;

import java.io.Serializable;

/**
 * 资产明细
 */
public class Assets implements Serializable {
}
