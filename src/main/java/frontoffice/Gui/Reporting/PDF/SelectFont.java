/*
 * Combo box that offers empty span snippets for font classes to insert into the template. The
 * combo items are added in the same order as the entries in list, so a combo index also indexes
 * list.
 */
package frontoffice.Gui.Reporting.PDF;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JComboBox;

/**
 * JComboBox welches Schriftgrößen zur Auswahl stellt
 */
public class SelectFont extends JComboBox<String>{

    /**
     * Entry 0 is a placeholder with null text, so selecting it inserts nothing.
     */
    ArrayList<FontElement> list = new ArrayList<FontElement>();


    public SelectFont() {
        init();
    }


    public void init() {

        list.add(new FontElement("Auswahl Font",null));
        list.add(new FontElement("Font 8px","<span class=\"font8\"></span>"));
        list.add(new FontElement("Font 12px","<span class=\"font12\"></span>"));
        list.add(new FontElement("Font 16px","<span class=\"font16\"></span>"));
        list.add(new FontElement("Font 24px","<span class=\"font24\"></span>"));
        list.add(new FontElement("Font 8px Bold","<span class=\"font8b\"></span>"));
        list.add(new FontElement("Font 12px Bold","<span class=\"font12b\"></span>"));
        list.add(new FontElement("Font 16px Bold","<span class=\"font16b\"></span>"));
        list.add(new FontElement("Font 24px Bold","<span class=\"font24b\"></span>"));

        Iterator<FontElement> it = list.iterator();
        while (it.hasNext()) {
            addItem(it.next().name);
        }

    }


    /**
     * Returns the snippet at the selected index; it is null when nothing is selected (index -1) or
     * when the placeholder is selected.
     */
    public String getHTML() {
        String ret = null;

        if (getSelectedIndex() >= 0) {
            ret = list.get(getSelectedIndex()).text;
        }
        return ret;
    }
}
