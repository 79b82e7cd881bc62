/*
 * Shows a form for a user-defined SMS command made of an alias and a command string, saves it as a
 * PhoneCommand of type CMDTYPE_USER, and returns to CustomActivity after back, cancel or a
 * successful confirm.
 */
package com.brabemex.smsapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.brabemex.smsapp.R;
import com.brabemex.smsapp.bean.PhoneCommand;
import com.pl.android.PlAndroidTool;

public class AddCommandActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.command_edit);
    }

    @Override
    protected void onStart() {
        super.onStart();
        MyActivityManager.setCurrentActivity(this);
    }

    public void cancel(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        MyActivityManager.startActivity(CustomActivity.class, true);
    }

    public void confirm(View v) {
        if (addCommand()) {
            MyActivityManager.startActivity(CustomActivity.class, true);
        }
    }

    public boolean addCommand() {
        String alias = ((EditText) findViewById(R.id.aliasET)).getText().toString().trim();
        String command = ((EditText) findViewById(R.id.cmdStrET)).getText().toString().trim();
        // Input is rejected only when both fields are empty. If one is filled, it is copied into
        // the other: alias "" with command "ARM" is stored as alias "ARM" and command "ARM".
        if (alias.isEmpty() && command.isEmpty()) {
            PlAndroidTool.displayToast(this, getString(R.string.aliasAndCommandIsnntEmpty));
            return false;
        }
        if (alias.isEmpty()) {
            alias = command;
        } else if (command.isEmpty()) {
            command = alias;
        }
        PhoneCommand pc = new PhoneCommand();
        pc.setAlias(alias);
        pc.setCmdStr(command);
        // The picture is stored as the text naming the drawable, not as a resource id.
        pc.setPic("R.drawable.usersms");
        pc.setCmdType(PhoneCommand.CMDTYPE_USER);
        // The command string is checked before the alias, so when both are duplicates only the
        // command toast appears.
        int flag = pc.verifyCmdStr();
        if (flag == PhoneCommand.PHONECOMMAND_DUPLICATE_CMDSTR) {
            PlAndroidTool.displayToast(this, getString(R.string.phoneCommandDuplicateCmdStr));
            return false;
        }
        flag = pc.verifyName();
        if (flag == PhoneCommand.PHONECOMMAND_DUPLICATE_ALIAS) {
            PlAndroidTool.displayToast(this, getString(R.string.phoneCommandDuplicateName));
            return false;
        }
        pc.add();
        return true;
    }
}
