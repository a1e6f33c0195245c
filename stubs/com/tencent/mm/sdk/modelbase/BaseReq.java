// Stand-in for the WeChat SDK, which no registry serves: see WXAPIFactory.
package com.tencent.mm.sdk.modelbase;

/**
 * Unlike the SDK's BaseReq, this has no transaction field and no getType.
 */
public abstract class BaseReq {
}
