package com.mibeto.module;

import java.io.Serializable;

/**
 * 实体基类. NetworkRequest replies carry their error text in datas.error.
 */
public class BaseModule implements Serializable {
    public String error;
}
