/*
 * Turns JSON text from the server and from WeChat into beans. The object parsers go through toJson
 * and read fields with opt methods, so they never throw: a missing key gives an empty string or 0.
 * parseCzjlInfoList reads an array instead and signals failure with null.
 */
package com.garrilix.yundong.Utils;

import com.garrilix.yundong.Bean.CzjlInfo;
import com.garrilix.yundong.Bean.LoginInfo;
import com.garrilix.yundong.Bean.ReqThirdPart;
import com.garrilix.yundong.Bean.ResponseInfo;
import com.garrilix.yundong.Bean.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** 解析服务器与微信返回的 JSON；解析不了的字段为空串 */
public class DataParseComm {

    /**
     * Catches every failure, null input included, so callers always get an object to read from.
     */
    private static JSONObject toJson(String json) {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public static ResponseInfo parseResponseInfo(String json) {
        JSONObject j = toJson(json);
        // Example: a reply whose result is an object with a sid gives result as that object's JSON
        // text, ready for parseSid.
        return new ResponseInfo(j.optInt("status"), j.optString("message"), j.optString("result"));
    }

    public static UserInfo parseUserInfo(String json) {
        JSONObject j = toJson(json);
        return new UserInfo(j.optString("nickname"), j.optString("gold"), j.optString("today_gold"),
                j.optString("step"), j.optString("pic"), j.optString("phone"), j.optString("is_tx"));
    }

    public static LoginInfo parseSid(String json) {
        JSONObject j = toJson(json);
        return new LoginInfo(j.optString("sid"), j.optString("is_new"));
    }

    /** 微信 sns/userinfo 的资料 */
    public static ReqThirdPart ParseReqThirdPartInfo(String json) {
        JSONObject j = toJson(json);
        return new ReqThirdPart(j.optString("nickname"), j.optString("headimgurl"), j.optInt("sex"),
                j.optString("unionid"), j.optString("city"));
    }

    /** 提现记录列表；没有列表时为 null */
    public static List<CzjlInfo> parseCzjlInfoList(String json) {
        try {
            // The text must be a top-level array: an empty array gives an empty list, while
            // anything else throws and the method returns null.
            JSONArray array = new JSONArray(json);
            List<CzjlInfo> list = new ArrayList<CzjlInfo>();
            for (int i = 0; i < array.length(); i++) {
                // getJSONObject throws on an element that is not an object, so one such element
                // makes the whole result null.
                JSONObject j = array.getJSONObject(i);
                list.add(new CzjlInfo(j.optString("cashes"), j.optString("time")));
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }
}
