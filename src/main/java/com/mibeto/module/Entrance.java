package com.mibeto.module;

import java.io.Serializable;

/**
 * 首页入口
 */
public class Entrance implements Serializable {
}
