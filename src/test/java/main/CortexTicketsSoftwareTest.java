/*
 * Starts the program as a user would and checks that the main window shows its four menus in order
 * and its header panel.
 */
package main;

import static gui.GuiTestSupport.*;
import static org.junit.Assert.*;

import gui.HeaderPanel;
import gui.MainWindow;

import javax.swing.JMenuBar;

import org.junit.Test;

public class CortexTicketsSoftwareTest {

	@Test
	public void startShowsTheMainWindowWithItsMenusAndHeader() {
		MainWindow window = window();
		// The window may become visible only after main returns, so the test polls.
		waitFor("the window", window::isShowing);
		JMenuBar bar = window.getJMenuBar();
		String[] menus = new String[bar.getMenuCount()];
		for (int i = 0; i < menus.length; i++) {
			menus[i] = bar.getMenu(i).getText();
		}
		assertArrayEquals(new String[] { "Datei", "Ansicht", "Netzwerk", "Hilfe" }, menus);
		assertTrue(find(window, HeaderPanel.class, null).isShowing());
	}
}
