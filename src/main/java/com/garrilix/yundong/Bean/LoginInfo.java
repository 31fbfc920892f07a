/*
 * Holds the sid and is_new strings from a login reply, as DataParseComm.parseSid read them; there
 * are no setters.
 */
package com.garrilix.yundong.Bean;

public class LoginInfo {
    private String sid;
    private String is_new;

    public LoginInfo(String sid, String is_new) {
        this.sid = sid;
        this.is_new = is_new;
    }

    public String getSid() {
        return sid;
    }

    public String getIs_new() {
        return is_new;
    }
}
