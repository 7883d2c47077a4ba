/*
 * A name and a value, both strings, making one displayable row.
 */
package com.mibeto.module;

import java.io.Serializable;

/**
 * 名称/值 一行
 */
public class Level implements Serializable {
    public String name;
    public String val;
}
