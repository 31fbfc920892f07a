/*
 * Read-only envelope of a server reply: status, message and the raw result text.
 */
package com.garrilix.yundong.Bean;

/** 服务器应答：{"status":200,"message":"...","result":{...}} */
public class ResponseInfo {
    private int status;
    private String message;
    /**
     * Kept as text, so a nested object becomes its JSON string, which another DataParseComm method
     * can parse again.
     */
    private String result;

    public ResponseInfo(int status, String message, String result) {
        this.status = status;
        this.message = message;
        this.result = result;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getResult() {
        return result;
    }
}
