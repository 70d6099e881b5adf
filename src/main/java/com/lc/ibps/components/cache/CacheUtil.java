package com.lc.ibps.components.cache;

import com.lc.ibps.base.core.util.AppUtil;

import org.springframework.cache.concurrent.ConcurrentMapCache;

public class CacheUtil {

	/**
	 * Removes from the local cache every entry whose key starts with the key when prefix is true, else
	 * the entry of exactly that key.
	 */
	public static void cleanCache(boolean prefix, String key) {
		// Prefix mode compares String.valueOf(k); exact mode matches only keys equal to the String
		// key.
		AppUtil.getBean(ConcurrentMapCache.class).getNativeCache().keySet()
				.removeIf(k -> prefix ? String.valueOf(k).startsWith(key) : key.equals(k));
	}
}
