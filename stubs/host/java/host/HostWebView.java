// The host's record of a WebView's page: Robolectric's ShadowWebView keeps only the last loadUrl, and the
// app's "javascript:" loads (native-to-page events such as onPageShow) overwrite the page's own URL there.
// This shadow keeps the last page URL apart, for Driver to play the web engine on (robolectric.properties).
package host;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

@Implements(WebView.class)
public class HostWebView extends ShadowWebView {
    private String pageUrl;

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (url != null && !url.startsWith("javascript:")) pageUrl = url;
        super.loadUrl(url, additionalHttpHeaders);
    }

    /** The page URL of {@code web} when this shadow is in use, else Robolectric's last loaded URL. */
    public static String pageOf(WebView web) {
        Object s = org.robolectric.shadow.api.Shadow.extract(web);
        if (s instanceof HostWebView && ((HostWebView) s).pageUrl != null) return ((HostWebView) s).pageUrl;
        String last = org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl();
        return last == null || last.startsWith("javascript:") ? null : last;
    }
}
