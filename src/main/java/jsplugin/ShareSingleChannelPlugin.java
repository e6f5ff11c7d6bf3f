/*
 * Route target for the single-channel share path. Its init and execute overrides are empty.
 */
package jsplugin;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;

import plugin.JsPlugin;

@Route(path = "/MsJSPlugin/shareSingleChannel")
public class ShareSingleChannelPlugin extends JsPlugin {
    @Override
    public void init(Context context) {

    }

    @Override
    public void execute() throws Exception {

    }
}
