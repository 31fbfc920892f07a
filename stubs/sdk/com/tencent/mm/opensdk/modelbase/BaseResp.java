package com.tencent.mm.opensdk.modelbase;

/** Stand-in for the WeChat SDK's answer: 0 is success, anything else refused or cancelled. */
public class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
    }

    public int errCode;
}
