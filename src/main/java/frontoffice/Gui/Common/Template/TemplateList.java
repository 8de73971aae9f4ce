/*
 * Left-hand list of all templates from the factory, each wrapped in a ModelEntry. Any change of
 * selection reports the chosen template to the owning TemplatePanel, which rebuilds its edit form,
 * so selecting an entry here is what drives the editor.
 */
package frontoffice.Gui.Common.Template;

import frontoffice.Database.Common.Template;
import frontoffice.Database.DBFactory;

import java.awt.BorderLayout;
import java.util.Enumeration;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class TemplateList extends JPanel {
	private static final long serialVersionUID = 5891630344468738930L;
	DBFactory factory = null;
	TemplatePanel templatePanel = null;
	DefaultListModel model = null;
	private JList list;

	public TemplateList() {
	}

	public TemplateList(TemplatePanel templatePanel, DBFactory factory) {
		this.templatePanel = templatePanel;
		this.factory = factory;
		jbInit();
		try {
			initList();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the whole list model with one entry per template from the factory.
	 */
	public void initList() throws Exception {
		model = new DefaultListModel();
		for (Template template : factory.templates()) {
			model.addElement(new ModelEntry(template));
		}
		list.setModel(model);
	}

	/**
	 * Selecting the new last entry fires the selection listener, which opens the template in the
	 * editor.
	 */
	public void add(Template template) {
		model.addElement(new ModelEntry(template));
		list.setSelectedIndex(model.getSize() - 1);
	}

	/**
	 * Deletes the first entry whose template equals the argument, both from the database and from
	 * the list. pos counts the entries seen, so after a match it points at the entry that moved
	 * into the removed slot. Without a match it ends on the last entry.
	 */
	public void remove(Template template) throws Exception {
		ModelEntry entry = null;
		int pos = -1;
		Enumeration<?> e = model.elements();
		while (e.hasMoreElements()) {
			pos++;
			entry = (ModelEntry) e.nextElement();
			if (entry.getTemplate().equals(template)) {
				entry.getTemplate().forceDelete();
				model.removeElement(entry);
				break;
			}
		}
		if (pos >= 0) {
			list.setSelectedIndex(pos);
		}
	}

	public void templateChanged() {
		ModelEntry entry = (ModelEntry) list.getSelectedValue();
		if (entry != null) {
			templatePanel.templateChanged(entry.getTemplate());
		}
	}

	/**
	 * Selecting index 0 and then the old index forces two selection events. The editor is
	 * therefore rebuilt from the saved template, and the list repaints with any new name. If the
	 * old index is 0, neither call changes the selection.
	 */
	public void refresh() {
		list.invalidate();
		if (list.getSelectedIndex() >= 0) {
			int old = list.getSelectedIndex();
			list.setSelectedIndex(0);
			list.setSelectedIndex(old);
		}
		list.validate();
		invalidate();
		paint(getGraphics());
		validate();
	}

	private void jbInit() {
		setLayout(new BorderLayout());
		JScrollPane p = new JScrollPane();
		list = new JList();
		p.getViewport().add(list);
		list.addListSelectionListener(new ListListSelectionListener());
		add(p, BorderLayout.CENTER);
	}

	private class ListListSelectionListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent e) {
			templateChanged();
		}
	}

}
