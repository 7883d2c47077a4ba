/*
 * Pairs a UserEntity with a separate phone string.
 */
package com.mibeto.module.newentity;

public class UserInfoEntity {
    public UserEntity user;
    public String phone;
}
