/*
 * Plain holder of a menu row's icon and title resource ids plus a VIP flag.
 */
package com.bellevo.mulapp.dualspace.account.dualspace.model;

public class MenuItemModel {
    public int iconId;
    public int titleId;
    public boolean isVip;
}
