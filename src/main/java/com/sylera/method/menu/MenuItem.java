/*
 * The icon resource id and label for one DropDownMenu row; icon 0 means no icon.
 */
package com.sylera.method.menu;

public class MenuItem {

	int icon;
	String text;

	public MenuItem(int icon, String text) {
		this.icon = icon;
		this.text = text;
	}

	public MenuItem(String text) {
		this(0, text);
	}
}
