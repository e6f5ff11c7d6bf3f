/*
 * Holds one parsed API reply: status strings, a total count and either an object or an array
 * payload, with isSuccess and isOk reading the "success" and "code" fields separately.
 */
package api;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * api 响应
 */
public class ApiResponse {
    public int total;
    public String busiCode;
    public String code;
    public String message;
    public String success;
    public JSONObject dataObject;
    public JSONArray dataArray;

    /**
     * Each constructor fills only its own payload field and the other stays null, so callers must
     * use the getter that matches how the reply was parsed.
     */
    public ApiResponse(String busiCode,String code,String message,String success,int total,JSONObject data){
        this.busiCode = busiCode;
        this.code = code;
        this.message = message;
        this.success = success;
        this.total = total;
        this.dataObject = data;
    }

    public ApiResponse(String busiCode,String code,String message,String success,int total,JSONArray data){
        this.busiCode = busiCode;
        this.code = code;
        this.message = message;
        this.success = success;
        this.total = total;
        this.dataArray = data;
    }

    /**
     * 业务码
     */
    public String getBusiCode() {
        return busiCode;
    }

    /**
     * 数据-JSONObject
     */
    public  JSONObject getDataObject(){
        return dataObject;
    }

    /**
     * 数据-JSONArray
     */
    public JSONArray getDataArray(){
        return dataArray;
    }

    /**
     * 接口Message
     */
    public String getMessage() {
        if(TextUtils.isEmpty(message)){
            return "";
        }
        return message;
    }

    /**
     * 结果标识
     */
    public boolean isSuccess(){
        // Case-insensitive match on the string flag: "TRUE" counts, while null or "1" does not.
        return "true".equalsIgnoreCase(success);
    }

    /**
     * 接口状态码-业务上成功
     */
    public boolean isOk(){
        // Only a code equal to "10000" passes; null or any other code gives false.
        if("10000".equalsIgnoreCase(code)){
            return true;
        }
        return false;
    }
}
