/*
 * Parses one JSON line sent by the server and acts on its numeric "action" field: 1 is a
 * connection-test reply, 2 carries the whole event as an XML string, and 3 carries the result of a
 * ticket validation. An event reply replaces the event held by DataManager and refreshes the main
 * window. A validation reply hands a ticket, or null, to the scan panel, or asks the user to
 * confirm it and then requests a punch through ClientWriter. If parsing fails, action stays 0 and
 * none of the branches run.
 */
package connection;

import data.DataManager;
import data.Event;
import data.Ticket;
import data.XMLLoader;

import gui.MainWindow;
import gui.TicketTableWithSearchPanel;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import main.CortexTicketsSoftware;

import org.jdom.Document;
import org.jdom.input.SAXBuilder;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class ClientHandler {

	public ClientHandler() {
	}
	
	public void process(String input) {
		System.out.println("Client: get input");
		JSONParser parser = new JSONParser();
		JSONObject jsonObj = null;
		int action = 0;
		String returnString = "";
		try {
			jsonObj = (JSONObject)parser.parse(input);
			// The JSON parser yields integer values as Long, so the value is cast to Long and then
			// narrowed to int.
			action = ((Long)jsonObj.get("action")).intValue();
			returnString = (String)jsonObj.get("return");
		} catch (ParseException pe) {
			pe.printStackTrace();
		}
		
		// connection test
		if (action == 1) {
			if (returnString.equals("success")) {
				System.out.println("Client: Received test successfully");
			}
		}
		
		// send event
		if (action == 2) {
			if (returnString.equals("noevent")) {
				System.out.println("Client: Server has no event");
			} else {
				SAXBuilder builder = new SAXBuilder();
				try {
					String eventString = (String)jsonObj.get("event");
					// The XML text is turned back into UTF-8 bytes so SAXBuilder can read it as a
					// stream.
					InputStream is = new ByteArrayInputStream(eventString.getBytes("UTF-8"));
					Document doc = builder.build(is);
					Event event = new XMLLoader().createEventFromXML(doc);
					System.out.println("Client: get event");
					// The -1 start value means that when no event was held yet, the comparison
					// below treats the received event as new unless its id is also -1.
					int oldeventid = -1;
					if (DataManager.getEvent() != null)
						oldeventid = DataManager.getEvent().getId();
					DataManager.setEvent(event);
					// A different id means a different event, so the window switches to scan mode
					// and rebuilds; the same id is only an update, so just the counts are
					// refreshed.
					if (oldeventid != event.getId()) {
						System.out.println("Client: received new event");
						CortexTicketsSoftware.getMainWindow().setMode(MainWindow.SCANMODE);
						CortexTicketsSoftware.getMainWindow().resetTicketTablePanel();
						CortexTicketsSoftware.getMainWindow().initializeScanScreen();
					} else {
						CortexTicketsSoftware.getMainWindow().updateTicketCount();
					}
					TicketTableWithSearchPanel ttp = CortexTicketsSoftware.getMainWindow().getTicketTablePanel();
					if (ttp != null)
						ttp.updateTicketTable();
				} catch (Exception ex) {
					System.out.println("Client: event xml could not be read");
					ex.printStackTrace();
				}
			}
		}
		
		// get validation
		if (action == 3) {
			if (returnString.equals("false")) {
				System.out.println("Client: no ticket found");
				// Passing null to scanned tells the scan panel that no ticket matched.
				CortexTicketsSoftware.getMainWindow().getScanPanel().scanned(null);
			}
			
			if (returnString.equals("true")) {
				System.out.println("Client: get scanned ticket");
				Ticket ticket = new Ticket(jsonObj.get("ticket").toString());
				CortexTicketsSoftware.getMainWindow().getScanPanel().scanned(ticket);
			}
			
			if (returnString.equals("verify")) {
				System.out.println("Client: get verify ticket");
				Ticket ticket = new Ticket(jsonObj.get("ticket").toString());
				// The verification dialog returns the ticket to punch, or null when the user
				// declines, so a punch is only requested for a confirmed ticket.
				ticket = CortexTicketsSoftware.getMainWindow().showTicketVerification(ticket);
				if (ticket != null) {
					ClientWriter.requestTicketPunch(ticket);
				}
			}
		}
	}
}
