/*
 * Exercises the main window's menu actions: the full-screen toggle in both directions, the info
 * dialog, switching between the scan view and the ticket list by menu and by tab, and the quit
 * question.
 */
package gui;

import static gui.GuiTestSupport.*;
import static org.junit.Assert.*;

import com.apple.eawt.Application;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.Test;

import util.MacFullScreenUtil;

public class MainWindowTest {

	@Test
	public void fullScreenIsLeftAndEnteredAgainFromTheMenu() {
		MainWindow window = window();
		// Starts from whatever state earlier tests left, so every check is relative to it.
		boolean fullscreen = window.isFullscreen();
		clickMenu("Vollbild");
		assertEquals(!fullscreen, window.isFullscreen());
		assertEquals(!fullscreen, window.isUndecorated());
		assertEquals(!fullscreen, menuItem("Vollbild").isSelected());
		clickMenu("Vollbild");
		assertEquals(fullscreen, window.isFullscreen());
		assertTrue(window.isShowing());

		// on a Mac, the application toggles the window's own full screen
		MacFullScreenUtil.toggleFullScreen(window);
		// The test expects the Application's toggled field to hold this window after the toggle.
		assertSame(window, Application.getApplication().toggled);
	}

	@Test
	public void infoDialogShowsVersionAndReleaseDate() {
		clickMenu("Über Cortex Tickets Software");
		JDialog dialog = showing(InfoDialog.class, null);
		assertNotNull(find(dialog, javax.swing.JLabel.class, "Version 3.2 vom 24.02.2020"));
		click(dialog, "Fenster schließen");
		assertFalse(dialog.isShowing());
		assertFalse(menuItem("Über Cortex Tickets Software").isSelected());
	}

	@Test
	public void viewsSwitchByMenuAndTabsAndQuittingAsksFirst() {
		MainWindow window = openSample();
		clickMenu("Teilnehmerliste");
		assertSame(window.getTicketTablePanel(), window.jTabbedPane.getSelectedComponent());
		clickMenu("Scanansicht");
		assertEquals(0, window.jTabbedPane.getSelectedIndex());
		// Selecting the tab directly, not by menu, must still move the menu's selection.
		onEdt(() -> window.jTabbedPane.setSelectedIndex(1));
		assertTrue(menuItem("Teilnehmerliste").isSelected());
		assertFalse(menuItem("Scanansicht").isSelected());

		clickMenu("Beenden");
		answer("Einlasskontrolle wirklich beenden", JOptionPane.NO_OPTION);
		// No to the quit question leaves the program running.
		assertTrue(window.isShowing());
	}
}
