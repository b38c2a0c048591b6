/*
 * Starts this window as the ticket server and talks to it through ClientWriter, reading the
 * server's raw JSON lines from the client socket. Starting without an event is refused; after
 * that, every change that a request or a local scan makes is followed by an event broadcast with
 * action 2; stopping the server sends "<<EOC" and returns to standalone mode.
 */
package connection;

import static gui.GuiTestSupport.*;
import static org.junit.Assert.*;

import data.DataManager;
import data.Mode;
import data.Ticket;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import gui.RunAsServerDialog;

import org.junit.Test;

/** Running as server on port 26891, with a client connected through ClientWriter over 127.0.0.1. */
public class SocketServerTest {

	@Test
	public void serverAnswersClientsAndSendsEveryChangeToThem() throws Exception {
		window();
		// Clears the event on the EDT, so the first start attempt must be refused with the
		// load-an-event message.
		onEdt(() -> DataManager.setEvent(null));
		clickMenu("Als Ticket-Server betreiben ...");
		click(showing(RunAsServerDialog.class, null), "Server starten");
		answer("Bitte laden Sie zuerst ein Event", 0);
		assertEquals(Mode.STANDALONE, DataManager.getMode());

		openSample();
		clickMenu("Als Ticket-Server betreiben ...");
		JDialog dialog = showing(RunAsServerDialog.class, null);
		click(dialog, "Server starten");
		assertEquals(Mode.SERVER, DataManager.getMode());
		assertTrue(menuItem("Als Ticket-Server betreiben ...").isSelected());

		ClientSocket.setIp("127.0.0.1");
		try {
			assertTrue(ClientWriter.requestTest());
			// The read timeout makes each readLine fail after 15 s instead of hanging when the
			// server sends nothing.
			ClientSocket.getClientSocket().setSoTimeout(15000);
			// The socket is read as UTF-8 so that the umlaut in the event title matches below.
			BufferedReader in = new BufferedReader(new InputStreamReader(
					ClientSocket.getClientSocket().getInputStream(), "UTF8"));
			assertEquals("{\"action\":1,\"return\":\"success\"}", in.readLine());
			waitFor("the client count", () -> find(dialog, JLabel.class, "1 Client") != null);

			ClientWriter.requestEvent();
			String event = in.readLine();
			assertTrue(event.contains("\"action\":2") && event.contains("Frühlingskonzert"));

			ClientWriter.requestTicketValidation("CT1001100005");
			// A valid barcode gets "true", then a broadcast of the changed event; the ticket
			// object is the server's own, since both run in this JVM.
			assertTrue(in.readLine().contains("\"return\":\"true\""));
			assertTrue(in.readLine().contains("\"action\":2"));
			Ticket ticket = DataManager.getEvent().getTickets().get(100005);
			assertTrue(ticket.isUsed());
			waitFor("the stored scan", () -> "true".equals(storedUsed(STORED, 100005)));

			ClientWriter.requestTicketValidation("100007");
			// A bare ticket number is answered with "verify" for confirmation and no broadcast, as
			// the very next line read is already the answer to "nichts".
			assertTrue(in.readLine().contains("\"return\":\"verify\""));
			ClientWriter.requestTicketValidation("nichts");
			assertEquals("{\"action\":3,\"return\":\"false\"}", in.readLine());

			// Sending the used ticket back sets it to unused on the server, which again broadcasts
			// the event.
			ClientWriter.requestChangeValue(ticket);
			assertTrue(in.readLine().contains("\"action\":2"));
			assertFalse(ticket.isUsed());

			// a scan at the server goes to the client too
			scan("CT1001100001");
			assertTrue(in.readLine().contains("\"action\":2"));

			click(dialog, "Server stoppen");
			answer("Ticketserver wirklich beenden", JOptionPane.YES_OPTION);
			// Stopping the server sends the "<<EOC" line to the connected client before leaving
			// server mode.
			assertEquals("<<EOC", in.readLine());
			assertEquals(Mode.STANDALONE, DataManager.getMode());
		} finally {
			// Closing the socket and the dialog in finally keeps a failed run from leaving them
			// open for other tests.
			ClientSocket.getClientSocket().close();
			click(dialog, "Fenster schließen");
		}
	}
}
