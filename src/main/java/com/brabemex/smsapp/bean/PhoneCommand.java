/*
 * Stores the alarm panel's phone command buttons in the "phoneCommand" table and maps rows to and
 * from PhoneCommand objects. create builds the table once and seeds it with built-in commands
 * through add. The lookup methods build a select, escape the key with escapeSql and hand the SQL
 * to getPhoneCommands, which parses each row map into an object. getAllPhoneCommands returns every
 * row ordered by position. Each database method fetches the shared DatabaseTool instance and calls
 * DatabaseTool.close() before returning, so callers never hold an open handle between calls.
 */
package com.brabemex.smsapp.bean;

import android.content.Context;

import com.brabemex.smsapp.DatabaseTool;
import com.brabemex.smsapp.R;
import com.brabemex.smsapp.activity.AddCommandActivity;
import com.brabemex.smsapp.activity.AlarmClockActivity;
import com.brabemex.smsapp.activity.ArmDisarmTSActivity;
import com.brabemex.smsapp.activity.ArmTimerActivity;
import com.brabemex.smsapp.activity.AutoArmActivity;
import com.brabemex.smsapp.activity.CmdListActivity;
import com.brabemex.smsapp.activity.ControlNumberActivity;
import com.brabemex.smsapp.activity.NightSilentActivity;
import com.brabemex.smsapp.activity.OutputControlActivity;
import com.brabemex.smsapp.activity.RingSettingsActivity;
import com.pl.android.PlAndroidTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 电话行为实体类
 */
public class PhoneCommand {

	//电话行为表
	public static final String TABLENAME = "phoneCommand";
	
	// -- 电话行为表字段
	public static final String COLUMNNAME_ID = "id";

	/**
	 * The alias field is kept in the "alias" column, so the name lookups and verifyName both match
	 * on this column.
	 */
	public static final String COLUMNNAME_NAME = "alias";

	public static final String COLUMNNAME_CMDSTR = "cmdStr";

	public static final String COLUMNNAME_POSITION = "position";

	public static final String COLUMNNAME_PIC = "pic";

	public static final String COLUMNNAME_COUNT = "count";

	public static final String COLUMNNAME_REAMRK = "remark";

	public static final String COLUMNNAME_PAGE = "page";

	public static final String COLUMNNAME_CMDTYPE = "cmdType";

	public static final String COLUMNNAME_VISIBLE = "visible";

	// PhoneCommand.cmdType
	public static final int CMDTYPE_USER = 0;
	/**
	 * For system commands, alias and remark hold string resource names such as "R.string.state",
	 * not display text; see getAlias(Context).
	 */
	public static final int CMDTYPE_SYS = 1;

	/**
	 * Return codes of verifyName and verifyCmdStr; a non-zero value names which field clashed with
	 * another row.
	 */
	public static final int VERIFY_OK = 0;
	public static final int PHONECOMMAND_DUPLICATE_ALIAS = 2;
	public static final int PHONECOMMAND_DUPLICATE_CMDSTR = 3;
	
	/**
	 * Drawable resource ids, as opposed to the pic column, which stores drawable names as text.
	 */
	static final int TYPE_BF_ICON = R.drawable.arm;

	static final int TYPE_CF_ICON = R.drawable.disarm;

	static final int TYPE_HOME_BF_ICON = R.drawable.homearm;

	static final int TYPE_CALL_ICON = R.drawable.call;

	static final int TYPE_ADD_ICON = R.drawable.add;

	/**
	 * Command strings stored in the cmdStr column; getPhoneCommand4Cmd finds a row by an exact
	 * match on one of them.
	 */
	public final static String CMD_CALL = "CALL";

	public final static String CMD_BF = "BF";

	public final static String CMD_CF = "CF";

	public final static String CMD_HOMEARM = "HOMEARM";

	public final static String CMD_SOUND_ON = "BUZEN1";

	public final static String CMD_SOUND_OFF = "BUZEN0";

	public static final String CMD_WDISARMTIMER = "WDisarmTimer";

	public static final String CMD_WINPIRARMMODE = "WinPirArmMode";

	public static final String CMD_WINPIRARMTO = "WinPirArmTo";

	public static final String CMD_RFDISARMTIMER = "RfDisarmTimer";

	public static final String CMD_RFAUTOARM = "RfAutoArm";

	public static final String CMD_ARMDISARM_TIME = "_ARMDISARMTIME";

	public static final String CMD_NIGHTSILENT = "_NIGHT_SILENT";

	public static final String CMD_OUTPUTCONTROL = "_OUTPUTCONTROL";

	public static final String CMD_EDITCSNUMBER = "EDITCSNUMBER";

	public static final String CMD_TIMER_ARAM = "TIMER_ARAM";

	public static final String CMD_ALARMCLOCK = "ALARMCLOCK";

	public static final String CMD_RINGSETTINGS = "_RINGSETTINGS";

	public static final String CMD_INNERTEMPERATURE = "TMPC";

	public static final String CMD_AUTOARM = "AUTO_ARM";

	public static final String CMD_ARMPIRNOTIFY = "ArmPirNotify";

	/**
	 * Command of the seeded "bindHost" entry; it equals StringValue.CMD_PASSWORD_ACTIVATE.
	 */
	public static final String CMD_000000 = "000000";

	public static final String CMD_SYNCTIME = "999";
	
	public static final String CMD_IOIS = "IOIS";
	
	public static final String CMD_IOOS = "IOOS";

	public static final String CMD_ADS = "ADS";
	
	public static final String CMD_MDSTATE = "MDSTATE";
	
	public static final String CMD_ETMPC = "ETMPC";
	
	public static final String CMD_EHUMIC = "EHUMIC";
	
	public static final String CMD_CMDLIST = "_CMDLIST";

	public static final String CMD_DAYRP = "DAYRP";

	public static final String CMD_SEPARATE = "#";

	/**
	 * Picture name of the seeded add-command entry that insertDefaultData pins to the end of the
	 * list.
	 */
	public static final String PIC_ADD = "R.drawable.add";

	public static final int VISIBLE_FALSE = 0;

	public static final int VISIBLE_TRUE = 1;



	/**
	 * Set only from a database row; a new object keeps 0, which verifyName and verifyCmdStr then
	 * exclude in their "id <>" test.
	 */
	private int id;

	private String alias;

	private String cmdStr;

	/**
	 * Sort key for getAllPhoneCommands; seeded rows keep 0 except the add entry.
	 */
	private int position;

	/**
	 * Holds a drawable name as text, e.g. "R.drawable.state"; add falls back to "R.drawable.sms"
	 * when it is null.
	 */
	private String pic;

	private int count;

	private String remark;

	private String page;

	private int cmdType;

	/**
	 * New objects start visible, which matches the column default of 1 in create.
	 */
	private int visible = VISIBLE_TRUE;

	/**
	 * Used by the row readers, which then fill every field through the setters.
	 */
	public PhoneCommand() {
		super();
	}

	/**
	 * id, position and count stay 0 here; position and count are set later through setters or read
	 * back from the table.
	 */
	public PhoneCommand(String alias, String remark, String cmdStr,
			int cmdType, String page, String pic, int visible) {
		super();
		this.alias = alias;
		this.remark = remark;
		this.cmdStr = cmdStr;
		this.cmdType = cmdType;
		this.pic = pic;
		this.page = page;
		this.visible = visible;
	}

	/**
	 * The context argument is not used; the entry is marked CMDTYPE_SYS and visible, so its alias
	 * and remark are read as resource names.
	 */
	public PhoneCommand(Context context, String aliasStringId,
			String remarkStringId, String cmdStr, String page, String pic) {
		this(aliasStringId, remarkStringId, cmdStr, CMDTYPE_SYS, page, pic,
				VISIBLE_TRUE);
	}

	public String getAlias() {
		return alias;
	}

	/**
	 * For CMDTYPE_SYS rows, resolves the stored resource name through PlAndroidTool; user rows
	 * return the typed alias unchanged.
	 */
	public String getAlias(Context context) {
		if (cmdType == CMDTYPE_SYS) {
			return PlAndroidTool.getStringResourceByName(context, alias);
		} else {
			return alias;
		}
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getCmdStr() {
		return cmdStr;
	}

	public void setCmdStr(String cmdStr) {
		this.cmdStr = cmdStr;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getRemark() {
		return remark;
	}

	/**
	 * Same rule as getAlias(Context): system rows look up remark as a resource name, user rows
	 * return it as stored.
	 */
	public String getRemark(Context context) {
		if (cmdType == CMDTYPE_SYS) {
			return PlAndroidTool.getStringResourceByName(context, remark);
		} else {
			return remark;
		}
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public int getCmdType() {
		return cmdType;
	}

	public void setCmdType(int cmdType) {
		this.cmdType = cmdType;
	}

	public int getVisible() {
		return visible;
	}

	public void setVisible(int visible) {
		this.visible = visible;
	}

	/**
	 * Does nothing if the table already exists, so the default rows are seeded only on the first
	 * run.
	 */
	public void create(Context context) {
		DatabaseTool dbt = DatabaseTool.getInstance();
		if (!dbt.isTableCreated(TABLENAME)) {
			StringBuffer sqlBuf = new StringBuffer();

			sqlBuf.append("create table ");
			sqlBuf.append(TABLENAME);
			sqlBuf.append(" (");
			// Column defaults here mirror the Java defaults: count 0, cmdType 0 (CMDTYPE_USER) and
			// visible 1 (VISIBLE_TRUE).
			sqlBuf.append(COLUMNNAME_ID + " integer primary key,");
			sqlBuf.append(COLUMNNAME_NAME + " vchar,");
			sqlBuf.append(COLUMNNAME_CMDSTR + " vchar default null,");
			sqlBuf.append(COLUMNNAME_POSITION + " integer identity(1,1),");
			sqlBuf.append(COLUMNNAME_PIC + " vchar not null,");
			sqlBuf.append(COLUMNNAME_COUNT + " integer default 0,");
			sqlBuf.append(COLUMNNAME_REAMRK + " vchar default NULL,");
			sqlBuf.append(COLUMNNAME_PAGE + " vchar default null,");
			sqlBuf.append(COLUMNNAME_CMDTYPE + " integer default 0,");
			sqlBuf.append(COLUMNNAME_VISIBLE + " integer default 1");
			sqlBuf.append(")");

			dbt.execSQL(sqlBuf.toString());

			// Seeding must follow the create statement, since each add inserts into this table.
			insertDefaultData(context);

			DatabaseTool.close();
		}
	}

	/**
	 * 插入默认数据
	 */
	private void insertDefaultData(Context context) {
		// Held only for the last entry, which needs its position set before it is inserted.
		PhoneCommand pc;

		// Every seeded entry is a system command with position 0, so they share the first sort key
		// and only the add entry is placed apart.
		add(new PhoneCommand(context, "R.string.bindHost",
				"R.string.bind_ctt", CMD_000000, null,
				"R.drawable.bind"));

		add(new PhoneCommand(context, "R.string.state",
				"R.string.states_ctt", CMD_DAYRP, null,
				"R.drawable.state"));
		
		add(new PhoneCommand(context, "R.string.inputState",
				"R.string.inputState_ctt", CMD_IOIS, null,
				"R.drawable.state"));
		
		add(new PhoneCommand(context, "R.string.outputState",
				"R.string.outputState_ctt", CMD_IOOS, null,
				"R.drawable.state"));
		
		add(new PhoneCommand(context, "R.string.ainState",
				"R.string.ainState_ctt", CMD_ADS, null,
				"R.drawable.state"));
		
		add(new PhoneCommand(context, "R.string.regState",
				"R.string.regState_ctt", CMD_MDSTATE, null,
				"R.drawable.state"));
		
		
		add(new PhoneCommand(context, "R.string.etempState",
				"R.string.etempState_ctt", CMD_ETMPC, null,
				"R.drawable.state"));
		
		add(new PhoneCommand(context, "R.string.ehumiState",
				"R.string.ehumiState_ctt", CMD_EHUMIC, null,
				"R.drawable.state"));
		
		// This entry takes its command and icon from StringValue constants instead of the local
		// CMD_ fields.
		add(new PhoneCommand(context, "R.string.wSensorState",
				"R.string.wSensorState_ctt", StringValue.CMD_WSENSORSTATE, null,
				StringValue.ICON_USERSMS));
		
		// Entries with a page store an activity class name there; entries with a null page have
		// none.
		add(new PhoneCommand(context, "R.string.editCsNumber",
				"R.string.editCsNumber_ctt", CMD_EDITCSNUMBER,
				ControlNumberActivity.class.getName(), "R.drawable.csedit"));

		add(new PhoneCommand(context, "R.string.timeSyn",
				"R.string.timeSyn_ctt", CMD_SYNCTIME, null,
				"R.drawable.synctime"));

		add(new PhoneCommand(context, "R.string.outputControl",
				"R.string.outputControl_ctt", CMD_OUTPUTCONTROL,
				OutputControlActivity.class.getName(),
				"R.drawable.outputcontrol"));

		add(new PhoneCommand(context, "R.string.armSchedule",
				"R.string.armShedule_ctt", CMD_TIMER_ARAM,
				ArmTimerActivity.class.getName(), "R.drawable.armtimmer"));

		add(new PhoneCommand(context, "R.string.armDisarmTime",
				"R.string.armDisarmTime_ctt", CMD_ARMDISARM_TIME,
				ArmDisarmTSActivity.class.getName(), "R.drawable.armdelay"));

		add(new PhoneCommand(context, "R.string.clock", "R.string.clock_ctt",
				CMD_ALARMCLOCK, AlarmClockActivity.class.getName(),
				"R.drawable.clock"));

		add(new PhoneCommand(context, "R.string.ringMode",
				"R.string.ringMode_ctt", CMD_RINGSETTINGS,
				RingSettingsActivity.class.getName(), "R.drawable.ringset"));

		add(new PhoneCommand(context, "R.string.autoArm",
				"R.string.autoArm_ctt", CMD_AUTOARM,
				AutoArmActivity.class.getName(), "R.drawable.arm"));

		add(new PhoneCommand(context, "R.string.nightSilent",
				"R.string.nightSilent_ctt", CMD_NIGHTSILENT,
				NightSilentActivity.class.getName(), "R.drawable.sound"));

		add(new PhoneCommand(context, "R.string.innerTemperature",
				"R.string.innerTemperature_ctt", CMD_INNERTEMPERATURE, null,
				"R.drawable.temperature"));

		add(new PhoneCommand(context, "R.string.cmdList",
				"R.string.cmdList_ctt", CMD_CMDLIST,
				CmdListActivity.class.getName(), "R.drawable.menu"));

		// Empty cmdStr and PIC_ADD mark the entry that opens AddCommandActivity.
		pc = new PhoneCommand(context, "R.string.nothing", "R.string.nothing",
				"", AddCommandActivity.class.getName(), PIC_ADD);
		// Integer.MAX_VALUE is the largest int, so "order by position" puts this row after every
		// row whose position is smaller.
		pc.setPosition(Integer.MAX_VALUE);
		add(pc);
	}

	/**
	 * Inserts this object through add(PhoneCommand).
	 */
	public void add() {
		add(this);
	}

	/**
	 * id and count are not written; count takes its column default of 0, so the count field of pc
	 * is ignored on insert.
	 */
	public void add(PhoneCommand pc) {
		String[] columns = { //
		COLUMNNAME_NAME, //
				COLUMNNAME_CMDSTR, //
				COLUMNNAME_POSITION, //
				COLUMNNAME_PIC, //
				COLUMNNAME_REAMRK, //
				COLUMNNAME_PAGE, //
				COLUMNNAME_CMDTYPE, //
				COLUMNNAME_VISIBLE //
		};

		// Sets the fallback on the passed object itself, so the caller's instance also shows
		// "R.drawable.sms" afterwards.
		if (pc.pic == null) {
			pc.pic = "R.drawable.sms";
		}

		// Must keep the same order as columns, since the two arrays are paired by index.
		String[] values = { //
		pc.alias, //
				pc.cmdStr, //
				Integer.toString(pc.position), //
				pc.pic, //
				pc.remark, //
				pc.page, //
				Integer.toString(pc.cmdType), //
				Integer.toString(pc.visible) };

		DatabaseTool.getInstance().add(TABLENAME, columns, values);

		DatabaseTool.close();
	}

	/**
	 * 转义SQL字符串字面量中的单引号
	 */
	private static String escapeSql(String value) {
		// Doubles each single quote so the value can sit inside a quoted SQL literal, e.g. it's
		// becomes it''s. A null value becomes the text "null" through String.valueOf.
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * Matches the alias column exactly; for system rows that column holds the resource name, not
	 * the translated text. Returns the first match or null.
	 */
	public PhoneCommand getPhoneCommand4Name(String name) {
		StringBuffer sb = new StringBuffer();

		sb.append("select");
		sb.append(" " + COLUMNNAME_ID);
		sb.append("," + COLUMNNAME_NAME);
		sb.append("," + COLUMNNAME_CMDSTR);
		sb.append("," + COLUMNNAME_POSITION);
		sb.append("," + COLUMNNAME_PIC);
		sb.append("," + COLUMNNAME_COUNT);
		sb.append("," + COLUMNNAME_REAMRK);
		sb.append("," + COLUMNNAME_PAGE);
		sb.append("," + COLUMNNAME_CMDTYPE);
		sb.append("," + COLUMNNAME_VISIBLE);
		sb.append(" from " + TABLENAME);
		sb.append(" where");
		sb.append(" " + COLUMNNAME_NAME + "=\'" + escapeSql(name) + "\'");

		// A count of 1 makes getPhoneCommands build at most one object, even if several rows
		// match.
		PhoneCommand[] pc = getPhoneCommands(sb.toString(), 1);

		if (pc != null && pc.length > 0) {
			return pc[0];
		} else {
			return null;
		}
	}

	/**
	 * Same as getPhoneCommand4Name but keyed on the page column, i.e. the activity class name.
	 */
	public PhoneCommand getPhoneCommand4Page(String page) {
		StringBuffer sb = new StringBuffer();

		sb.append("select");
		sb.append(" " + COLUMNNAME_ID);
		sb.append("," + COLUMNNAME_NAME);
		sb.append("," + COLUMNNAME_CMDSTR);
		sb.append("," + COLUMNNAME_POSITION);
		sb.append("," + COLUMNNAME_PIC);
		sb.append("," + COLUMNNAME_COUNT);
		sb.append("," + COLUMNNAME_REAMRK);
		sb.append("," + COLUMNNAME_PAGE);
		sb.append("," + COLUMNNAME_CMDTYPE);
		sb.append("," + COLUMNNAME_VISIBLE);
		sb.append(" from " + TABLENAME);
		sb.append(" where");
		sb.append(" " + COLUMNNAME_PAGE + "=\'" + escapeSql(page) + "\'");

		PhoneCommand[] pc = getPhoneCommands(sb.toString(), 1);

		if (pc != null && pc.length > 0) {
			return pc[0];
		} else {
			return null;
		}
	}

	/**
	 * Same as getPhoneCommand4Name but keyed on cmdStr.
	 */
	public PhoneCommand getPhoneCommand4Cmd(String cmdStr) {
		StringBuffer sb = new StringBuffer();

		sb.append("select");
		sb.append(" " + COLUMNNAME_ID);
		sb.append("," + COLUMNNAME_NAME);
		sb.append("," + COLUMNNAME_CMDSTR);
		sb.append("," + COLUMNNAME_POSITION);
		sb.append("," + COLUMNNAME_PIC);
		sb.append("," + COLUMNNAME_COUNT);
		sb.append("," + COLUMNNAME_REAMRK);
		sb.append("," + COLUMNNAME_PAGE);
		sb.append("," + COLUMNNAME_CMDTYPE);
		sb.append("," + COLUMNNAME_VISIBLE);
		sb.append(" from " + TABLENAME);
		sb.append(" where");
		sb.append(" " + COLUMNNAME_CMDSTR + "=\'" + escapeSql(cmdStr) + "\'");

		PhoneCommand[] pc = getPhoneCommands(sb.toString(), 1);

		if (pc != null && pc.length > 0) {
			return pc[0];
		} else {
			return null;
		}
	}

	/**
	 * Runs any select and converts up to count rows; -1 means no limit. Returns null when
	 * DatabaseTool yields no list, and an empty array when the list is empty.
	 */
	public PhoneCommand[] getPhoneCommands(String sql, int count) {

		PhoneCommand[] result = null;
		List<HashMap<String, String>> list = DatabaseTool.getInstance()
				.getDatas(sql);
		if (list != null) {
			int size = list.size();
			// With 5 rows, a count of 2 gives size 2; a count of -1 or 7 leaves size at 5.
			if ((count != -1) && (count < size)) {
				size = count;
			}
			result = new PhoneCommand[size];
			for (int i = 0; i < size; i++) {
				result[i] = new PhoneCommand();
				// id, position, count, cmdType and visible must be present and numeric in every
				// row map, or Integer.parseInt throws NumberFormatException. The select must
				// therefore return all of these columns under these names.
				result[i].setId(Integer.parseInt(list.get(i).get(COLUMNNAME_ID)));
				result[i].setAlias(list.get(i).get(COLUMNNAME_NAME));
				result[i].setCmdStr(list.get(i).get(COLUMNNAME_CMDSTR));
				result[i].setPosition(Integer.parseInt(list.get(i).get(
						COLUMNNAME_POSITION)));
				result[i].setPic(list.get(i).get(COLUMNNAME_PIC));
				result[i].setCount(Integer.parseInt(list.get(i)
						.get(COLUMNNAME_COUNT)));
				result[i].setRemark(list.get(i).get(COLUMNNAME_REAMRK));
				result[i].setPage(list.get(i).get(COLUMNNAME_PAGE));
				result[i].setCmdType(Integer.parseInt(list.get(i).get(
						COLUMNNAME_CMDTYPE)));
				result[i].setVisible(Integer.parseInt(list.get(i).get(
						COLUMNNAME_VISIBLE)));
			}

		}

		// Runs on every path, including when no list came back.
		DatabaseTool.close();

		return result;
	}

	/**
	 * Reads every row, hidden ones included, ordered by position. Returns null when the query
	 * gives no list, otherwise a list that may be empty.
	 */
	public List<PhoneCommand> getAllPhoneCommands() {

		List<PhoneCommand> result = null;

		StringBuffer sb = new StringBuffer();

		sb.append("select * from ");
		sb.append(TABLENAME);
		sb.append(" order by ");
		sb.append(COLUMNNAME_POSITION);

		List<HashMap<String, String>> list = DatabaseTool.getInstance()
				.getDatas(sb.toString());

		if (list != null) {
			int size = list.size();
			result = new ArrayList<PhoneCommand>();

			for (int i = 0; i < size; i++) {
				PhoneCommand pc = new PhoneCommand();
				pc.setId(Integer.parseInt(list.get(i).get(COLUMNNAME_ID)));
				pc.setAlias(list.get(i).get(COLUMNNAME_NAME));
				pc.setCmdStr(list.get(i).get(COLUMNNAME_CMDSTR));
				pc.setPosition(Integer.parseInt(list.get(i).get(
						COLUMNNAME_POSITION)));
				pc.setPic(list.get(i).get(COLUMNNAME_PIC));
				pc.setCount(Integer.parseInt(list.get(i).get(COLUMNNAME_COUNT)));
				pc.setRemark(list.get(i).get(COLUMNNAME_REAMRK));
				pc.setPage(list.get(i).get(COLUMNNAME_PAGE));
				pc.setCmdType(Integer.parseInt(list.get(i).get(
						COLUMNNAME_CMDTYPE)));
				pc.setVisible(Integer.parseInt(list.get(i).get(
						COLUMNNAME_VISIBLE)));
				result.add(pc);
			}
		}

		DatabaseTool.close();
		return result;
	}

	/**
	 * Deletes by id, so this works only on an object read from the table; the result comes
	 * straight from DatabaseTool.delById.
	 */
	public int delete() {
		int result = DatabaseTool.getInstance().delById(TABLENAME,
				Integer.toString(id));

		DatabaseTool.close();

		return result;
	}

	/**
	 * Unlike add, this writes count as well, so it persists the object's current usage count.
	 */
	public int update() {

		String[] columns = { //
		COLUMNNAME_NAME, //
				COLUMNNAME_CMDSTR, //
				COLUMNNAME_POSITION, //
				COLUMNNAME_PIC, //
				COLUMNNAME_COUNT, //
				COLUMNNAME_REAMRK, //
				COLUMNNAME_PAGE, //
				COLUMNNAME_CMDTYPE, //
				COLUMNNAME_VISIBLE //
		};

		String[] values = { //
		alias, //
				cmdStr, //
				Integer.toString(position), //
				pic, //
				Integer.toString(count), //
				remark, //
				page, //
				Integer.toString(cmdType), //
				Integer.toString(visible) };

		int result = DatabaseTool.getInstance().updateById(TABLENAME, columns,
				values, Integer.toString(id));

		DatabaseTool.close();

		return result;
	}

	/**
	 * Dials the alarm host number held in SysData; it does not use any PhoneCommand row.
	 */
	public static void call(Context context) {
		PlAndroidTool.call(context, SysData.getAlarmHost().getHostNumber());
	}

	/**
	 * 检查名称是否已存在
	 */
	public int verifyName() {
		// Counts rows that share this alias but have a different id, so an existing record being
		// edited does not clash with itself.
		boolean exists;
		StringBuffer sb = new StringBuffer();
		sb.append("select count(");
		sb.append(COLUMNNAME_NAME);
		sb.append(") from ");
		sb.append(TABLENAME);
		sb.append(" where ");
		sb.append(COLUMNNAME_NAME);
		sb.append("=\'" + escapeSql(alias) + "\'");
		// Leaves out this object's own row; a new object has id 0, so no stored row is excluded
		// for it.
		sb.append(" and " + COLUMNNAME_ID + "<>");
		sb.append(id);

		exists = DatabaseTool.getInstance().haveData(sb.toString());

		DatabaseTool.close();

		if (exists)
			return PHONECOMMAND_DUPLICATE_ALIAS;
		else
			return VERIFY_OK;
	}

	/**
	 * 检查指令串是否已存在
	 */
	public int verifyCmdStr() {
		// Same check as verifyName, applied to cmdStr; the escaped command is compared exactly.
		boolean exists;
		StringBuffer sb = new StringBuffer();
		sb.append("select count(");
		sb.append(COLUMNNAME_CMDSTR);
		sb.append(") from ");
		sb.append(TABLENAME);
		sb.append(" where ");
		sb.append(COLUMNNAME_CMDSTR);
		sb.append("=\'" + escapeSql(cmdStr) + "\'");
		sb.append(" and " + COLUMNNAME_ID + "<>");
		sb.append(id);

		exists = DatabaseTool.getInstance().haveData(sb.toString());

		DatabaseTool.close();

		if (exists)
			return PHONECOMMAND_DUPLICATE_CMDSTR;
		else
			return VERIFY_OK;
	}
}
