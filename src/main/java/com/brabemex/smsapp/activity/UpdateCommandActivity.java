/*
 * Edit screen for the phone command held in SysData.phoneCommand: it fills the alias and command
 * string from it. On confirm it deletes the command when the alias is empty, and otherwise checks
 * and updates it. Cancel, back and every finished confirm return to CustomActivity.
 */
package com.brabemex.smsapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.brabemex.smsapp.R;
import com.brabemex.smsapp.bean.PhoneCommand;
import com.brabemex.smsapp.bean.SysData;
import com.pl.android.PlAndroidTool;

public class UpdateCommandActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.command_edit);
		initView();
		fillData();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		MyActivityManager.setCurrentActivity( this );
	}

	public void initView(){

		TextView tv = (TextView) findViewById(R.id.title );
		tv.setText( getString(R.string.title_activity_update_command) );
		
		TextView aliasTV = (TextView) findViewById(R.id.commandAliasTV);
		// The alias label gets the emptyIsDelete hint appended, matching the delete branch in
		// confirm.
		aliasTV.setText( aliasTV.getText() + getString(R.string.emptyIsDelete) );
	}
	
	public void fillData(){
		EditText aliasET = (EditText) findViewById(R.id.aliasET);
		EditText cmdStrET = (EditText) findViewById(R.id.cmdStrET);
		aliasET.setText( SysData.phoneCommand.getAlias() );
		cmdStrET.setText( SysData.phoneCommand.getCmdStr() );
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	public void cancel(View view){
		onBackPressed();
	}
	
	@Override
	public void onBackPressed(){
		MyActivityManager.startActivity( CustomActivity.class, true );
	}
	
	public void confirm(View view){
		EditText aliasET = (EditText) findViewById(R.id.aliasET);
		EditText cmdStrET = (EditText) findViewById(R.id.cmdStrET);
		String alias = aliasET.getText().toString().trim();
		String cmdStr = cmdStrET.getText().toString().trim();

		// pc is the shared SysData.phoneCommand itself, not a database copy, so the setters below
		// change it before the checks run.
		PhoneCommand pc = SysData.phoneCommand;
		pc.setId( SysData.phoneCommand.getId() );

		// An empty alias deletes without looking at the command string; a non-empty alias needs a
		// command string.
		if ( alias.isEmpty() ){
			pc.delete();
		} else {
			if ( cmdStr.isEmpty() ){
				PlAndroidTool.displayToast( this,  getString(R.string.cmdStrCannotEmpty) );
				return ;
			}
			pc.setAlias(alias);
			pc.setCmdStr(cmdStr);
			// A duplicate alias or a duplicate command string stops the save with a toast; the
			// alias is checked first.
			if ( pc.verifyName() == PhoneCommand.PHONECOMMAND_DUPLICATE_ALIAS  ){
				PlAndroidTool.displayToast( this,  getString(R.string.phoneCommandDuplicateName) );
				return ;
			}
			if ( pc.verifyCmdStr() == PhoneCommand.PHONECOMMAND_DUPLICATE_CMDSTR ){
				PlAndroidTool.displayToast( this,  getString(R.string.phoneCommandDuplicateCmdStr) );
				return ;
			}
			pc.update();
		}
		onBackPressed();
	}
	
}
