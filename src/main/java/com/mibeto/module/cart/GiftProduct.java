package com.mibeto.module.cart;

import java.io.Serializable;

/**
 * 商品赠品
 */
public class GiftProduct implements Serializable {
}
