/*
 * Checks the ticket list tab of the sample event: its sort order, the search field's filtering,
 * marking a ticket used and free again by clicking its cell in column 2, and that six characters
 * plus Enter in the search run a scan.
 */
package gui;

import static gui.GuiTestSupport.*;
import static org.junit.Assert.*;

import data.DataManager;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

public class TicketTablePanelTest {

	/**
	 * Both are set by showList, which every test calls first.
	 */
	private JTable table;
	private JTextField search;

	private void showList() {
		MainWindow window = openSample();
		onEdt(() -> window.jTabbedPane.setSelectedIndex(1));
		table = find(window.getTicketTablePanel(), JTable.class, null);
		search = find(window.getTicketTablePanel(), JTextField.class, null);
	}

	private void type(String text, int key) {
		onEdt(() -> {
			search.setText(text);
			// The text is set first and a single key release of the given key follows; the tests
			// rely on this release to filter the list or, with Enter, to scan.
			search.dispatchEvent(new KeyEvent(search, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, key,
					KeyEvent.CHAR_UNDEFINED));
		});
	}

	private void clickPresent(int row) {
		// Runs without waiting because the click opens a confirmation dialog; the point lies 2
		// pixels inside the cell of column 2, the used column.
		later(() -> {
			Rectangle cell = table.getCellRect(row, 2, true);
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
					cell.x + 2, cell.y + 2, 1, false));
		});
	}

	@Test
	public void listIsSortedSearchableAndMarksTicketsUsedAndFree() throws Exception {
		showList();
		assertEquals(8, table.getRowCount());
		assertEquals("100001", table.getValueAt(0, 0));
		assertEquals("100008", table.getValueAt(7, 0));

		// One row, ticket 100003, matches this text; emptying the field brings back all 8.
		type("Weber", KeyEvent.VK_R);
		assertEquals(1, table.getRowCount());
		assertEquals("100003", table.getValueAt(0, 0));
		type("", KeyEvent.VK_BACK_SPACE);
		assertEquals(8, table.getRowCount());

		// Row 1 is ticket 100002, as rows are sorted by number from 100001 up.
		clickPresent(1);
		answer("als benutzt markieren", JOptionPane.OK_OPTION);
		assertTrue(DataManager.getEvent().getTickets().get(100002).isUsed());
		assertEquals("true", storedUsed(STORED, 100002));
		assertEquals(Boolean.TRUE, table.getValueAt(1, 2));
		assertTrue(headerCount().contains("2 von 8"));

		clickPresent(1);
		answer("wieder freigeben", JOptionPane.OK_OPTION);
		assertFalse(DataManager.getEvent().getTickets().get(100002).isUsed());
		assertEquals("false", storedUsed(STORED, 100002));
	}

	@Test
	public void sixCharactersAndEnterInTheSearchScanThem() throws Exception {
		showList();
		// a click gives the window the keyboard, as a user's would
		Robot robot = new Robot();
		Point at = search.getLocationOnScreen();
		robot.mouseMove(at.x + 5, at.y + 5);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		waitFor("the search field's focus", search::isFocusOwner);

		type("100006", KeyEvent.VK_ENTER);
		answer("Karte entwerden", JOptionPane.YES_OPTION);
		waitFor("the scan", () -> ScanPanel.SUCCESS.equals(scanResult()));
		// A successful scan from the list switches back to the scan view at tab 0.
		assertEquals(0, window().jTabbedPane.getSelectedIndex());
		assertTrue(DataManager.getEvent().getTickets().get(100006).isUsed());
	}
}
