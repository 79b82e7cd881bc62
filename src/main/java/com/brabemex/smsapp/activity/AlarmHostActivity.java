/*
 * Lists the stored alarm hosts and handles add, edit, delete and login from the list item views,
 * which carry the host id in their content description and the list position in their tag. onStart
 * reloads the list every time the screen becomes visible, so changes made on other screens show up
 * on return. Login makes the tapped host, and an RTU for its device type, current in SysData. A
 * CWT1002 host whose count is 0 first gets a confirm dialog for a "000000" bind SMS. Back calls
 * PlAndroidTool.goHome instead of finishing.
 */
package com.brabemex.smsapp.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brabemex.smsapp.R;
import com.brabemex.smsapp.android.AlarmHostListAdapter;
import com.brabemex.smsapp.bean.AlarmHost;
import com.brabemex.smsapp.bean.AppTypeManager;
import com.brabemex.smsapp.bean.CWTRTU;
import com.brabemex.smsapp.bean.MySmsMessage;
import com.brabemex.smsapp.bean.SysData;
import com.brabemex.smsapp.bean.devicetype.CWT1002;
import com.pl.android.PlAndroidDialog;
import com.pl.android.PlAndroidTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AlarmHostActivity extends Activity {
    private List<AlarmHost> list;
    private AlarmHostListAdapter adapter;
    private long lastBackKeyPressTime = -1;
    /**
     * Links the permission request in requestMyPermissions to its result in
     * onRequestPermissionsResult.
     */
    private final int REQUEST_CODE = 1;

    @SuppressLint("HandlerLeak")
    private Handler exitAppHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                exitApp();
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler bindHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == PlAndroidDialog.POSITIVEFLAG) {
                Map<String, Object> map = (Map<String, Object>) msg.obj;
                MySmsMessage sms = (MySmsMessage) map.get("sms");
                MySmsMessage.sendSMS(AlarmHostActivity.this, sms.getPhoneNumber(), sms.getBody(),
                        SysData.isDisplaySms());
            }
            loginToHost();
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler deleteHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == PlAndroidDialog.POSITIVEFLAG) {
                int id = ((Integer) msg.obj).intValue();
                delete(id);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.alarmhost);
        // The stored "alarmHostNumber" key is cleared every time this activity is created.
        SysData.getKeyValue().deleteKeyValue("alarmHostNumber");
        initView();
        requestMyPermissions();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestMyPermissions() {
        String[] neededPermissions = new String[] {Manifest.permission.SEND_SMS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CONTACTS};
        List<String> permissions = new ArrayList<String>();
        for (int i = 0; i < neededPermissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, neededPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(neededPermissions[i]);
            }
        }
        if (!permissions.isEmpty()) {
            ActivityCompat.requestPermissions(this, neededPermissions, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE: {
                // break stops at the first refusal, so at most one toast appears however many
                // permissions were refused.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        PlAndroidTool.displayToast(this, getString(R.string.refusedTip));
                        break;
                    }
                }
            }
                break;
            default:
                break;
        }
    }

    private void initView() {
        LinearLayout banner = (LinearLayout) findViewById(R.id.alarmhost_banner);
        banner.setBackgroundResource(AppTypeManager.getBannerId());
    }

    @Override
    protected void onStart() {
        super.onStart();
        MyActivityManager.setCurrentActivity(this);
        // The list and a new adapter are built again on every onStart.
        initAlarmHostList();
    }

    @Override
    public void onBackPressed() {
        PlAndroidTool.goHome(this);
    }

    private void exitApp() {
        PlAndroidTool.goHome(this);
        MyActivityManager.finishCurrent(true);
    }

    private void initAlarmHostList() {
        list = AlarmHost.getAllAlarmHosts();
        ListView listView = (ListView) findViewById(R.id.alarmHostListView);
        adapter = new AlarmHostListAdapter(this, list);
        listView.setAdapter(adapter);
    }

    private void loginToHost() {
        // loginHost offers the bind prompt only while getCount() is 0, and countPlus1 is called on
        // every login.
        SysData.getAlarmHost().countPlus1();
        MyActivityManager.startActivity(CustomActivity.class, true);
    }

    public void toAddAlarmHostActivity(View view) {
        MyActivityManager.startActivity(AddAlarmHostActivity.class, true);
    }

    public void delete(View v) {
        // The content description holds the host id as text. Integer.parseInt throws if it is not
        // numeric.
        int id = Integer.parseInt((String) v.getContentDescription());
        PlAndroidDialog dialog = new PlAndroidDialog(this);
        dialog.setHandler(deleteHandler).setMsgObj(Integer.valueOf(id));
        dialog.setCustomId(R.layout.alertdialog_layout, R.id.alertTitle, R.id.alertText, R.id.alertNegativeBtn,
                R.id.alertPositiveBtn);
        dialog.show(getString(R.string.delete), null, getString(R.string.confirm), getString(R.string.cancel));
    }

    public void loginHost(View v) {
        // The tag is a position in list as loaded by the last initAlarmHostList, not a host id.
        int postion = ((Integer) ((TextView) v).getTag()).intValue();
        SysData.setAlarmHost(list.get(postion));
        // The RTU is chosen from the stored device-type string, which is the class name saved from
        // AddAlarmHostActivity's spinner.
        SysData.setRtu(CWTRTU.getRTU(SysData.getAlarmHost().getDeviceType()));
        if ((SysData.getAlarmHost().getCount() == 0)
                && CWT1002.class.getSimpleName().equals(SysData.getAlarmHost().getDeviceType())) {
            String title = "000000";
            String msgStr = getString(R.string.bind_ctt);
            boolean isSendSmsBySysApp = SysData.isSendSmsBySysApp();
            // The in-app sending flag is forced off only around the sendSMSForConfirm call and
            // restored as soon as that call returns.
            SysData.setSendSmsBySysApp(false);
            MySmsMessage.sendSMSForConfirm(this, SysData.getAlarmHost().getHostNumber(), title, msgStr,
                    bindHandler);
            SysData.setSendSmsBySysApp(isSendSmsBySysApp);
        } else {
            loginToHost();
        }
    }

    public void delete(int id) {
        // The host is removed from storage first and then from the adapter, both by id.
        AlarmHost.deleteById(id);
        adapter.deleteItem(id);
    }

    public void edit(View v) {
        int id = Integer.parseInt((String) v.getContentDescription());
        edit(id);
    }

    public void edit(int id) {
        // Makes the host loaded by id the current host in SysData, then opens
        // UpdateAlarmHostActivity.
        SysData.setAlarmHost(AlarmHost.getById(id));
        MyActivityManager.startActivity(UpdateAlarmHostActivity.class, true);
    }
}
