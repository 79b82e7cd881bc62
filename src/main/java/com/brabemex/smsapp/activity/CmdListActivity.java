/*
 * Shows a two-level drawer menu and a list of SMS commands, both read from an Excel sheet loaded
 * as a class-path resource, and sends a typed SMS to the alarm host. onCreate must run initView,
 * initData, initDrawerMenu and initListView in that order, because initData fills menuList and
 * cmdListAll, which the other two read. Picking a submenu entry filters cmdListAll through
 * getShowCmdList and hands the result to CmdAdapter. The cmdList field and the adapter hold the
 * same list, so the row index stored on a query button can be looked up again in copyToEdit.
 */
package com.brabemex.smsapp.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brabemex.smsapp.R;
import com.brabemex.smsapp.bean.Command;
import com.brabemex.smsapp.bean.MySmsMessage;
import com.brabemex.smsapp.bean.SimpleMenu;
import com.brabemex.smsapp.bean.SysData;
import com.pl.android.PlAndroidTool;
import com.pl.data.PlExcelTool;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CmdListActivity extends Activity {
	private final String FILE_CMDLIST="assets/cmdlist.xls";
	private DrawerLayout drawerLayout;
	/**
	 * Flat list in which each level-1 entry is followed directly by its level-2 entries; menuClick
	 * depends on that order to find a top entry's children.
	 */
	private List<SimpleMenu> menuList;
	/**
	 * Raw rows from the second sheet read: columns 0 and 1 are matched against the menu names, and
	 * columns 2, 3 and 7 build a Command.
	 */
	private List<String[]> cmdListAll=null;
	private List<Command> cmdList;
	private ListView cmdListView;
	private EditText smsContentET;
	/**
	 * Kept in a field so that closeInputStream and onBackPressed can close whichever stream is
	 * currently open.
	 */
	private InputStream inputStream=null;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		MyActivityManager.setCurrentActivity(this);
		setContentView(R.layout.cmdlist);
		
		initView();
		initData();
		initDrawerMenu();
		initListView();
	}
	
	private void initView(){
		drawerLayout=(DrawerLayout) findViewById(R.id.cmdlist_drawerlayout);
		smsContentET=(EditText) findViewById(R.id.cmdlist_smsContent_ET);
	}
	public void showMenu(View v){
		showMenu(!drawerLayout.isDrawerOpen(Gravity.LEFT));
	}
	public void showMenu(boolean open){
		if(open==true)
			drawerLayout.openDrawer(Gravity.LEFT);
		else 
			drawerLayout.closeDrawer(Gravity.LEFT);
	}
	
	/**
	 * Builds a new list of the rows whose first two columns equal menu1 and menu2, so ("A","B")
	 * keeps only rows that begin A, B; if either argument is null, no filtering happens and the
	 * previous cmdList, possibly null, is returned.
	 */
	private List<Command> getShowCmdList(String menu1,String menu2){
		if(menu1!=null && menu2!=null){
			cmdList=new ArrayList<Command>();
			for(int i=0;i<cmdListAll.size();i++){
				if(menu1.equals(cmdListAll.get(i)[0]) && menu2.equals(cmdListAll.get(i)[1])){
					Command cmd=new Command(cmdListAll.get(i)[0],cmdListAll.get(i)[1],cmdListAll.get(i)[2],cmdListAll.get(i)[3],cmdListAll.get(i)[7]);
					cmdList.add(cmd);				
				}
			}
		}
		return cmdList;
	}
	
	private void initData(){
		inputStream=this.getClass().getClassLoader().getResourceAsStream(FILE_CMDLIST);
		// Each row gives a top menu name in column 0 and newline-separated submenu names in column
		// 1, so a cell "X\nY" adds the top entry and then level-2 entries X and Y that point to
		// it.
		List<String[]> list=PlExcelTool.readAllLine(inputStream, 2, 0, 2, 1);
		menuList=new ArrayList<SimpleMenu>();
		for(int i=0;i<list.size();i++){
			SimpleMenu menu=new SimpleMenu(1,list.get(i)[0]);
			menuList.add(menu);
			// An empty cell still splits to one empty name, so every top entry gets at least one
			// submenu entry after it.
			String[] subMenuNames=list.get(i)[1].split("\n");
			for(int j=0;j<subMenuNames.length;j++){
				menuList.add(new SimpleMenu(2, subMenuNames[j]).setParentMenu(menu));
			}
		}
		// Close the first stream before the field is replaced, since closeInputStream only closes
		// whatever the field holds. The second stream is closed once it is read.
		closeInputStream();
		inputStream=this.getClass().getClassLoader().getResourceAsStream(FILE_CMDLIST);
		cmdListAll=PlExcelTool.readAllLine(inputStream, 0, 1, 8, 1);
		closeInputStream();
	}
	private void closeInputStream(){
		try {
			if(inputStream!=null)
				inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onBackPressed() {
		closeInputStream();
		MyActivityManager.startActivity(CustomActivity.class, true);
	}
	public void cancel(View view){
		onBackPressed();
	}
	private void initDrawerMenu(){
		ListView menuListView=(ListView) findViewById(R.id.cmdlist_leftMenu);
		MenuAdapter adapter=new MenuAdapter(this, menuList);
		menuListView.setAdapter(adapter);
	}
	
	private void initListView(){
		cmdListView=(ListView) findViewById(R.id.cmdList_listView);
		// Needs at least one sheet row; index 1 is then always the first submenu of the first top
		// menu, so the list opens on that submenu's commands.
		cmdList=getShowCmdList(menuList.get(0).getName(),menuList.get(1).getName());
		CmdAdapter adapter=new CmdAdapter(this, cmdList);
		cmdListView.setAdapter(adapter);
	}
	
	class MenuAdapter extends BaseAdapter{
		private Context context;
		private List<SimpleMenu> dataList;
		MenuAdapter(Context context,List<SimpleMenu> dataList){
			this.context=context;
			this.dataList=dataList;
		}
		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int i) {
			return dataList.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}
		@Override
		public View getView(int i, View view, ViewGroup parent) {
			boolean hiddenFlag=false;
			// Collapsed entries are drawn as a bare View set to GONE so they take no space, while
			// visible ones inflate menu_item.
			hiddenFlag=dataList.get(i).getVisible()==View.GONE?true:false;
			if(hiddenFlag){
				view=new View(context);
				view.clearAnimation();
				view.setVisibility(View.GONE);
			}else{
				view=LayoutInflater.from(context).inflate(R.layout.menu_item,null);
				// The adapter position is stored as the content description so that menuClick can
				// recover which entry was tapped.
				view.setContentDescription(Integer.toString(i));
				TextView item=(TextView) view.findViewById(R.id.menuitem_tv);
				if(dataList.get(i).getMenuLevel()==1){
					item.setText(">\t"+dataList.get(i).getName());
				}else{
					item.setText("\t\t\t\t\t"+dataList.get(i).getName());
				}
				view.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View view) {
						menuClick(view);
					}	
				});
			}
			
			return view;
		}
		private void menuClick(View view){
			int position=Integer.parseInt(view.getContentDescription().toString());
			SimpleMenu menu=dataList.get(position);
			switch(menu.getMenuLevel()){
				case 1:
					int i=position;
					// Walks forward from the tapped top entry until the next level-1 entry; with
					// [A, a1, a2, B], tapping A toggles a1 and a2 and stops at B.
					while(++i<dataList.size() && dataList.get(i).getMenuLevel()!=1){ // toggle visibility of the submenu items
						dataList.get(i).changeMenuVisible();
					}
					notifyDataSetChanged();
					break;
				case 2:  // change cmdlistView
					cmdList=getShowCmdList(menu.getParentMenu().getName(),menu.getName());
					
					((CmdAdapter)cmdListView.getAdapter()).setDataList(cmdList);
					CmdListActivity.this.showMenu(false);
					break;
			}
		}
	}
	class CmdAdapter extends BaseAdapter{
		private List<Command> dataList;
		private Context context;
		CmdAdapter(Context context,List<Command> dataList){
			this.context=context;
			this.dataList=dataList;
		}
		public void setDataList(List<Command> dataList){
			this.dataList=dataList;
			this.notifyDataSetChanged();
		}
		
		
		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int i) {
			return dataList.get(i);
		}

		@Override
		public long getItemId(int i) {
			
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup parent) {
			// Rows whose Command is not visible are drawn as an empty View set to GONE.
			if(!dataList.get(i).isVisible()){
				view=new View(context);
				view.clearAnimation();
				view.setVisibility(View.GONE);
			}
			else{
				view=LayoutInflater.from(context).inflate(R.layout.cmdlist_item,null);
				view.setContentDescription(Integer.toString(i));
				
				TextView cmdFormatTV=(TextView) view.findViewById(R.id.cmdlist_cmd);
				cmdFormatTV.setText(dataList.get(i).getCmdFormat());
				
				TextView cmdInstructionTV=(TextView) view.findViewById(R.id.cmdlist_content);
				cmdInstructionTV.setText(dataList.get(i).getCmdInstruction());
				
				TextView queryCmdTV=(TextView) view.findViewById(R.id.cmdlist_queryCmd);
				queryCmdTV.setText(dataList.get(i).getQueryCmd());
				
				Button queryCmdBtn=(Button) view.findViewById(R.id.cmdlist_queryCmdBtn);
				// The row index on the button is what copyToEdit parses to find the command.
				queryCmdBtn.setContentDescription(Integer.toString(i));
				
				TextView labelTV=(TextView) view.findViewById(R.id.cmdlist_label);
				labelTV.setText(dataList.get(i).getLabel());
				
				view.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View view) {
					}	
				});
			}
			return view;
		}
		
	}

	public void sendSms(View v){
		String smsContent = smsContentET.getText().toString();
		// As in CustomActivity: empty input only shows a hint, and the box is cleared after a send.
		if(smsContent.isEmpty()) {
			PlAndroidTool.displayToast(this, getString(R.string.inputSms));
		}else {
			// The message goes to the number of the current alarm host from SysData, with the
			// confirmSendSms text passed along.
			MySmsMessage.sendSMS(this, SysData.getAlarmHost().getHostNumber(),
					smsContent, getString(R.string.confirmSendSms));
			PlAndroidTool.hidenKeyboard(CmdListActivity.this, smsContentET.getWindowToken());
			smsContentET.setText(null);
		}
	}
	
	public  void copyToEdit(View view){
		// Reads the index stored by CmdAdapter.getView and looks it up in cmdList, which is the
		// list the adapter is currently showing.
		int position=Integer.parseInt(view.getContentDescription().toString());
		Command command=cmdList.get(position);
		smsContentET.setText(command.getQueryCmd());
	}
}
