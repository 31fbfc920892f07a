/*
 * Read-only WeChat profile built by DataParseComm.ParseReqThirdPartInfo; missing text fields
 * arrive as empty strings.
 */
package com.garrilix.yundong.Bean;

/** 第三方（微信）用户资料 */
public class ReqThirdPart {
    private String nickName;
    private String avatar;
    /**
     * Comes from the reply's sex field through optInt, so it is 0 when that field is missing or is
     * not a number.
     */
    private int gender;
    private String unionid;
    private String city;

    public ReqThirdPart(String nickName, String avatar, int gender, String unionid, String city) {
        this.nickName = nickName;
        this.avatar = avatar;
        this.gender = gender;
        this.unionid = unionid;
        this.city = city;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getGender() {
        return gender;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getCity() {
        return city;
    }
}
