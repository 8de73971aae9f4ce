/*
 * Pairs a name with a text, both set by the constructor.
 */
package frontoffice.Gui.Reporting.PDF;

class AddressElement {
	  

	AddressElement(String name,String text){
	    this.name = name;
	    this.text = text;
	  }
	  String name = null;
	  String text = null;

}
