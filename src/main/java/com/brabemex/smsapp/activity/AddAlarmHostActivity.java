/*
 * Shows a form for adding an alarm host: a number field that suggests "number(name)" entries from
 * the phone's contacts, a name field, and a device-type spinner filled with class names. onCreate
 * runs initView before initData, because initData uses the views that initView looks up. On
 * confirm, addAlarmHost trims and checks the input and shows a toast for an empty number or a
 * duplicate name or number. Otherwise it stores the host, makes the stored record the current host
 * in SysData and returns to AlarmHostActivity.
 */
package com.brabemex.smsapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.brabemex.smsapp.R;
import com.brabemex.smsapp.bean.AlarmHost;
import com.brabemex.smsapp.bean.AppTypeManager;
import com.brabemex.smsapp.bean.SysData;
import com.brabemex.smsapp.bean.devicetype.CWT1002;
import com.pl.android.PlAndroidTool;
import com.pl.android.PlSpinner;

import java.util.ArrayList;
import java.util.List;

public class AddAlarmHostActivity extends Activity {
    /**
     * Suggestion strings of the form "number(name)". getAutoNumbersTip assigns this array, and
     * initData then assigns the same array again.
     */
    private String[] autoTips;
    private AutoCompleteTextView hostNumberACT;
    private PlSpinner deviceTypeSpinner;
    private EditText hostNameET;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.alarmhost_edit);
        initView();
        // Order matters: initData attaches the adapter and click listener to hostNumberACT and
        // reads hostNameET, and both stay null until initView has looked them up.
        initData();
    }

    private void initData() {
        autoTips = getAutoNumbersTip();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.auto_list_item, autoTips);
        hostNumberACT.setAdapter(adapter);
        hostNumberACT.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                // A picked suggestion like "5551234(Office)" puts "5551234" in the number field.
                // It puts "Office" in the name field only while that field is empty, so a typed
                // name is kept. The name is in the last brackets: a number may have its own.
                String item = parent.getItemAtPosition(position).toString();
                // A suggestion with no "(" changes nothing here, so the field keeps the text the
                // view filled in, and only the keyboard is hidden.
                if (item.indexOf("(") != -1) {
                    int s = item.lastIndexOf("(");
                    int e = item.lastIndexOf(")");
                    // Because the last "(" is used, "555(1)234(Office)" gives s = 9, and the
                    // number field gets "555(1)234".
                    hostNumberACT.setText(item.subSequence(0, s));
                    if ("".equals(hostNameET.getText().toString())) {
                        hostNameET.setText(item.substring(s + 1, e));
                    }
                }
                PlAndroidTool.hidenKeyboard(AddAlarmHostActivity.this, hostNumberACT.getWindowToken());
            }
        });
        initDeviceType();
    }

    private void initDeviceType() {
        // The spinner is looked up here rather than in initView, so deviceTypeSpinner is only set
        // once initData has run.
        deviceTypeSpinner = (PlSpinner) findViewById(R.id.deviceTypes);
        deviceTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                TextView tv = (TextView) view;
                // Context.getColor(int) only exists from API 23, so older versions keep the
                // layout's own colours for the selected item.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    tv.setTextColor(AddAlarmHostActivity.this.getColor(R.color.noBgTextColor));
                    tv.setBackgroundColor(AddAlarmHostActivity.this.getColor(R.color.bgTextColor));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        try {
            // The package name of CWT1002 is passed to PlAndroidTool.getClassNames, and the names
            // it returns become the spinner entries. The app's own type is then preselected by
            // name.
            String pkgName = CWT1002.class.getPackage().getName();
            String[] deviceTypes = PlAndroidTool.getClassNames(this, pkgName, true);
            ArrayAdapter<String> deviceTypeAdapter = new ArrayAdapter<String>(this, R.layout.myspinner, deviceTypes);
            deviceTypeSpinner.setAdapter(deviceTypeAdapter);
            deviceTypeSpinner.setSelectItem(AppTypeManager.getAppType());
        } catch (Exception e) {
            PlAndroidTool.displayToast(this, e.getLocalizedMessage());
        }
    }

    /**
     * Returns one entry per phone row in cursor order, or an empty array when the query returns a
     * null cursor.
     */
    private String[] getAutoNumbersTip() { // 得到手机通讯录联系人信息
        String[] PHONES_PROJECTION = new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME };
        ContentResolver resolver = getContentResolver();
        Cursor phoneCursor =
                resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);
        List<String> tipList = new ArrayList<String>();
        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {
                // 得到手机号码
                String phoneNumber = phoneCursor.getString(0).replaceAll(" ", "");
                if (!"".equals(phoneNumber)) {
                    // 得到联系人名称
                    String contactName = phoneCursor.getString(1).trim();
                    tipList.add(phoneNumber + "(" + contactName + ")");
                }
            }
            phoneCursor.close();
        }
        // The array is sized to the list, so toArray fills and returns this same array.
        autoTips = new String[tipList.size()];
        return tipList.toArray(autoTips);
    }

    private void initView() {
        LinearLayout deviceTypeRow = (LinearLayout) findViewById(R.id.alarmhost_deviceTypeL);
        // Hiding the row does not remove the spinner, so addAlarmHost still reads its selection.
        deviceTypeRow.setVisibility(AppTypeManager.isVisible() ? View.VISIBLE : View.GONE);
        hostNumberACT = (AutoCompleteTextView) findViewById(R.id.hostNumber);
        hostNameET = (EditText) findViewById(R.id.hostName);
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
        // Back, cancel and a successful confirm all lead to AlarmHostActivity.
        MyActivityManager.startActivity(AlarmHostActivity.class, true);
    }

    public void confirm(View v) {
        if (addAlarmHost()) {
            onBackPressed();
        }
    }

    public boolean addAlarmHost() {
        // Both values are trimmed, so input made only of whitespace counts as empty.
        String hostName = ((EditText) findViewById(R.id.hostName)).getText().toString().trim();
        String hostNumber = ((EditText) findViewById(R.id.hostNumber)).getText().toString().trim();
        if (hostNumber.isEmpty()) {
            PlAndroidTool.displayToast(this, getString(R.string.hostNumberIsEmpty));
            return false;
        }
        if (hostName.isEmpty()) {
            // With the name left empty, number "5551234" is saved under the name "5551234".
            hostName = hostNumber;
        }
        AlarmHost ah = new AlarmHost();
        ah.setHostName(hostName);
        ah.setHostNumber(hostNumber);
        // The selected class name is saved as the device type; loginHost later passes it to
        // CWTRTU.getRTU. With no device types loaded, the app's own type is saved.
        Object deviceType = ((Spinner) findViewById(R.id.deviceTypes)).getSelectedItem();
        ah.setDeviceType(deviceType == null ? AppTypeManager.getAppType() : deviceType.toString());
        // The name is checked before the number, so when both are duplicates only the name toast
        // appears.
        int flag = ah.verifyHostName();
        if (flag == AlarmHost.ALARMHOST_DUPLICATE_NAME) {
            PlAndroidTool.displayToast(this, getString(R.string.hostNameDuplicate));
            return false;
        }
        flag = ah.verifyHostNumber();
        if (flag == AlarmHost.ALARMHOST_DUPLICATE_NUMBER) {
            PlAndroidTool.displayToast(this, getString(R.string.hostNumberDuplicate));
            return false;
        }
        ah.add();
        // The host is read back by number rather than using ah, so SysData holds the record as
        // stored.
        SysData.setAlarmHost(AlarmHost.getAlarmHostByNumber(ah.getHostNumber()));
        return true;
    }
}
