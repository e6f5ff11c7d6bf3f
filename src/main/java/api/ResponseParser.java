/*
 * Turns a raw reply string into an ApiResponse, with one method for object payloads and one for
 * array payloads. Both read the same top-level fields, substitute an empty payload when "data" is
 * absent or of the other type, and return a failure response instead of throwing when the text is
 * not JSON. A "401" code also clears the stored user, opens the login screen and shows the
 * message, and the response is still returned to the caller.
 */
package api;

import android.text.TextUtils;

import com.melrolix.wandabrandreader.App;

import util.DialogManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.permission.UserManager;
import route.AppNavigator;

public class ResponseParser {

    public static ApiResponse parseObjectResponse(String content){
        ApiResponse apiResponse = null;
        try {
            JSONObject jsonObject = new JSONObject(content);
            // The opt getters never throw: missing keys give "" for the strings and 0 for total.
            String busiCode = jsonObject.optString("busiCode");
            String code = jsonObject.optString("code");;
            String message = jsonObject.optString("message");
            int total = jsonObject.optInt("total");
            String success = jsonObject.optString("success");
            JSONObject data = jsonObject.optJSONObject("data");
            if(data==null){
                data = new JSONObject();
            }
            apiResponse = new ApiResponse(busiCode,code,message,success,total,data);
            // token失效处理
            if(TextUtils.equals("401",code)){
                UserManager.clear();
                AppNavigator.navigateFromUrl("/login/LoginActivity");
                DialogManager.getInstance().showDialog(App.getInstance(),message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A reply that fails to parse yields success "false" and an empty code, so both
            // isSuccess and isOk return false.
            apiResponse = new ApiResponse("","","接口报文格式错误","false",0,new JSONObject());
        }
        return apiResponse;
    }

    public static ApiResponse parseArrayResponse(String content){
        ApiResponse apiResponse = null;
        try {
            JSONObject jsonObject = new JSONObject(content);
            String busiCode = jsonObject.optString("busiCode");
            String code = jsonObject.optString("code");;
            // The array variant takes its message from the "msg" key, not from "message".
            String message = jsonObject.optString("msg");
            int total = jsonObject.optInt("total");
            String success = jsonObject.optString("success");
            // An object under "data" returns null here and is replaced by an empty array.
            JSONArray data = jsonObject.optJSONArray("data");
            if(data==null){
                data = new JSONArray();
            }
            apiResponse = new ApiResponse(busiCode,code,message,success,total,data);
            // token失效处理
            if(TextUtils.equals("401",code)){
                UserManager.clear();
                AppNavigator.navigateFromUrl("/login/LoginActivity");
                DialogManager.getInstance().showDialog(App.getInstance(),message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // The fallback carries an empty JSONArray, so getDataArray() is never null on this path.
            apiResponse = new ApiResponse("","","接口报文格式错误","false",0,new JSONArray());
        }
        return apiResponse;
    }
}
