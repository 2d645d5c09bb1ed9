/*
 * Static Android helpers that read an assets file, the device's ANDROID_ID and the app's channel
 * meta-data, and that send a blocking form POST. getAssets and httpPost share read, which drains a
 * stream into UTF-8 text. Failures come back as values, not exceptions: getAssets returns null,
 * while getCurrentChannel and httpPost return an empty string.
 */
package com.mellevex.east2westsdk;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class Utils {
	/** 渠道名：AndroidManifest.xml 中的 meta-data "channel" */
	private static final String CHANNEL_META_DATA = "channel";

	/** assets 中文件的文本，文件不存在时返回 null */
	public static String getAssets(Context context, String name)
	{
		try (InputStream in = context.getAssets().open(name)) {
			return read(in);
		} catch (IOException e) {
			return null;
		}
	}

	public static String getDeviceId(Context context)
	{
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getCurrentChannel(Context context)
	{
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// A missing meta-data bundle and a missing key both give an empty string, so a caller
			// cannot tell an absent channel from an empty one.
			return info.metaData == null ? "" : info.metaData.getString(CHANNEL_META_DATA, "");
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** 以表单 POST 请求 url，返回应答内容；失败时返回空字符串 */
	public static String httpPost(String url, ContentValues cv)
	{
		if (url == null || url.isEmpty()) return "";
		StringBuilder form = new StringBuilder();
		HttpURLConnection conn = null;
		try {
			// Each key and value is URL-encoded in UTF-8 and joined as key=value pairs by '&'. A
			// null value is sent empty, so a=1 and b=null give a=1&b=. Pair order follows the
			// ContentValues key set.
			for (String key : cv.keySet()) {
				Object value = cv.get(key);
				if (form.length() > 0) form.append('&');
				form.append(URLEncoder.encode(key, "UTF-8")).append('=')
					.append(URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8"));
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			// Ten-second connect and read limits stop a silent server from blocking the caller. A
			// timeout is an IOException, so it also returns an empty string.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(form.toString().getBytes(StandardCharsets.UTF_8));
			}
			// HttpURLConnection throws here for an error status, so error bodies are logged as
			// failures and never returned.
			try (InputStream in = conn.getInputStream()) {
				return read(in);
			}
		} catch (IOException e) {
			Logger.LOGE("httpPost " + url + " failed: " + e, true);
			return "";
		} finally {
			if (conn != null) conn.disconnect();
		}
	}

	private static String read(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
		return out.toString("UTF-8");
	}
}
