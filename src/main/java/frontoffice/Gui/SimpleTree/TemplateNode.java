/*
 * Tree nodes for templates and their template data. A string root lists every template from the
 * factory, and a template node lists its TemplateData entries. Only a node built with isRoot true
 * loads its children in the constructor.
 */
package frontoffice.Gui.SimpleTree;

import frontoffice.Database.Common.Template;
import frontoffice.Database.Common.TemplateData;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;

import java.util.ArrayList;
import java.util.Iterator;

public class TemplateNode extends SimpleNode
{

	private static final long serialVersionUID = 3469681141857704972L;

	public TemplateNode(DBFactory dbFactory, String node, boolean isRoot){
    	super(dbFactory, node, isRoot);
    	if( isRoot){
            defineChildNodes();
    	}

    }

	public TemplateNode(DBObject dbObject, boolean isRoot){
		super(dbObject, isRoot);
    	if( isRoot){
            defineChildNodes();
    	}
	}

	/**
	 * Only TemplateData counts as a leaf. A template with no data and the string root are still
	 * inner nodes.
	 */
	public boolean isLeaf() {
		if( node instanceof TemplateData ){
    		return true;
    	}
    	return false;
	}

    protected void defineChildNodes(){
		// Set before loading, so a failure leaves the node marked expanded, keeping whatever
		// children were added before the exception.
		isExpanded = true;
    	try {
			if( node instanceof String){
				addRoot();
			} else if( node instanceof Template ){
    			addTemplate((Template) node);
    		}

    	}catch (Exception ex){ ex.printStackTrace();}
    }

    protected void addRoot() throws Exception{
    	ArrayList<Template> list = dbFactory.templates();

		Iterator<Template> it = null;

		it = list.iterator();

		// Templates are added in the order the factory's list returns them.
		while( it.hasNext() ) { this.add(new TemplateNode(it.next(), false)); }

    }

    protected void addTemplate(Template template) throws Exception{
    	for(TemplateData templatedata : template.templateDatas()){
			this.add(new TemplateNode(templatedata, false));
    	}
    }
}
