/*
 * Sets diCount 2 and doCount 3, one each of alarmClockCount, timerArmCount, armDisarmTimeCount and
 * ringSettingCount, and sets autoArm and nightSlient to 1.
 */
package com.brabemex.smsapp.bean.devicetype;

import com.brabemex.smsapp.bean.CWTRTU;

public class CWTW20 extends CWTRTU {
    public CWTW20() {
        diCount = 2;
        doCount = 3;
        alarmClockCount = 1;
        timerArmCount = 1;
        armDisarmTimeCount = 1;
        ringSettingCount = 1;

        autoArm = 1;
        nightSlient = 1;
    }
}
