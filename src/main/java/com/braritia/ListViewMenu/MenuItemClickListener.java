/*
 * Single-method callback taking a new value, a previous value and a boolean flag.
 */
package com.braritia.ListViewMenu;

public interface MenuItemClickListener {
	public void onClick(String newValue,String previousValue, boolean checkValue);
}
