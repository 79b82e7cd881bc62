/*
 * Holds one menu entry's level, name, optional parent and visibility as a View constant. Level-1
 * entries start VISIBLE and every other level starts GONE. changeMenuVisible flips the flag
 * between those two values.
 */
package com.brabemex.smsapp.bean;

import android.view.View;

/**
 * An item of a two-level menu: groups (level 1) and their subgroups (level 2), which start hidden.
 */
public class SimpleMenu {
	private int menuLevel;
	private String name;
	private SimpleMenu parentMenu;
	private int visible;

	public SimpleMenu(int menuLevel, String name) {
		this.menuLevel = menuLevel;
		this.name = name;
		this.visible = menuLevel == 1 ? View.VISIBLE : View.GONE;
	}

	public String getName() {
		return name;
	}

	public int getMenuLevel() {
		return menuLevel;
	}

	/**
	 * Returns this so that a child can be created and linked to its parent in one expression.
	 */
	public SimpleMenu setParentMenu(SimpleMenu parentMenu) {
		this.parentMenu = parentMenu;
		return this;
	}

	public SimpleMenu getParentMenu() {
		return parentMenu;
	}

	public int getVisible() {
		return visible;
	}

	public void changeMenuVisible() {
		visible = visible == View.VISIBLE ? View.GONE : View.VISIBLE;
	}
}
