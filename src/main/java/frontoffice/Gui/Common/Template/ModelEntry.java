/*
 * Wraps a Template for a list model. toString reads the template's current name and shows a fixed
 * text when that name is null or empty.
 */
package frontoffice.Gui.Common.Template;

import frontoffice.Database.Common.Template;

public class ModelEntry {
	Template template = null;
	String name = null;
	
	public ModelEntry(Template template){
		this.template = template;
		name = template.getName();
	}
	
	public String toString(){
		return  (template.getName() != null && template.getName().length() > 0)?template.getName():"Neues Template";
	}

	public Template getTemplate() {
		return template;
	}
}
