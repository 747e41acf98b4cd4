/*
 * Returns ServiceLoader.load for a type, which lists every registered provider of that service.
 */
package com.lc.ibps.base.core.util;

import java.util.ServiceLoader;

/**
 * SPI服务加载工具类
 *
 */
public class SpiServiceUtil {
	private SpiServiceUtil() {
	}

	/**
	 * @return 该类型所有已注册的服务
	 */
	public static <S> ServiceLoader<S> loadAll(Class<S> service) {
		return ServiceLoader.load(service);
	}
}
