/*
 * Wraps the goodsbrowse_list of Product entries in a BaseModule subclass.
 */
package com.mibeto.module.product;

import com.mibeto.module.BaseModule;

import java.util.List;

public class ProductEntity extends BaseModule {

    public List<Product> goodsbrowse_list;
}
