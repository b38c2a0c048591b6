package data;

import org.json.simple.JSONObject;

/**
 * Class holding the data of a ticket class (category)
 * 
 */
public class TicketClass {

	/** the class id */
	private Integer id;

	/** the title */
	private String title;

	/** the price */
	private Double price;

	/** the number of tickets in this class */
	private Integer ticketcount;

	/**
	 * Standard constructor
	 * @param id The class id
	 * @param title The title of the class
	 * @param price The price of the class
	 * @param ticketcount The number of tickets in this class
	 */
	public TicketClass(Integer id, String title, Double price, Integer ticketcount) {
		this.id = id;
		this.title = title;
		this.price = price;
		this.ticketcount = ticketcount;
	}

	/**
	 * Creates a ticket class from a JSON-Object
	 * @param obj The ticket class as written by toJSONObject()
	 */
	public TicketClass(JSONObject obj) {
		this(((Number) obj.get("id")).intValue(), (String) obj.get("title"),
				((Number) obj.get("price")).doubleValue(), ((Number) obj.get("ticketcount")).intValue());
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @return the price
	 */
	public double getPrice() {
		return price;
	}

	/**
	 * @return the number of tickets in this class
	 */
	public int getTicketcount() {
		return ticketcount;
	}

	/**
	 * Returns the ticket class as a JSON-Object
	 * @return the JSON-Object
	 */
	@SuppressWarnings("unchecked")
	public JSONObject toJSONObject() {
		JSONObject obj = new JSONObject();
		obj.put("id", id);
		obj.put("title", title);
		obj.put("price", price);
		obj.put("ticketcount", ticketcount);
		return obj;
	}

}
