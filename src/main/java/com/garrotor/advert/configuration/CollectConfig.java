package com.garrotor.advert.configuration;

import java.util.List;

/**
 * Base of the collection configs. A key is collected when the include list names it or its
 * category (or no include list is given), and the exclude list names neither.
 */
public abstract class CollectConfig
{
	private final List<String> includeConfig;
	private final List<String> excludeConfig;

	public CollectConfig(final List<String> includeConfig, final List<String> excludeConfig)
	{
		this.includeConfig = includeConfig;
		this.excludeConfig = excludeConfig;
		readFlags();
	}

	abstract String getCategory();

	abstract void readFlags();

	boolean isCollectEnabled(final String key)
	{
		boolean included = includeConfig == null || includeConfig.contains(key) || includeConfig.contains(getCategory());
		boolean excluded = excludeConfig != null && (excludeConfig.contains(key) || excludeConfig.contains(getCategory()));
		return included && !excluded;
	}
}
