/*
 * Profile and coin figures for the signed-in user, built by DataParseComm.parseUserInfo. Every
 * value, numbers included, is kept as a string and is empty when the reply lacks its key. Being
 * Serializable lets the object go into a Bundle or an Intent extra.
 */
package com.garrilix.yundong.Bean;

import java.io.Serializable;

public class UserInfo implements Serializable {
    private String nickName;
    private String gold;
    private String todayGold;
    private String step;
    /**
     * Read from the reply's pic key; it may be empty.
     */
    private String userIconUrl;
    private String myPhone;
    private String isTx;

    public UserInfo(String nickName, String gold, String todayGold, String step,
                    String userIconUrl, String myPhone, String isTx) {
        this.nickName = nickName;
        this.gold = gold;
        this.todayGold = todayGold;
        this.step = step;
        this.userIconUrl = userIconUrl;
        this.myPhone = myPhone;
        this.isTx = isTx;
    }

    public String getNickName() {
        return nickName;
    }

    public String getGold() {
        return gold;
    }

    public String getTodayGold() {
        return todayGold;
    }

    public String getStep() {
        return step;
    }

    public String getUserIconUrl() {
        return userIconUrl;
    }

    public String getMyPhone() {
        return myPhone;
    }

    /** "1"：已经提现过 */
    public String getIsTx() {
        return isTx;
    }
}
