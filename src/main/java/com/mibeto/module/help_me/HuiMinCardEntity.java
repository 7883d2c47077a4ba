/*
 * Wraps a list of HuiMinCard records with a flag saying whether another card can be bound.
 */
package com.mibeto.module.help_me;

import java.util.List;

public class HuiMinCardEntity {

    public boolean can_bind;
    public List<HuiMinCard> card_list;
}
