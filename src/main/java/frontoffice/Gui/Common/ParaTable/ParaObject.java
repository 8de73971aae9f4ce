/*
 * Base for one editable parameter row: subclasses supply the value and a type code, while the name
 * and description live here. Each instance is bound to one of three backing records, chosen by the
 * constructor that built it. store() hands persistence to that record.
 */
package frontoffice.Gui.Common.ParaTable;

import frontoffice.Database.Communication.ParaEinbau;
import frontoffice.Database.Communication.ParaGateway;
import frontoffice.Database.Communication.ParaRechenwerk;

public abstract class ParaObject {
	String name = null;
	String description = null;
	ParaEinbau paraEinbau = null;
	ParaGateway paraGateway = null;
	ParaRechenwerk paraRechenwerk = null;

	public ParaObject(ParaEinbau paraEinbau, String name, String description) {
		this.paraEinbau = paraEinbau;
		this.name = name;
		this.description = description;
	}
	public ParaObject(ParaGateway paraGateway, String name, String description){
		this.paraGateway = paraGateway;
		this.name = name;
		this.description = description;
	}
	public ParaObject(ParaRechenwerk paraRechenwerk, String name, String description){
		this.paraRechenwerk = paraRechenwerk;
		this.name = name;
		this.description = description;
	}
	
	/**
	 * Feeds column 1 of ParaTableModel; setValue receives the edited cell value from that same
	 * column.
	 */
	abstract public Object getValue();
	abstract public void setValue(Object value);
	/**
	 * A type above zero makes ParaTable install a dedicated ParaEditor and ParaRenderer for this
	 * row; zero or less leaves the table defaults.
	 */
	abstract public int getType();
	
	/**
	 * Only the first non-null record is stored, checked in the order shown. If the constructor got
	 * null, nothing is stored. Exceptions from the record reach the caller.
	 */
	public void store() throws Exception{
		if (paraEinbau != null){
			paraEinbau.store();
		} else if(paraGateway != null){
			paraGateway.store();
		}else if (paraRechenwerk != null){
			paraRechenwerk.store();
		}
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public ParaEinbau getParaEinbau() {
		return paraEinbau;
	}
	public ParaGateway getParaGateway() {
		return paraGateway;
	}
	public ParaRechenwerk getParaRechenwerk() {
		return paraRechenwerk;
	}	
}
