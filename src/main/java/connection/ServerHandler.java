/*
 * Handles one JSON request line from a connected client and writes replies through that client's
 * ServerWriter. Action 1 answers a test, action 2 sends the event, action 3 validates scanned
 * input and action 4 toggles a ticket's used flag by its index. A successful scan or a toggle
 * refreshes the main window, broadcasts the updated event to all clients and saves the event to a
 * local file. eventToCommunicate builds the action-2 message used both for direct replies and for
 * broadcasts.
 */
package connection;

import data.Check;
import data.DataManager;
import data.Ticket;
import data.XMLSaver;

import gui.TicketTableWithSearchPanel;

import java.io.StringWriter;

import main.CortexTicketsSoftware;

import org.jdom.Document;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

import util.FileHelper;

public class ServerHandler {

	private ServerWriter serverWriter;
	
	public ServerHandler(ServerWriter serverWriter) {
		this.serverWriter = serverWriter;
	}
	
	public void process(String inputLine) {

		JSONParser parser = new JSONParser();
		int action = 0;
		String request = "";
		
		System.out.println("Server: " + inputLine);
		
		try{
			JSONObject jsonObj = (JSONObject)parser.parse(inputLine);

			action = ((Long)jsonObj.get("action")).intValue();
			// The request field has a different type per action: a string of scanned input for 3,
			// and a numeric ticket index, read as Long, for 4.
			if (action == 3) {
				request = (String)jsonObj.get("request");
			} else if (action == 4) {
				request = ((Long)jsonObj.get("request")).toString();
			}
		}catch(ParseException pe){
			pe.printStackTrace();
		}

		// connection test
		if (action == 1) {
			serverWriter.communicate("{\"action\":1,\"return\":\"success\"}");
		}
		
		// send event
		if (action == 2) {
			serverWriter.communicate(eventToCommunicate());
		}

		// get validation
		if (action == 3) {
			try {
				// A direct match is accepted at once; otherwise checkChecksum may still find a
				// ticket, which is returned as "verify" so the client can ask the user to confirm
				// it.
				Ticket ticket = Check.checkInput(DataManager.getEvent().getTickets(), request);
				if (ticket != null) {
					// The reply is built from ticket.toJSON() before setUsed(true), so it
					// describes the ticket as it was at scan time. Both steps run under the
					// ticket's lock.
					synchronized (ticket) {
						serverWriter.communicate("{\"action\":3,\"return\":\"true\",\"ticket\":" + ticket.toJSON() + "}");
						ticket.setUsed(true);
					}
					CortexTicketsSoftware.getMainWindow().updateTicketCount();
					// Every pooled client, the requesting one included, gets the updated event so
					// that their counts stay in step.
					DataManager.getSocketServer().broadcast(eventToCommunicate());
					TicketTableWithSearchPanel ttp = CortexTicketsSoftware.getMainWindow().getTicketTablePanel();
					if (ttp != null)
						ttp.updateTicketTable();
					// A failed save is only logged; the in-memory state and the clients have
					// already been updated.
					try {
						new FileHelper().saveFile(DataManager.getEvent());
					} catch (Exception e) {
						System.out.println("Server: write local file failed");
						e.printStackTrace();
					}
				} else {
					ticket = Check.checkChecksum(DataManager.getEvent().getTickets(), request);
					if (ticket != null) {
						serverWriter.communicate("{\"action\":3,\"return\":\"verify\",\"ticket\":" + ticket.toJSON() + "}");
					} else {
						serverWriter.communicate("{\"action\":3,\"return\":\"false\"}");
					}
				}
			} catch (NullPointerException npe) {
				System.out.println("Could not check tickets. Event not loaded?");
				serverWriter.communicate("{\"action\":3,\"return\":\"noevent\"}");
			}
		}
		
		// change value
		if (action == 4) {
			// The request is the ticket's position in the event's list; for example "5" selects
			// get(5).
			int ticketnumber = Integer.parseInt(request);
			Ticket ticket = DataManager.getEvent().getTickets().get(ticketnumber);
			// Toggling means that a second request for the same index restores the previous state.
			ticket.setUsed(!ticket.isUsed());
			try {
				new FileHelper().saveFile(DataManager.getEvent());
			} catch (Exception e) {
				System.out.println("Server: write local file failed");
				e.printStackTrace();
			}
			
			TicketTableWithSearchPanel ttp = CortexTicketsSoftware.getMainWindow().getTicketTablePanel();
			if (ttp != null)
				ttp.updateTicketTable();
			
			CortexTicketsSoftware.getMainWindow().updateTicketCount();
			DataManager.getSocketServer().broadcast(eventToCommunicate());
		}
	}
	
	/**
	 * Serialises the current event to compact XML and wraps it as the "event" string of an
	 * action-2 JSON object. The JSON string escaping keeps the whole message on one line, which
	 * the line-based readers need.
	 */
	public static String eventToCommunicate() {
		try {
			Document doc = new XMLSaver().createXML(DataManager.getEvent());
			
	        XMLOutputter fmt = new XMLOutputter(Format.getCompactFormat());
	        String eventXML = fmt.outputString(doc);
			
			JSONObject obj = new JSONObject();
			obj.put("action", new Integer(2));
			obj.put("return", "true");
			obj.put("event", eventXML);
			StringWriter jsonout = new StringWriter();
	        obj.writeJSONString(jsonout);
			return jsonout.toString();
		} catch (Exception ex) {
			System.out.println("could not send event xml");
			ex.printStackTrace();
			// This fallback matches the "noevent" branch that ClientHandler checks for.
			return "{\"action\":2,\"return\":\"noevent\"}";
		}
	}
}
