// Stand-in for WeChat's SDK (not served by any registry): the WeChat app's answer to a request.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
	public int errCode;
}
