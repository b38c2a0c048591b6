package com.apple.eawt;

import java.awt.Window;

/**
 * The tests' stand-in for the class of Apple's JDK on a Mac: it notes the
 * window whose full screen it is asked to toggle.
 */
public class Application {

	/**
	 * A single shared instance, so a test can read toggled after the code under test has asked for
	 * the toggle.
	 */
	private static final Application application = new Application();

	public Window toggled;

	public static Application getApplication() {
		return application;
	}

	public void requestToggleFullScreen(Window window) {
		toggled = window;
	}
}
