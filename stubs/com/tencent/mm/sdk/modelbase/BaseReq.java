// Stand-in for WeChat's SDK (not served by any registry): a request sent to the WeChat app.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
