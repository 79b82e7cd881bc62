/*
 * Holds one SMS command: two menu labels, the command format, instruction text, a query command
 * and a visible flag that defaults to true. The instruction and query getters replace a null with
 * an empty string and store that back in the field. getLabel joins both menu labels with a comma.
 */
package com.brabemex.smsapp.bean;

/**
 * 
 * 短信指令
 * 
 * 
 */
public class Command {
	private int id;
	private boolean visible = true;
	private String menu1;
	private String menu2;
	private String cmdFormat;
	private String cmdInstruction;
	private String queryCmd;

	public Command() {

	}

	public Command(String menu1, String menu2, String cmdFormat,
			String cmdInstruction, String queryCmd) {
		this.menu1 = menu1;
		this.menu2 = menu2;
		this.cmdFormat = cmdFormat;
		this.cmdInstruction = cmdInstruction;
		this.queryCmd = queryCmd;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMenu1() {
		return menu1;
	}

	public void setMenu1(String menu1) {
		this.menu1 = menu1;
	}

	public String getMenu2() {
		return menu2;
	}

	public void setMenu2(String menu2) {
		this.menu2 = menu2;
	}

	public String getCmdFormat() {
		return cmdFormat;
	}

	public void setCmdFormat(String cmdFormat) {
		this.cmdFormat = cmdFormat;
	}

	public String getCmdInstruction() {
		// The field itself is changed here, so a later read of it also sees "" rather than null.
		cmdInstruction = cmdInstruction == null ? "" : cmdInstruction;
		return cmdInstruction;
	}

	public void setCmdInstruction(String cmdInstruction) {
		this.cmdInstruction = cmdInstruction;
	}

	public String getQueryCmd() {
		queryCmd = queryCmd == null ? "" : queryCmd;
		return queryCmd;
	}

	public void setQueryCmd(String queryCmd) {
		this.queryCmd = queryCmd;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public String getLabel() {
		// A null menu label appears as the text "null", e.g. "Alarm,null".
		return menu1 + "," + menu2;
	}
}
