/*
 * Holds the host search text used to filter import jobs. The setter turns null into an empty
 * string, so the text is never null. Two filters are equal, and hash alike, when their search
 * texts are equal.
 */
package frontoffice.Database.Service;

import java.io.Serializable;
import java.util.Objects;

/**
 * Filter für ImportJobs nach Host
 */
public class ImportJobFilter implements Serializable {

	private static final long serialVersionUID = 1L;

	private String hostSearch = "";

	public String getHostSearch() {
		return hostSearch;
	}

	public void setHostSearch(String hostSearch) {
		this.hostSearch = hostSearch == null ? "" : hostSearch;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		ImportJobFilter that = (ImportJobFilter) o;
		return Objects.equals(hostSearch, that.hostSearch);
	}

	@Override
	public int hashCode() {
		return Objects.hash(hostSearch);
	}
}
