// Stand-in for Tencent TUICore (not served here; in memory): only the members this app calls.
package com.tencent.qcloud.tuicore.interfaces;

/** A UI extension provider; the app only passes it around (it calls none of its members). */
public interface ITUIExtension {
}
