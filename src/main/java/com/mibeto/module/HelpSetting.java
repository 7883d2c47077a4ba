package com.mibeto.module;

import java.io.Serializable;

/**
 * 助帮设置
 */
public class HelpSetting implements Serializable {
}
