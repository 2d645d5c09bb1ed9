/* Stand-in for the WeChat SDK (not served by any registry here): the types of requests and answers. */
package com.tencent.mm.sdk.constants;

public final class ConstantsAPI {
	/** The type of a pay request and of its response. */
	public static final int COMMAND_PAY_BY_WX = 5;
}
