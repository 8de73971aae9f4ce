/*
 * Defines integer codes for comparison and logical operators and pairs each code with a display
 * symbol in one lazily built, shared list. getByOperation finds the list entry for a code.
 * getResult applies a code to two doubles and returns the boolean outcome.
 */
package frontoffice.Database.Structure;

import java.util.ArrayList;

public class Operation {
	public final static int EQUAL = 1;
	public final static int LESSER = 2;
	public final static int EQUAL_OR_LESSER = 3;
	public final static int GREATER = 4;
	public final static int EQUAL_OR_GREATER = 5;
	public final static int OR = 6;
	public final static int AND = 7;
	public final static int NOT_EQUAL = 8;
	public final static int AND_BIN = 9;

	int operation = 0;
	String name = null;

	public Operation(int operator, String name) {
		this.operation = operator;
		this.name = name;
	}

	public int getOperation() {
		return operation;
	}

	public void setOperation(int operation) {
		this.operation = operation;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Built on the first call to list() and then shared by all callers; it holds nine entries, in
	 * the order shown below.
	 */
	static ArrayList<Operation> list = null;

	public static ArrayList<Operation> list() {
		if (list == null) {
			list = new ArrayList<Operation>();

			// Operatoren erstellen
			list.add(new Operation(EQUAL, "="));
			list.add(new Operation(NOT_EQUAL, "<>"));
			list.add(new Operation(LESSER, "<"));
			list.add(new Operation(EQUAL_OR_LESSER, "<="));
			list.add(new Operation(GREATER, ">"));
			list.add(new Operation(EQUAL_OR_GREATER, ">="));
			list.add(new Operation(OR, "|"));
			list.add(new Operation(AND, "&"));
			list.add(new Operation(AND_BIN, "&-Bit"));
		}
		return list;
	}

	/**
	 * Searches the shared list and returns the first entry with this code, or null when no entry
	 * has it.
	 */
	public static Operation getByOperation(int operation) {
		Operation ret = null;

		for (Operation p : Operation.list()) {
			if (p.getOperation() == operation) {
				ret = p;
				break;
			}
		}

		return ret;
	}

	public static boolean getResult(int operation, double value1, double value2) {

		boolean ret = false;

		// A code with no case here yields false.
		switch (operation) {
		case EQUAL:
			ret = value1 == value2;
			break;
		case LESSER:
			ret = value1 < value2;
			break;
		case EQUAL_OR_LESSER:
			ret = value1 <= value2;
			break;
		case GREATER:
			ret = value1 > value2;
			break;
		case EQUAL_OR_GREATER:
			ret = value1 >= value2;
			break;
		case OR:
			// OR and AND count a value as true only when it is above zero. For example, AND of 0.5
			// and -1 is false.
			ret = (value1 > 0 || value2 > 0);
			break;
		case AND:
			ret = (value1 > 0 && value2 > 0);
			break;
		case NOT_EQUAL:
			ret = value1 != value2;
			break;
		case AND_BIN:
			// Both values are truncated to int before the bitwise AND. For example, 6 & 3 = 2
			// gives true, 4 & 3 = 0 gives false, and 3.9 counts as 3. The result must be positive,
			// so -1 & -1 = -1 gives false.
			ret = ((int) value1 & (int) value2) > 0;
		default:
			break;
		}

		return ret;
	}

	/**
	 * Two operations are equal when their codes match; the display name is ignored.
	 */
	public boolean equals(Object o) {
		boolean same = false;
		if (o != null) {
			same = ((Operation) o).getOperation() == this.operation;
			return same;
		} else {
			return false;
		}
	}

	public String toString() {
		return getName();
	}
}
