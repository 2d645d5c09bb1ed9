/* Stand-in for the WeChat SDK (not served by any registry here): a request to WeChat. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
