/*
 * Fallback implementations of ITUIExtension methods that ignore their arguments and return a new
 * empty list, a new empty map, or false from the view check.
 */
package app.chat.extension;

import android.view.View;

import com.tencent.qcloud.tuicore.interfaces.ITUIExtension;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ExtensionDefaults {

   public static List getExtensionList(ITUIExtension instance, String method, Map param) {
      return new ArrayList();
   }

   @Deprecated
   public static Map getExtensionMap(ITUIExtension instance, String method, Map param) {
      return new HashMap();
   }

   public static boolean checkExtensionView(ITUIExtension instance, String method, View parentView,
         Map param) {
      return false;
   }
}
