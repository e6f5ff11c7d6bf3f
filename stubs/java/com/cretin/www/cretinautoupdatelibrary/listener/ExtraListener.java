// Stand-in for the cretin auto-update library (MZCretin AutoUpdateProject, not served here): only the members this app calls.
package com.cretin.www.cretinautoupdatelibrary.listener;

/** Extra hooks of the update flow; this app registers none (its factory returns null). */
public interface ExtraListener {
}
