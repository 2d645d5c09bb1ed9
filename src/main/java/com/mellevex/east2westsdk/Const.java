/*
 * Shared constants and data types. mIsDebug is a mutable static that Logger reads to decide
 * whether to print.
 */
package com.mellevex.east2westsdk;

public class Const {
	public static boolean mIsDebug = false;

	public static class GameItem {
		public String index;
		public String cpOrderID;
		public String name;
	}

	public static class GameUser {
		public String uid;
		public String uname;
		public String headImg;
	}

	public static class PackageGameItem {
	}

	public enum LoginType {
	}
}
