// Stand-in for the cretin auto-update library (MZCretin AutoUpdateProject, not served here): only the members this app calls.
package com.cretin.www.cretinautoupdatelibrary.listener;

/** Hooks of the background download service; this app registers none (its factory returns null). */
public interface ServiceListener {
}
