package n7;

import android.util.Base64;

import java.net.URLEncoder;

/**
 * 网页 payload 参数编码：json 字符串 → UTF-8 → Base64（不换行）→ URL 编码，
 * 结果可直接拼在 url 的 payload= 后面，网页端 decodeURIComponent + atob 即可还原
 */
public class PayloadEncoder {

    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            String base64 = Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP);
            return URLEncoder.encode(base64, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
