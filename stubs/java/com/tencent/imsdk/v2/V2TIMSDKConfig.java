// Stand-in for the Tencent IM SDK (imsdk-plus, not served here; in memory, no network): only the members this app calls.
package com.tencent.imsdk.v2;

/** SDK settings; the in-memory stand-in keeps none. */
public class V2TIMSDKConfig {
}
