/*
 * Reply payload of recommendClass(), with the recommended brands in brand_list.
 */
package com.mibeto.module.category;

import com.mibeto.module.BaseModule;

import java.util.List;

public class RecommendClassEntity extends BaseModule {
    public List<RecommendClass> brand_list;
}
