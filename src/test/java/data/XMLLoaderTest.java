/*
 * Checks the sample event in three ways: saving it with XMLSaver and loading it back with
 * XMLLoader, finding tickets with Check by barcode or by bare number, and rebuilding a ticket from
 * its JSON. Every test starts from a freshly loaded sample.
 */
package data;

import static org.junit.Assert.*;

import gui.GuiTestSupport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;

import org.junit.Test;

public class XMLLoaderTest {

	/**
	 * Each call parses SAMPLE again, so changes made by one test never reach another.
	 */
	private static Event sample() throws Exception {
		return new XMLLoader().loadEventToGui(new FileInputStream(GuiTestSupport.SAMPLE));
	}

	@Test
	public void savedEventLoadsBackTheSame() throws Exception {
		Event event = sample();
		// Marks a ticket as used before saving, so the round trip has to carry a changed flag and
		// not only the sample's own values; the check on it follows the loop.
		event.getTickets().get(100001).setUsed(true);
		// Saving to a byte array and loading from those bytes keeps the round trip in memory, with
		// no file.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new XMLSaver().saveEvent(event, out);
		Event loaded = new XMLLoader().loadEventToGui(new ByteArrayInputStream(out.toByteArray()));

		assertEquals(1001, loaded.getId());
		assertEquals("Frühlingskonzert", loaded.getTitle());
		assertEquals("Stadthalle Musterstadt", loaded.getLocation());
		assertEquals("14.03.2026", loaded.getDate());
		assertEquals("20:00", loaded.getTime());
		// The sale dates are compared with the source event rather than with fixed values.
		assertEquals(event.getSaleStart(), loaded.getSaleStart());
		assertEquals(event.getSaleEnd(), loaded.getSaleEnd());
		assertEquals(3, loaded.getTicketclasses().size());
		assertEquals("Balkon", loaded.getTicketclasses().get(2).getTitle());
		// A delta of 0 demands the exact price; 18.5 is exact in binary, so it cannot differ
		// through rounding.
		assertEquals(18.5, loaded.getTicketclasses().get(2).getPrice(), 0);
		assertEquals(3, loaded.getTicketclasses().get(2).getTicketcount());
		assertEquals(8, loaded.getTickets().size());
		// The loop runs over the source tickets, so a ticket missing after loading gives null for
		// back and fails the test.
		for (Ticket ticket : event.getTickets().values()) {
			Ticket back = loaded.getTickets().get(ticket.getNumber());
			assertEquals(ticket.getBarcode(), back.getBarcode());
			assertEquals(ticket.getQrcode(), back.getQrcode());
			assertEquals(ticket.getChecksum(), back.getChecksum());
			assertEquals(ticket.getName(), back.getName());
			assertEquals(ticket.isUsed(), back.isUsed());
			assertEquals(ticket.isFreeticket(), back.isFreeticket());
			// Ticket classes are compared by id, because loading creates new class objects.
			assertEquals(ticket.getTicketClass().getId(), back.getTicketClass().getId());
		}
		assertTrue(loaded.getTickets().get(100001).isUsed());
		assertEquals("https://tickets.example/t/1001-100008", loaded.getTickets().get(100008).getQrcode());
		// A free ticket's formatted price reads "Freikarte" instead of an amount.
		assertEquals("Freikarte", loaded.getTickets().get(100008).getFormattedPrice());
	}

	@Test
	public void checkFindsTicketsByBarcodeOrNumberOnly() throws Exception {
		Event event = sample();
		// checkInput matches only the full barcode, which is "CT", the event id 1001 and the
		// ticket number; checkChecksum matches only the bare number and returns null for an
		// unknown one.
		assertEquals(Integer.valueOf(100002), Check.checkInput(event.getTickets(), "CT1001100002").getNumber());
		assertNull(Check.checkInput(event.getTickets(), "100002"));
		assertEquals("CT1001100002", Check.checkChecksum(event.getTickets(), "100002").getBarcode());
		assertNull(Check.checkChecksum(event.getTickets(), "CT1001100002"));
		assertNull(Check.checkChecksum(event.getTickets(), "999999"));
	}

	@Test
	public void ticketSentAsJsonComesBackTheSame() throws Exception {
		Ticket ticket = sample().getTickets().get(100005);
		// The ticket is rebuilt from its own JSON; the class checks below show that id, title,
		// price and ticket count of the class travel inside the ticket's JSON.
		Ticket back = new Ticket(ticket.toJSON());
		assertEquals(ticket.getNumber(), back.getNumber());
		assertEquals(ticket.getChecksum(), back.getChecksum());
		assertEquals(ticket.getName(), back.getName());
		assertEquals(ticket.getBarcode(), back.getBarcode());
		assertEquals(ticket.getQrcode(), back.getQrcode());
		assertEquals(ticket.getPrice(), back.getPrice(), 0);
		assertEquals(ticket.isUsed(), back.isUsed());
		assertEquals(2, back.getTicketClass().getId());
		assertEquals("Balkon", back.getTicketClass().getTitle());
		assertEquals(18.5, back.getTicketClass().getPrice(), 0);
		assertEquals(3, back.getTicketClass().getTicketcount());
	}
}
