/*
 * Wraps the list of Payment methods offered, each carrying its own enabled state.
 */
package com.mibeto.module.help_me.order;

import java.util.List;

public class PaymentEntity {


    public List<Payment> payment_list;
}
