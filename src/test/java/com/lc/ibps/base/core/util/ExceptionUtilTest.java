/*
 * Pins down ExceptionUtil's behaviour on a fixed chain a → b → c, where c is a
 * FileNotFoundException. Two nested providers target FileNotFoundException. The expected strings
 * show which exception each helper reads, how a provider's text replaces a plain message, and what
 * null input yields.
 */
package com.lc.ibps.base.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lc.ibps.base.core.exception.spi.SpiExceptionService;

import java.io.FileNotFoundException;
import java.io.IOException;

import org.junit.Test;

public class ExceptionUtilTest {
	/** 注册在前，返回空白，交给下一个转换服务 */
	public static class BlankProvider implements SpiExceptionService {
		public String getClassName() {
			return FileNotFoundException.class.getName();
		}

		/**
		 * A whitespace-only answer is blank, which per the interface contract hands the exception
		 * to the next service rather than being used as the text.
		 */
		public String analysis(Throwable throwable) {
			return " ";
		}
	}

	/**
	 * Inherits getClassName, so it targets the same exact class as BlankProvider but returns
	 * usable text.
	 */
	public static class FileProvider extends BlankProvider {
		@Override
		public String analysis(Throwable throwable) {
			return "missing " + throwable.getMessage();
		}
	}

	// A caused by B caused by C
	private final FileNotFoundException c = new FileNotFoundException("c");
	private final IOException b = new IOException("b", c);
	private final Exception a = new Exception("a", b);

	@Test
	public void uncheckedWrapsOnlyCheckedExceptions() {
		assertSame(a, ExceptionUtil.unchecked(a).getCause());
		IllegalStateException runtime = new IllegalStateException();
		assertSame(runtime, ExceptionUtil.unchecked(runtime));
	}

	@Test
	public void stackTraceIncludesCauses() {
		String trace = ExceptionUtil.getStackTraceAsString(a);
		assertTrue(trace.startsWith("java.lang.Exception: a"));
		assertTrue(trace.contains("Caused by: java.io.FileNotFoundException: c"));
		assertEquals("", ExceptionUtil.getStackTraceAsString(null));
	}

	@Test
	public void isCausedByTestsOnlyTheCauses() {
		assertTrue(ExceptionUtil.isCausedBy(a, FileNotFoundException.class));
		assertFalse(ExceptionUtil.isCausedBy(a, IllegalStateException.class));
		// c has no cause and only causes are tested, so c is not reported as caused by its own
		// class.
		assertFalse(ExceptionUtil.isCausedBy(c, FileNotFoundException.class));
	}

	@Test
	public void analysisCauseReadsTheDirectCause() {
		// a's direct cause is b, an IOException with no provider, so its message "b" comes back.
		// For b the cause is c, which FileProvider turns into "missing " + "c". c has no cause yet
		// still yields "missing c", and the Throwable overload reads a itself and gives "a".
		assertEquals("b", ExceptionUtil.analysisCause(a));
		assertEquals("missing c", ExceptionUtil.analysisCause(b));
		assertEquals("missing c", ExceptionUtil.analysisCause(c));
		assertEquals("a", ExceptionUtil.analysisCause((Throwable) a));
	}

	@Test
	public void analysisDeepCauseReadsTheDeepestCause() {
		assertEquals("missing c", ExceptionUtil.analysisDeepCause(a));
		assertEquals("missing c", ExceptionUtil.analysisDeepCause((Throwable) a));
		assertEquals("missing c", ExceptionUtil.analysisDeepCause(c));
	}

	@Test
	public void deepExceptionIsTheLastCause() {
		assertSame(c, ExceptionUtil.getDeepException(a));
		assertSame(c, ExceptionUtil.getDeepThrowable(a));
		// The two lookups differ on a chain with no cause: the exception form gives null, while
		// the throwable form returns c itself.
		assertNull(ExceptionUtil.getDeepException(c));
		assertSame(c, ExceptionUtil.getDeepThrowable(c));
	}

	@Test
	public void providersMatchTheExactClassOnly() {
		Exception subclass = new FileNotFoundException("sub") {
		};
		// The anonymous subclass has its own class name, so no provider matches it and its plain
		// message "sub" is expected instead of "missing sub".
		assertEquals("sub", ExceptionUtil.analysisCause(subclass));
		assertEquals("sub", ExceptionUtil.analysisDeepCause(new Exception(subclass)));
		assertNull(ExceptionUtil.analysisCause(new IllegalStateException()));
	}

	@Test
	public void nullArgumentsGiveEmptyOrNull() {
		assertEquals("", ExceptionUtil.analysisCause((Throwable) null));
		assertEquals("", ExceptionUtil.analysisDeepCause((Throwable) null));
		assertNull(ExceptionUtil.getDeepException(null));
		assertNull(ExceptionUtil.getDeepThrowable(null));
	}
}
