/*
 * Checked exception for database failures that carries an integer code in id, either one of the
 * static constants or a caller's value, plus optionally the exception that caused it. Callers read
 * the code with getID and the cause with getOriginalException.
 */
package frontoffice.Database;

public class DBException extends Exception {
	private static final long serialVersionUID = 4242240760084848987L;

	protected int id = 0;

	public static int UNKNOWN = 9999990;
	public static int VERSION = 9999991;
	public static int NOT_CONFIRMED = 9999992;
	public static int USER_EXISTS = 9999993;
	public static int PARENT_NOT_FOUND = 2291;
	public static int UNIQUE = 1;
	public static int WORK = 9999994;
	public static int NODRIVER = 9999995;
	public static int WRONG_PASSWORD = 9999996;
	public static int INVALID_USER = 9999997;
	public static int STORE_TIMEOUT = 9999998;
	public static int STORE_EMPTY_DATASET = 9999910;
	public static int STORE_DATASET_NOT_VALID = 9999911;

	
	protected String tableName = null;

	protected String pTableName = null;

	protected Exception orgException = null;

	public DBException() {
		super();
	}

	public DBException(String s) {
		super(s);
	}


	/**
	 * Extracts the name after the 16-character marker "constraint (lic." up to the next closing
	 * parenthesis. For "... constraint (lic.FK_A) violated" it returns "FK_A". It returns an empty
	 * string when the marker or the parenthesis is not found.
	 */
	protected String getConstraint(String error) {
		String lRet = "";
		int start = error.indexOf("constraint (lic.");
		if (start > 0) {
			int end = error.indexOf(")", start);
			if (end > 0) {
				lRet = error.substring(start + 16, end);
			}
		}
		return lRet;
	}

	public DBException(String s, int id) {
		super(s);
		this.id = id;
	}

	/**
	 * The message joins the given text and the cause's message with a newline, and the cause is
	 * kept for getOriginalException.
	 */
	public DBException(String s, Exception originalException) {
		super(s + "\n" + originalException.getMessage());
		this.orgException = originalException;
	}

	public int getID() {
		return this.id;
	}

	public String getTableName() {
		return this.tableName;
	}

	public String getParentTableName() {
		return this.pTableName;
	}

	public void setOriginalException(Exception ex) {
		this.orgException = ex;
	}

	public Exception getOriginalException() {
		return this.orgException;
	}

}
