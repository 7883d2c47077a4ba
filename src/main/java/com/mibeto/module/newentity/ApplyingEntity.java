/*
 * Wraps a list of ApplyingInfo records under the info field.
 */
package com.mibeto.module.newentity;

import java.util.List;

public class ApplyingEntity {

  public   List<ApplyingInfo> info;
}
