/*
 * Scans codes into the scan view of the freshly opened sample event and checks result text, panel
 * colour, header count and the used attribute in the stored file. A bare ticket number counts only
 * after a yes to the confirmation question.
 */
package gui;

import static gui.GuiTestSupport.*;
import static org.junit.Assert.*;

import data.DataManager;

import javax.swing.JOptionPane;

import org.junit.Test;

public class BarcodeKeyListenerTest {

	@Test
	public void scanMarksTicketUsedAndShowsEachResult() throws Exception {
		MainWindow window = openSample();
		scan("CT1001100001");
		assertEquals(ScanPanel.SUCCESS, scanResult());
		assertEquals(ScanPanel.COLOR_SUCCESS, window.getScanPanel().getBackground());
		assertEquals("true", storedUsed(STORED, 100001));
		// The sample opens with one ticket already used, so this first scan raises the header
		// count to 2 of 8.
		assertTrue(headerCount().contains("2 von 8"));

		scan("CT1001100001");
		assertEquals(ScanPanel.TWICE, scanResult());
		assertEquals(ScanPanel.COLOR_TWICE, window.getScanPanel().getBackground());

		scan("CT9999");
		assertEquals(ScanPanel.FAILURE, scanResult());
		assertEquals(ScanPanel.COLOR_FAILURE, window.getScanPanel().getBackground());

		scan("CortexTickets00");
		assertEquals(ScanPanel.TEST, scanResult());
		assertTrue(headerCount().contains("2 von 8"));
	}

	@Test
	public void ticketNumberIsScannedOnlyWhenConfirmed() throws Exception {
		openSample();
		scan("100002");
		answer("Karte entwerden", JOptionPane.NO_OPTION);
		// Flushes the event queue so the no answer is fully handled before the ticket is checked.
		onEdt(() -> { });
		assertFalse(DataManager.getEvent().getTickets().get(100002).isUsed());

		scan("100002");
		answer("Karte entwerden", JOptionPane.YES_OPTION);
		waitFor("the scan", () -> ScanPanel.SUCCESS.equals(scanResult()));
		assertTrue(DataManager.getEvent().getTickets().get(100002).isUsed());
		assertEquals("true", storedUsed(STORED, 100002));
	}
}
