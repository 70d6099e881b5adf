package com.lc.ibps.components.jms.model;

import java.io.Serializable;

/**
 * A cache-clearing request for the other nodes: the same two values as CacheUtil.cleanCache takes.
 */
public class AppJmsCacheVo implements Serializable {

	/**
	 * Receivers deserialize it from an ActiveMQ ObjectMessage, so it must stay in the package
	 * PartyConfig trusts.
	 */
	private static final long serialVersionUID = 1L;

	private final boolean prefix;
	private final String key;

	public AppJmsCacheVo(boolean prefix, String key) {
		this.prefix = prefix;
		this.key = key;
	}

	public boolean isPrefix() {
		return prefix;
	}

	public String getKey() {
		return key;
	}
}
