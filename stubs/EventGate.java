/*
 * STAND-IN: this small program stands in for the web interface of the Cortex Tickets shop
 * (https://eventgate.example), which can't be had here. It serves the three addresses of
 * util.Config from a folder of its own, on 127.0.0.1 only:
 *   accounts.txt    one account a line: e-mail, a space, password
 *   currentVersion  the text of the current software version
 *   *.ctt           the event files, found by their attribute id
 * Start: java stubs/EventGate.java PORT FOLDER   (for example 8090 stubs/eventgate)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

public class EventGate {

	private static File folder;

	public static void main(String[] args) throws IOException {
		folder = new File(args[1]);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/application_web_interface/currentVersion", exchange -> answer(exchange, 200,
				Files.readAllBytes(new File(folder, "currentVersion").toPath())));
		server.createContext("/application_web_interface/eventList.php", EventGate::eventList);
		server.createContext("/export/xmlExporter.php", EventGate::eventFile);
		server.start();
		System.out.println("EventGate stand-in on http://127.0.0.1:" + args[0] + " serving " + folder);
	}

	/** The XML list of all events for a known login, else HTTP 403. */
	private static void eventList(HttpExchange exchange) throws IOException {
		if (!loggedIn(exchange)) {
			answer(exchange, 403, "Zugriff verweigert".getBytes(StandardCharsets.UTF_8));
			return;
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<events>\n");
		for (File file : eventFiles()) {
			Element event = read(file);
			long date = LocalDate.parse(event.getAttribute("date"), DateTimeFormatter.ofPattern("dd.MM.yyyy"))
					.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
			xml.append("  <event id=\"").append(event.getAttribute("id")).append("\" title=\"")
					.append(event.getAttribute("title").replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;"))
					.append("\" date=\"").append(date).append("\" time=\"").append(event.getAttribute("time"))
					.append("\" closed=\"").append(closed(event)).append("\" />\n");
		}
		answer(exchange, 200, xml.append("</events>\n").toString().getBytes(StandardCharsets.UTF_8));
	}

	/** The event file of ?eventid=N as it is, or an XML document with root error. */
	private static void eventFile(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getQuery();
		String id = query != null && query.startsWith("eventid=") ? query.substring(8) : "";
		String error = "Die Veranstaltung wurde nicht gefunden.";
		if (!loggedIn(exchange)) {
			error = "Die Anmeldung ist fehlgeschlagen. Bitte überprüfen Sie E-Mail und Passwort.";
		} else {
			for (File file : eventFiles()) {
				Element event = read(file);
				if (!event.getAttribute("id").equals(id)) {
					continue;
				}
				if (closed(event)) {
					answer(exchange, 200, Files.readAllBytes(file.toPath()));
					return;
				}
				error = "Der Vorverkauf dieser Veranstaltung läuft noch. Die Datei kann erst nach seinem Ende geladen werden.";
			}
		}
		answer(exchange, 200, ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<error>" + error + "</error>\n")
				.getBytes(StandardCharsets.UTF_8));
	}

	/** True once the sale of the event has ended. */
	private static boolean closed(Element event) {
		return Long.parseLong(event.getAttribute("saleEnd")) * 1000 < System.currentTimeMillis();
	}

	/** Checks the POST form fields email and password against accounts.txt. */
	private static boolean loggedIn(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			String[] parts = pair.split("=", 2);
			if (parts.length == 2) {
				form.put(parts[0], URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
			}
		}
		for (String line : Files.readAllLines(new File(folder, "accounts.txt").toPath())) {
			String[] account = line.trim().split(" ", 2);
			if (account.length == 2 && account[0].equals(form.get("email")) && account[1].equals(form.get("password"))) {
				return true;
			}
		}
		return false;
	}

	private static File[] eventFiles() {
		File[] files = folder.listFiles((dir, name) -> name.endsWith(".ctt"));
		java.util.Arrays.sort(files);
		return files;
	}

	private static Element read(File file) throws IOException {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
		} catch (Exception e) {
			throw new IOException("Event file " + file + " can't be read", e);
		}
	}

	private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
