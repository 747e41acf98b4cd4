/*
 * Turns exceptions into readable messages and walks their cause chains. Each message lookup loads
 * every SpiExceptionService through SpiServiceUtil on that call and compares its getClassName()
 * with the exception's exact runtime class name. The first matching service that returns a
 * non-blank analysis wins; otherwise the exception's own getMessage() is returned, which may be
 * null. The Exception overloads hand off to the Throwable overloads once they step to a cause.
 */
package com.lc.ibps.base.core.util;

import com.lc.ibps.base.core.exception.spi.SpiExceptionService;
import com.lc.ibps.base.core.util.string.StringUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.ServiceLoader;

/**
 * 异常工具类
 *
 */
public class ExceptionUtil {
	private ExceptionUtil() {
	}

	/**
	 * Runtime exceptions come back unchanged; checked ones are wrapped, so the original becomes
	 * the cause and callers can rethrow without declaring it.
	 */
	public static RuntimeException unchecked(Exception e) {
		if (e instanceof RuntimeException) {
			return (RuntimeException) e;
		} else {
			return new RuntimeException(e);
		}
	}

	/**
	 * A null argument yields an empty string; otherwise the printed trace includes the whole
	 * "Caused by" chain.
	 */
	public static String getStackTraceAsString(Throwable e) {
		if (e == null) {
			return "";
		}
		StringWriter stringWriter = new StringWriter();
		e.printStackTrace(new PrintWriter(stringWriter));
		return stringWriter.toString();
	}

	/**
	 * Checking starts at ex.getCause(), so ex itself is never matched, while isInstance also
	 * matches subclasses; with no classes given the result is false.
	 */
	public static boolean isCausedBy(Exception ex, Class<? extends Exception>... causeExceptionClasses) {
		Throwable cause = ex.getCause();
		while (cause != null) {
			for (Class<? extends Exception> causeClass : causeExceptionClasses) {
				if (causeClass.isInstance(cause)) {
					return true;
				}
			}
			cause = cause.getCause();
		}
		return false;
	}

	/**
	 * 遍历异常cause，并返回不为空的异常信息。
	 * 
	 * <pre>
	 * ExceptionUtil.analysisCause(e)
	 * </pre>
	 * 
	 * @param exception
	 *            异常
	 * @return 异常信息
	 */
	public static String analysisCause(Exception exception) {
		// Only an exception with no cause reaches analysisException.
		if (exception.getCause() == null) {
			return analysisException(exception);
		}
		// getCause() returns Throwable, so this call resolves to analysisCause(Throwable), which
		// analyzes only this direct cause and descends no further: for A caused by B caused by C,
		// B is analyzed.
		return analysisCause(exception.getCause());
	}

	/**
	 * 深度遍历异常cause，并返回不为空的异常信息。
	 * 
	 * <pre>
	 * ExceptionUtil.analysisDeepCause(e)
	 * </pre>
	 * 
	 * @param exception
	 *            异常
	 * @return 异常信息
	 */

	public static String analysisDeepCause(Exception exception) {
		if (exception.getCause() == null) {
			return analysisDeepException(exception);
		}
		// This resolves to analysisDeepCause(Throwable), which descends to the last cause: for A
		// caused by B caused by C, C is analyzed.
		return analysisDeepCause(exception.getCause());
	}

	/**
	 * 获取异常信息<br>
	 * ①自定义异常转换<br>
	 * ②不转换异常<br>
	 * 
	 * <pre>
	 * ExceptionUtil.analysisException(e)
	 * </pre>
	 * 
	 * @param exception
	 *            异常
	 * @return 异常信息
	 */
	private static String analysisException(Exception exception) {
		if (null == exception) {
			return "";
		}

		SpiExceptionService spiExceptionService = null;
		String exceptionClassName = null;

		// 1、通过异常类名进行异常转换
		exceptionClassName = exception.getClass().getName();
		String message = null;
		// Matching is by exact class name, so a subclass of a registered exception is not matched;
		// a service that returns a blank message is skipped and the next one is tried.
		ServiceLoader<SpiExceptionService> loader = SpiServiceUtil.loadAll(SpiExceptionService.class);
		Iterator<SpiExceptionService> iterator = loader.iterator();
		while (iterator.hasNext()) {
			spiExceptionService = iterator.next();
			if (exceptionClassName.equals(spiExceptionService.getClassName())) {
				message = spiExceptionService.analysis(exception);
				if (StringUtil.isNotBlank(message)) {
					return message;
				}
			}
		}

		return exception.getMessage();
	}

	/**
	 * 获取深度异常信息<br>
	 * ①自定义异常转换<br>
	 * ②不转换异常<br>
	 * 
	 * <pre>
	 * ExceptionUtil.analysisDeepException(e)
	 * </pre>
	 * 
	 * @param exception
	 *            异常
	 * @return 异常信息
	 */
	private static String analysisDeepException(Exception exception) {
		if (null == exception) {
			return "";
		}

		SpiExceptionService spiExceptionService = null;
		String exceptionClassName = null;

		// 1、通过异常类名进行异常转换
		exceptionClassName = exception.getClass().getName();
		String message = null;
		ServiceLoader<SpiExceptionService> loader = SpiServiceUtil.loadAll(SpiExceptionService.class);
		Iterator<SpiExceptionService> iterator = loader.iterator();
		while (iterator.hasNext()) {
			spiExceptionService = iterator.next();
			if (exceptionClassName.equals(spiExceptionService.getClassName())) {
				message = spiExceptionService.analysis(exception);
				if (StringUtil.isNotBlank(message)) {
					return message;
				}
			}
		}

		// The only caller passes an exception without a cause, so getDeepThrowable returns that
		// same exception and analysisCause repeats the lookup before falling back to getMessage().
		Throwable throwable = getDeepThrowable(exception);
		return analysisCause(throwable);
	}

	/**
	 * 获取异常信息<br>
	 * ①自定义异常转换<br>
	 * ②不转换异常<br>
	 * 
	 * <pre>
	 * ExceptionUtil.analysisCause(throwable)
	 * </pre>
	 * 
	 * @param throwable
	 *            异常
	 * @return 异常信息
	 */
	public static String analysisCause(Throwable throwable) {
		if (null == throwable) {
			return "";
		}

		SpiExceptionService spiExceptionService = null;
		String exceptionClassName = null;
		String message = null;

		// 1、通过异常类名进行异常转换
		exceptionClassName = throwable.getClass().getName();
		ServiceLoader<SpiExceptionService> loader = SpiServiceUtil.loadAll(SpiExceptionService.class);
		Iterator<SpiExceptionService> iterator = loader.iterator();
		while (iterator.hasNext()) {
			spiExceptionService = iterator.next();
			if (exceptionClassName.equals(spiExceptionService.getClassName())) {
				message = spiExceptionService.analysis(throwable);
				if (StringUtil.isNotBlank(message)) {
					return message;
				}
			}
		}

		return throwable.getMessage();
	}

	/**
	 * 解析提取深度的最原始的错误消息。
	 * 
	 * <pre>
	 * ExceptionUtil.analysisDeepCause(e)
	 * </pre>
	 * 
	 * @param throwable
	 *            异常
	 * @return 异常信息
	 */
	public static String analysisDeepCause(Throwable throwable) {
		if (null == throwable) {
			return "";
		}
		// The lookup below runs on the deepest cause, not on the argument.
		throwable = getDeepThrowable(throwable);

		SpiExceptionService spiExceptionService = null;
		String exceptionClassName = null;
		String message = null;

		// 1、通过异常类名进行异常转换
		exceptionClassName = throwable.getClass().getName();
		ServiceLoader<SpiExceptionService> loader = SpiServiceUtil.loadAll(SpiExceptionService.class);
		Iterator<SpiExceptionService> iterator = loader.iterator();
		while (iterator.hasNext()) {
			spiExceptionService = iterator.next();
			if (exceptionClassName.equals(spiExceptionService.getClassName())) {
				message = spiExceptionService.analysis(throwable);
				if (StringUtil.isNotBlank(message)) {
					return message;
				}
			}
		}

		return throwable.getMessage();
	}

	/**
	 * 获取深度的异常。
	 * 
	 * <pre>
	 * ExceptionUtil.getDeepException(e)
	 * </pre>
	 * 
	 * @param exception
	 *            异常
	 * @return 最深层的cause，没有cause时为null
	 */
	public static Throwable getDeepException(Exception exception) {
		if (null == exception) {
			return null;
		}
		// The search starts at the cause, so an exception without a cause yields null rather than
		// itself, unlike getDeepThrowable.
		return getDeepThrowable(exception.getCause());
	}

	/**
	 * 递归获取深层的Throwable。
	 * 
	 * <pre>
	 * ExceptionUtil.getDeepThrowable(throwable)
	 * </pre>
	 * 
	 * @param throwable
	 *            异常
	 * @return 最深层的Throwable
	 */
	public static Throwable getDeepThrowable(Throwable throwable) {
		if (null == throwable) {
			return null;
		}
		// Recursion depth equals the length of the cause chain; the first throwable whose
		// getCause() is null is returned.
		Throwable t = throwable.getCause();
		if (t == null) {
			return throwable;
		}
		return getDeepThrowable(t);
	}
}
