/*
 * Thin wrapper over ContextCompat.checkSelfPermission that returns its granted or denied int
 * unchanged for the given context and permission.
 */
package permission;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * 运行时权限检查
 */
public class PermissionUtils {

    /**
     * @return PackageManager.PERMISSION_GRANTED 或 PackageManager.PERMISSION_DENIED
     */
    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
