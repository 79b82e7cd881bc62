/*
 * A plain data bean with a setter for every field except id. The Column annotation marks id as
 * generated, and it can still be written by reflection, as MyClassTools.setFieldValue does with
 * declared fields. toString prints all seven fields.
 */
package com.pl.android.test;

import com.pl.database.ai.Column;

/**
 * The bean that SqliteTestActivity stores: every declared field is a column.
 */
public class SysCommand {
	@Column(generatedId = true)
	private int id;
	private String alias;
	private String command;
	private String content;
	private String iconName;
	/**
	 * Read back through MyClassTools.getFieldStringValue, this comes out as "1" or "0" rather than
	 * true or false.
	 */
	private boolean updateAble;
	private int newField;

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setIconName(String iconName) {
		this.iconName = iconName;
	}

	public void setUpdateAble(boolean updateAble) {
		this.updateAble = updateAble;
	}

	public void setNewField(int newField) {
		this.newField = newField;
	}

	@Override
	public String toString() {
		return "SysCommand [id=" + id + ", alias=" + alias + ", command=" + command + ", content=" + content
				+ ", iconName=" + iconName + ", updateAble=" + updateAble + ", newField=" + newField + "]";
	}
}
