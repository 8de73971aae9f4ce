package frontoffice.Database.AddressBook;

import java.io.Serializable;

/**
 * Search criteria of the address list: a name and a city, where '*' stands for any text. Both are
 * handed to SQL LIKE, so '*' is given out as '%'; an empty criterion matches everything.
 */
public class AddressFilter implements Serializable {

	private static final long serialVersionUID = 3409120937264871162L;

	private String name = null;
	private String city = null;

	public AddressFilter(String name, String city) {
		this.name = name;
		this.city = city;
	}

	public String getName() {
		return pattern(name);
	}

	public String getCity() {
		return pattern(city);
	}

	private static String pattern(String text) {
		if (text == null || text.trim().length() == 0) {
			return "%";
		}
		return text.trim().replace('*', '%');
	}
}
