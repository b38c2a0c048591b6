package data;

import java.util.Iterator;
import java.util.Map;

/**
 * Class used for handling the input of the by-hand-check.
 * 
 */
public class Check {

	/**
	 * Checks barcode and returns the ticket with this barcode
	 * 
	 * @param tickets
	 *            a HashMap with all tickets to iterate over
	 * @param input
	 *            the barcode
	 * @return the ticket if found and valid, else null
	 */
	public static Ticket checkInput(Map<Integer, Ticket> tickets, String input) {
		Iterator<Ticket> it = tickets.values().iterator();
		while (it.hasNext()) {
			Ticket ticket = it.next();
			if (ticket.getBarcode().equals(input)) {
				return ticket;
			}
		}
		return null;
	}

	/**
	 * Checks ticket and returns the ticket with this id
	 * 
	 * @param tickets
	 *            a HashMap with all tickets to iterate over
	 * @param input
	 *            the ticket id
	 * @return the ticket if found and valid, else null
	 */
	public static Ticket checkChecksum(Map<Integer, Ticket> tickets, String input) {
		Iterator<Ticket> it = tickets.values().iterator();
		while (it.hasNext()) {
			Ticket ticket = it.next();
			try {
				int number = Integer.parseInt(input);
				// only the ticket number is compared
				if (ticket.getNumber() == number) {
					return ticket;
				}
			} catch (Exception e) {

			}
		}
		return null;
	}

}
