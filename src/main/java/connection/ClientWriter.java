/*
 * Turns client actions into one-line JSON requests, each tagged with a numeric action code, and
 * sends them through the writer that ClientSocket provides. Each public method returns false for a
 * null ticket, an empty code or a missing writer. Otherwise it returns true, which only means the
 * line was printed. Punching a ticket reuses the validation request with that ticket's barcode.
 */
package connection;

import data.Ticket;

import java.io.PrintWriter;

import org.json.simple.JSONValue;

public class ClientWriter {

	private static boolean communicate(String message) {
		PrintWriter out = ClientSocket.getPrintWriter();
		if (out == null) {
			return false;
		}
		out.println(message);
		return true;
	}
	
	public static boolean requestChangeValue(Ticket ticket) {
		if (ticket != null) {
			return communicate("{\"action\":4,\"request\":" + ticket.getNumber() + "}");
		} else {
			return false;
		}
	}
	
	public static boolean requestTicketValidation(String code) {
		if (code != null && code.length() >= 1) {
			// The code is escaped and quoted, so quotes or backslashes in it cannot break the JSON
			// line.
			return communicate("{\"action\":3,\"request\":\"" + JSONValue.escape(code) + "\"}");
		} else {
			return false;
		}
	}

	public static boolean requestTicketPunch(Ticket ticket) {
		if (ticket != null) {
			return requestTicketValidation(ticket.getBarcode());
		} else {
			return false;
		}
	}

	public static boolean requestEvent() {
		return communicate("{\"action\":2}");
	}
	
	public static boolean requestTest() {
		return communicate("{\"action\":1}");
	}
}
