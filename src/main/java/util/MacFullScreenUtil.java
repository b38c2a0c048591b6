package util;

import java.awt.Window;
import java.lang.reflect.Method;

/**
 * Using reflection to interact with the com.apple.eawt framework 
 * for full screen apps on Mac OS X.
 */
public class MacFullScreenUtil {

	/**
	 * Looked up by reflection so this class loads on platforms without com.apple.eawt; there the
	 * call throws and the caller must handle it.
	 */
	public static void setWindowCanFullScreen(Window window)
			throws Exception {

		// Use a class loader to get our needed classes
		Class<?> fullScreenUtil = Class
				.forName("com.apple.eawt.FullScreenUtilities");

		// Make sure our full screen call will be accepted
		Method m = fullScreenUtil.getDeclaredMethod(
				"setWindowCanFullScreen", new Class<?>[] {
						java.awt.Window.class, boolean.class });
		m.invoke(null, window, true);
	}

	public static void toggleFullScreen(Window window) {
		try {
			// Use a class loader to get our needed classes
			Class<?> fullScreenUtil = Class.forName("com.apple.eawt.Application");

			// Toggle the full screen mode of the window
			Method m = fullScreenUtil.getDeclaredMethod(
					"requestToggleFullScreen", new Class<?>[] { java.awt.Window.class });
			// getApplication is static, hence invoke(null); its result is the receiver for the
			// toggle. Failures are only printed.
			m.invoke(fullScreenUtil.getDeclaredMethod("getApplication").invoke(null), window);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

}
