// Stand-in for RxPermissions 0.10+ (tbruyelle, not served here): only the members this app calls.
package com.tbruyelle.rxpermissions2;

/** The outcome of asking for one permission. */
public class Permission {
    public final String name;
    public final boolean granted;
    /** Denied, but the system would still show its dialog next time ("never ask again" not chosen). */
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted) {
        this(name, granted, false);
    }

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }

    @Override
    public String toString() {
        return "Permission{name='" + name + "', granted=" + granted
                + ", shouldShowRequestPermissionRationale=" + shouldShowRequestPermissionRationale + '}';
    }
}
