/*
 * Opens the sample event, scans one ticket, then opens the same file three times, answering the
 * question about existing scans with yes, closing it, and answering no, to check which keeps the
 * stored scan and which resets it.
 */
package util;

import static gui.GuiTestSupport.*;
import static org.junit.Assert.*;

import data.DataManager;

import javax.swing.JOptionPane;

import org.junit.Test;

public class FileHelperTest {

	private static final String KEEP_SCANS = "bereits eine Einlasskontrolle";

	@Test
	public void openedEventIsStoredShownAndItsScansCanBeKept() throws Exception {
		openSample();
		assertTrue(STORED.exists());
		assertEquals(1001, DataManager.getEvent().getId());
		assertTrue(window().jTabbedPane.isShowing());
		// One of the sample's 8 tickets is used from the start.
		assertTrue(headerCount().contains("1 von 8"));

		scan("CT1001100004");
		assertEquals("true", storedUsed(STORED, 100004));

		openEventFile(SAMPLE);
		answer(KEEP_SCANS, JOptionPane.YES_OPTION);
		waitFor("the kept scan", () -> DataManager.getEvent().getTickets().get(100004).isUsed());

		// closing the question loses no scans
		openEventFile(SAMPLE);
		dismiss(KEEP_SCANS);
		assertEquals("true", storedUsed(STORED, 100004));
		assertTrue(DataManager.getEvent().getTickets().get(100004).isUsed());

		openEventFile(SAMPLE);
		answer(KEEP_SCANS, JOptionPane.NO_OPTION);
		waitFor("the reset scan", () -> !DataManager.getEvent().getTickets().get(100004).isUsed());
		assertEquals("false", storedUsed(STORED, 100004));
	}
}
