/*
 * Returns to page script the parameters handed to its fragment. Each entry of fragment.params is
 * copied into a JSONObject and sent back through successWithData. When the fragment holds no map,
 * an empty object is returned.
 */
package event;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;

import plugin.JsPlugin;

import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 获取传递给当前页面的参数
 */
@Route(path = "/MsJSPlugin/navigateParams")
public class NavigateParamsPlugin extends JsPlugin {
    @Override
    public void execute() throws Exception {

        Map<String, Object> paramsMap = fragment.params;
        JSONObject paramsObject = new JSONObject();
        if (paramsMap != null) {
            Set<Map.Entry<String, Object>> entries = paramsMap.entrySet();
            for (Map.Entry<String, Object> entryItem : entries) {
                String key = entryItem.getKey();
                Object value = entryItem.getValue();
                paramsObject.put(key, value);
            }
        }

        this.successWithData(paramsObject);
    }

    @Override
    public void init(Context context) {
    }
}
