/*
 * Holds one withdrawal record's amount and time as the strings DataParseComm read, fixed at
 * construction.
 */
package com.garrilix.yundong.Bean;

/** 一条提现记录 */
public class CzjlInfo {
    private String cashes;
    private String time;

    public CzjlInfo(String cashes, String time) {
        this.cashes = cashes;
        this.time = time;
    }

    public String getCashes() {
        return cashes;
    }

    public String getTime() {
        return time;
    }
}
