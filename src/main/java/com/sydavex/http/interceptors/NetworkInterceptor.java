/*
 * Enforces server-requested rate limits per URL. When a response is HTTP 429, or HTTP 200 with a
 * body ret of "10015", handleRateLimitResponse works out a pause length from the response headers.
 * It then records the end time and message in two static maps keyed by the full URL string,
 * reports a tracking event and returns a synthetic response. Until that end time passes, intercept
 * answers later requests to the same URL from those maps without reaching the network. Because the
 * maps are static and concurrent, every instance and thread shares one limit state.
 */
package com.sydavex.http.interceptors;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ellenia.wp.aerial.Aerial;
import com.google.gson.JsonObject;
import com.sydavex.http.extension.RequestExtensions;
import com.sydavex.util.DevLog;
import com.sydavex.util.XLUtils;
import com.sydavex.util.XlNewKv;
import com.bellarix.sensors.core.XLSensors;

import gnet.android.Interceptor;
import gnet.android.KotlinExtensions;
import gnet.android.RawResponse;
import gnet.android.http.MediaType;
import gnet.android.http.Protocol;
import gnet.android.http.ResponseBody;

import welnolor.HadesCrash;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkInterceptor implements Interceptor {

	/**
	 * Absolute end time in milliseconds on the Aerial.currentTime() clock for each limited URL; a
	 * new limit overwrites the old entry.
	 */
	private static final ConcurrentHashMap<String, Long> flowLimitEndTimes = new ConcurrentHashMap<>();

	/**
	 * Message returned for a limited URL, written together with its end time.
	 */
	private static final ConcurrentHashMap<String, String> flowLimitMessages = new ConcurrentHashMap<>();

	private SharedPreferences driverConfigPrefs;

	public NetworkInterceptor() {
		// One-time migration that copies a legacy "flow_limit_end_time" value into XlNewKv and
		// then sets the flag, so later constructions skip it. A missing or empty old value is not
		// copied, but the flag is still set.
		if(!XlNewKv.INSTANCE.getBooleanCommonFixed("flow_limit_end_time_upgraded")) {
			String oldValue = getPrefString(XLUtils.getContext(), "flow_limit_end_time", null);
			if(!TextUtils.isEmpty(oldValue)) {
				XlNewKv.INSTANCE.putCommon("flow_limit_end_time", oldValue);
			}
			XlNewKv.INSTANCE.putCommon("flow_limit_end_time_upgraded", true);
		}
	}

	@Override
	public RawResponse intercept(Chain chain) throws IOException {
		String url = chain.request().getUrl().url().toString();
		Long endTime = flowLimitEndTimes.get(url);
		long currentTime = Aerial.currentTime();
		long endTimeValue = -1;
		// endTimeValue is assigned only when an end time exists. A request exactly at the end time
		// is still limited; after it, the stored entry is ignored.
		boolean isFlowLimiting = endTime != null && currentTime <= (endTimeValue = endTime);
		
		if (isFlowLimiting) {
			String msg = flowLimitMessages.get(url);
			return buildFlowLimitResponse(chain, url, endTimeValue, currentTime,
					TextUtils.isEmpty(msg) ? "网络错误，请稍后再试" : msg);
		}
		
		// Not limited: the request goes to the network, and its response is checked for a new
		// limit.
		return handleRateLimitResponse(chain, chain.proceed(chain.request()));
	}


	private RawResponse buildFlowLimitResponse(Chain chain, String url, long endTimeValue, long currentTime, String msg) {
		DevLog.INSTANCE.log("NetworkInterceptor", "flowLimit url == " + url);
		
		// Rounds the remaining time down to whole seconds, with a minimum of 1. An end 10,500 ms
		// away gives 10; an end already passed gives 1.
		long remainingSeconds = endTimeValue != -1 ? (endTimeValue - currentTime) / 1000 : 0;
		if (remainingSeconds <= 0) {
			remainingSeconds = 1;
		}
		JsonObject jsonObject = new JsonObject();
		// Same body shape and ret value as the business limit detected in handleRateLimitResponse,
		// sent with status 200.
		jsonObject.addProperty("ret", Integer.valueOf(10015));
		jsonObject.addProperty("msg", TextUtils.isEmpty(msg) ? "系统繁忙，请在" + remainingSeconds + "秒后重试" : msg);
		return new RawResponse.Builder()
				.setCode(200)
				.setProtocol(Protocol.HTTP1_1)
				.setMessage(TextUtils.isEmpty(msg) ? "系统繁忙，请在" + remainingSeconds + "秒后重试" : msg)
				.setBody( ResponseBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString()))
				.setRequest(chain.request())
				.build();
	}

	/**
	 * 处理限流响应
	 * @param chain RequestChain
	 * @param response 原始响应
	 * @return RawResponse
	 */
	private RawResponse handleRateLimitResponse(Chain chain, RawResponse response) {
		// 使用RequestExtensions解析响应
		Map<String, String> responseData = RequestExtensions.INSTANCE.parseResponse(response);
		String retCode = responseData.get("ret");
		String msg = responseData.get("msg");
		
		boolean isHttpRateLimit = response.getCode() == 429;
		boolean isBusinessRateLimit = response.getCode() == 200 && "10015".equals(retCode);

		if (isHttpRateLimit || isBusinessRateLimit) {
			int behaviorCode = isHttpRateLimit ? 429 : 10015;

			// Default pause of 10 s (10,000 ms), used when neither header yields a positive value.
			long duration = TimeUnit.SECONDS.toMillis(10);
			boolean getDurationSucceed = false;

			// 优先使用 RateLimitVersion = 2.0.0 的响应头
			String rateLimitVersion = KotlinExtensions.headerValue(response.getHeaders(), "ll-ratelimitversion");
			if (!TextUtils.isEmpty(rateLimitVersion)) {
				try {
					// 版本号必须 >= 2.0.0 才解析 ll-ratelimitduration
					if (compareVersions(rateLimitVersion, "2.0.0") >= 0) {
						String durationStr = KotlinExtensions.headerValue(response.getHeaders(), "ll-ratelimitduration");
						if (durationStr != null && !TextUtils.isEmpty(durationStr) && TextUtils.isDigitsOnly(durationStr)) {
							long durationValue = Long.parseLong(durationStr);
							if (durationValue > 0) {
								// This header value is used as milliseconds without conversion,
								// unlike Retry-After, which is in seconds. Zero, non-digit or
								// unparsable values fall through to Retry-After.
								duration =  durationValue;
								getDurationSucceed = true;
							}
						}
					}
				} catch (Exception e) {
				}
			}

			if (!getDurationSucceed) {
				try{
					String retrAfter = KotlinExtensions.headerValue(response.getHeaders(), "Retry-After");
					if(retrAfter != null && !TextUtils.isEmpty(retrAfter) && TextUtils.isDigitsOnly(retrAfter)) {
						// Read as whole seconds, so "30" gives 30,000 ms. A non-digit value such
						// as a date leaves the current duration.
						duration = TimeUnit.SECONDS.toMillis(Long.parseLong(retrAfter));
					}
				} catch (Exception e) {
				}
			}
			
			long currentTime = Aerial.currentTime();
			long endTime = currentTime + duration;
			String realMsg = TextUtils.isEmpty(msg) ? "网络错误，请稍后重试" : msg;
			try {
				// Keyed by the URL of the response's request, matching the lookup in intercept.
				String url = response.getRequest().getUrl().url().toString();
				flowLimitEndTimes.put(url, endTime);
				flowLimitMessages.put(url, realMsg);
				
				//上报埋点，触发限流
				trackLimitEvent(url,String.valueOf(duration), String.valueOf(behaviorCode));
				// The original response is replaced by the synthetic one. If recording throws, the
				// exception is reported and the original response is returned below.
				return buildFlowLimitResponse(chain, url, endTime, currentTime, realMsg);
			} catch (Exception e) {
				HadesCrash.postCaughtException(e);
			}
		}
		
		return response;
	}
	
	/**
	 * 比较版本号大小
	 * @param version1 版本号1
	 * @param version2 版本号2
	 * @return 如果version1 > version2 返回1，如果version1 < version2 返回-1，如果相等返回0
	 */
	private int compareVersions(String version1, String version2) {
		try {
			// Blank, dotless or non-numeric input compares as -1, so the caller ignores the
			// duration header. For example, "2.1" against "2.0.0" returns 1 at the second segment,
			// and "2" returns -1.
			if (version1 == null || version2 == null || version1.trim().isEmpty() || version2.trim().isEmpty()) {
				return -1;
			}

			// 如果版本号有空格，先去除空格
			version1 = version1.trim();
			version2 = version2.trim();

			// 如果两个版本号都是 2.0.0，则相等
			if ("2.0.0".equals(version1) && "2.0.0".equals(version2)) {
				return 0;
			}

			// 如果版本号不包含.，则认为格式不对
			if (!version1.contains(".") || !version2.contains(".")) {
				return -1;
			}
			
			// split drops trailing empty strings, so "2.0." becomes two segments and compares
			// equal to "2.0.0".
			String[] v1Parts = version1.split("\\.");
			String[] v2Parts = version2.split("\\.");
			
			int minLength = Math.min(v1Parts.length, v2Parts.length);
			
			for (int i = 0; i < minLength; i++) {
				try {
					if (v1Parts[i] == null || v1Parts[i].trim().isEmpty() || 
					    v2Parts[i] == null || v2Parts[i].trim().isEmpty()) {
						return -1;
					}
					
					v1Parts[i] = v1Parts[i].trim();
					v2Parts[i] = v2Parts[i].trim();
					
					int v1Part = Integer.parseInt(v1Parts[i]);
					int v2Part = Integer.parseInt(v2Parts[i]);
					
					if (v1Part > v2Part) {
						return 1;
					} else if (v1Part < v2Part) {
						return -1;
					}
				} catch (NumberFormatException e) {
					return -1;
				}
			}
			
			if (v1Parts.length > v2Parts.length) {
				// 检查剩余的部分是否都是0
				for (int i = minLength; i < v1Parts.length; i++) {
					try {
						if (v1Parts[i] == null || v1Parts[i].trim().isEmpty()) {
							return -1;
						}
						v1Parts[i] = v1Parts[i].trim();
						if (Integer.parseInt(v1Parts[i]) > 0) {
							return 1;
						}
					} catch (NumberFormatException e) {
						return -1;
					}
				}
				return 0;
			} else if (v1Parts.length < v2Parts.length) {
				// 检查剩余的部分是否都是0
				for (int i = minLength; i < v2Parts.length; i++) {
					try {
						if (v2Parts[i] == null || v2Parts[i].trim().isEmpty()) {
							return -1;
						}
						v2Parts[i] = v2Parts[i].trim();
						if (Integer.parseInt(v2Parts[i]) > 0) {
							return -1;
						}
					} catch (NumberFormatException e) {
						return -1;
					}
				}
			}
			
			return 0;
		} catch (Exception e) {
			return -1;
		}
	}

	private String getPrefString(Context context, String key, String defaultValue) {
		// The preferences handle is opened on first use and then reused.
		if (driverConfigPrefs == null) {
			driverConfigPrefs = context.getSharedPreferences("hll_driver_config", Context.MODE_PRIVATE);
		}

		return driverConfigPrefs.getString(key, defaultValue);
	}

	private void trackLimitEvent(String url,String duration, String code) {
		JSONObject jsonObject = new JSONObject();
		try {
			// Sends the code (429 or 10015), the URL and the pause in milliseconds as strings. A
			// JSON error goes to the crash reporter instead.
			jsonObject.put("api_limit_err_code", code);
			jsonObject.put("api_limit_url", url);
			jsonObject.put("api_limit_time_duration", duration);
			XLSensors.collector().track("xl_network_limit", jsonObject);
		} catch (JSONException e) {
			HadesCrash.postCaughtException(e);
		}
	}

}
