package data;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Class holding the data of an event with its ticket classes and tickets
 * 
 */
public class Event {

	/** the event id */
	private Integer id;

	/** the title */
	private String title;

	/** the location */
	private String location;

	/** the date */
	private String date;

	/** the time */
	private String time;

	/** the description */
	private String description;

	/** the domain of the shop selling the tickets */
	private String domain;

	/** begin of the ticket sale */
	private Date saleStart;

	/** end of the ticket sale */
	private Date saleEnd;

	/** the ticket classes by class id */
	private Map<Integer, TicketClass> ticketclasses = new HashMap<Integer, TicketClass>();

	/** the tickets by ticket number */
	private Map<Integer, Ticket> tickets = new HashMap<Integer, Ticket>();

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the location
	 */
	public String getLocation() {
		return location;
	}

	/**
	 * @param location the location to set
	 */
	public void setLocation(String location) {
		this.location = location;
	}

	/**
	 * @return the date
	 */
	public String getDate() {
		return date;
	}

	/**
	 * @param date the date to set
	 */
	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * @return the time
	 */
	public String getTime() {
		return time;
	}

	/**
	 * @param time the time to set
	 */
	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the domain
	 */
	public String getDomain() {
		return domain;
	}

	/**
	 * @param domain the domain to set
	 */
	public void setDomain(String domain) {
		this.domain = domain;
	}

	/**
	 * @return the begin of the ticket sale
	 */
	public Date getSaleStart() {
		return saleStart;
	}

	/**
	 * @param saleStart the begin of the ticket sale to set
	 */
	public void setSaleStart(Date saleStart) {
		this.saleStart = saleStart;
	}

	/**
	 * @return the end of the ticket sale
	 */
	public Date getSaleEnd() {
		return saleEnd;
	}

	/**
	 * @param saleEnd the end of the ticket sale to set
	 */
	public void setSaleEnd(Date saleEnd) {
		this.saleEnd = saleEnd;
	}

	/**
	 * @return the ticket classes by class id
	 */
	public Map<Integer, TicketClass> getTicketclasses() {
		return ticketclasses;
	}

	/**
	 * @return the tickets by ticket number
	 */
	public Map<Integer, Ticket> getTickets() {
		return tickets;
	}

}
