package frontoffice.Database.Structure;

/**
 * The search values for structure functions: the name of the structure and of the function, matched as prefixes.
 */
public class StructureFunctionFilter {

	String objectName = null;
	String functionName = null;

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public String getFunctionName() {
		return functionName;
	}

	public void setFunctionName(String functionName) {
		this.functionName = functionName;
	}
}
