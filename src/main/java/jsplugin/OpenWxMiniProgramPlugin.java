/*
 * Opens a WeChat mini program from the plugin parameters. Both entry points read the type, user
 * name and page path, build a WXLaunchMiniProgram request and send it through the shared WeChat
 * API. execute reports the outcome through success or error without returning it, while
 * executeForResult returns that same outcome as a string. Any exception becomes error code 10.
 */
package jsplugin;

import android.content.Context;

import app.share.WeChatShare;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import plugin.JsPlugin;

@Route(path = "/MsJSPlugin/openWxMiniProgram")
public class OpenWxMiniProgramPlugin extends JsPlugin {
    @Override
    public void init(Context context) {

    }

    @Override
    public void execute() throws Exception {
        try {
            // When keys are missing, the type defaults to 0 and the name and path become empty
            // strings, and the request is still sent.
            int miniProgramType = this.params.optInt("miniProgramType",0); //可选打开 开发版，体验版和正式版
            String mUserName = params.optString("miniProgramUserName"); //拉起的小程序的appId
            String mPath = params.optString("miniProgramPath"); //拉起小程序页面路径
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = mUserName; // 填小程序原始id
            req.path = mPath;
            req.miniprogramType = miniProgramType;// 可选打开 开发版，体验版和正式版
            // Success is reported as soon as sendReq returns, whatever boolean it gives back.
            WeChatShare.getInstance().getApi().sendReq(req);
            success(true);
        } catch (Exception e) {
            error("10", "" + e.getMessage());
        }
    }

    @Override
    public String executeForResult() throws Exception {
        try {
            int miniProgramType = this.params.optInt("miniProgramType",0); //可选打开 开发版，体验版和正式版
            String mUserName = params.optString("miniProgramUserName"); //拉起的小程序的appId
            String mPath = params.optString("miniProgramPath"); //拉起小程序页面路径
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = mUserName; // 填小程序原始id
            req.path = mPath;
            req.miniprogramType = miniProgramType;// 可选打开 开发版，体验版和正式版
            WeChatShare.getInstance().getApi().sendReq(req);
            return  success(true);
        } catch (Exception e) {
            return error("10", "" + e.getMessage());
        }
    }
}
