/*
 * Builds a three-level exception chain around a file name and prints what each ExceptionUtil
 * helper reports for it. The chain is Exception, caused by IOException, caused by
 * FileNotFoundException. FileProvider is a SpiExceptionService for FileNotFoundException that
 * turns it into a "file not found" message.
 */
import com.lc.ibps.base.core.exception.spi.SpiExceptionService;
import com.lc.ibps.base.core.util.ExceptionUtil;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * ExceptionUtil示例：java Example 文件名
 *
 */
public class Example {
	/** 注册在example/META-INF/services中 */
	public static class FileProvider implements SpiExceptionService {
		public String getClassName() {
			return FileNotFoundException.class.getName();
		}

		public String analysis(Throwable throwable) {
			return "file not found: " + throwable.getMessage();
		}
	}

	@SuppressWarnings("unchecked")
	public static void main(String[] args) {
		// With no argument the name defaults to "missing.txt", so the example runs without a real
		// file.
		String file = args.length > 0 ? args[0] : "missing.txt";
		Exception e = new Exception("cannot load " + file,
				new IOException("read failed", new FileNotFoundException(file)));
		System.out.println("unchecked: " + ExceptionUtil.unchecked(e));
		// Splitting on newlines counts the trace's lines, which include the frames of both causes.
		System.out.println("getStackTraceAsString: "
				+ ExceptionUtil.getStackTraceAsString(e).split("\n").length + " lines");
		System.out.println("isCausedBy FileNotFoundException: "
				+ ExceptionUtil.isCausedBy(e, FileNotFoundException.class));
		System.out.println("analysisCause: " + ExceptionUtil.analysisCause(e));
		// The cast to Throwable picks the other overload, so each pair of lines compares the two
		// overloads on the same chain.
		System.out.println("analysisCause(Throwable): " + ExceptionUtil.analysisCause((Throwable) e));
		System.out.println("analysisDeepCause: " + ExceptionUtil.analysisDeepCause(e));
		System.out.println("analysisDeepCause(Throwable): " + ExceptionUtil.analysisDeepCause((Throwable) e));
		System.out.println("getDeepException: " + ExceptionUtil.getDeepException(e));
		System.out.println("getDeepThrowable: " + ExceptionUtil.getDeepThrowable(e));
	}
}
