package web;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import util.Config;

/**
 * Talks to the web interface of Cortex Tickets: the event list and the event
 * files for a logged in customer, and the current software version.
 * 
 */
public class WebCommunicator {

	/** the one instance */
	private static WebCommunicator instance;

	/** the e-mail address of the login */
	private String username = "";

	/** the password of the login */
	private String password = "";

	/**
	 * @return the one instance
	 */
	public static synchronized WebCommunicator getInstance() {
		if (instance == null) {
			instance = new WebCommunicator();
		}
		return instance;
	}

	/**
	 * @return the e-mail address of the login
	 */
	public String getUsername() {
		return username;
	}

	/**
	 * @param username the e-mail address of the login
	 */
	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * @param password the password of the login
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * @return the XML list of the customer's events
	 * @throws IOException if the server can't be reached or refuses the login
	 */
	public InputStream getEventOverview() throws IOException {
		return post(Config.EVENTLIST_URL);
	}

	/**
	 * @return the text of the current software version
	 * @throws IOException if the server can't be reached
	 */
	public InputStream getCurrentVersion() throws IOException {
		return new URL(Config.CURRENT_VERSION_URL).openStream();
	}

	/**
	 * @param eventId the id of the event
	 * @return the event file, or an XML error document
	 * @throws IOException if the server can't be reached
	 */
	public InputStream getEvent(String eventId) throws IOException {
		return post(Config.EVENT_URL + eventId);
	}

	/**
	 * Sends the login as POST form fields email and password.
	 * 
	 * @param url the address
	 * @return the answer
	 * @throws IOException if the server can't be reached or answers an error
	 */
	private InputStream post(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		String form = "email=" + URLEncoder.encode(username, "UTF-8") + "&password="
				+ URLEncoder.encode(password, "UTF-8");
		OutputStream out = connection.getOutputStream();
		out.write(form.getBytes("UTF-8"));
		out.close();
		return connection.getInputStream();
	}

}
