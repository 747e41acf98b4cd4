package com.lc.ibps.base.core.exception.spi;

/**
 * 异常转换服务，由调用方实现并通过ServiceLoader注册
 *
 */
public interface SpiExceptionService {
	/**
	 * @return 所转换的异常类全名
	 */
	String getClassName();

	/**
	 * @param throwable
	 *            异常
	 * @return 转换后的异常信息，为空时交给下一个转换服务
	 */
	String analysis(Throwable throwable);
}
