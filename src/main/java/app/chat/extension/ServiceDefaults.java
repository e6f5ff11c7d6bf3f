/*
 * Fallback implementations of ITUIService calls that ignore their arguments and return null; the
 * callback passed in is never called.
 */
package app.chat.extension;

import com.tencent.qcloud.tuicore.interfaces.ITUIService;
import com.tencent.qcloud.tuicore.interfaces.TUIServiceCallback;

import java.util.Map;

public final class ServiceDefaults {

   public static Object callService(ITUIService instance, String method, Map param) {
      return null;
   }

   public static Object callServiceWithCallback(ITUIService instance, String method, Map param,
         TUIServiceCallback callback) {
      return null;
   }
}
