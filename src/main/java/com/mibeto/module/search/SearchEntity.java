/*
 * Reply body adding a plain string list to BaseModule's fields.
 */
package com.mibeto.module.search;

import com.mibeto.module.BaseModule;

import java.util.List;

public class SearchEntity extends BaseModule {
    public List<String> list;
}
