// Stand-in for the WeChat SDK's BaseReq, the base type that IWXAPI.sendReq takes.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
