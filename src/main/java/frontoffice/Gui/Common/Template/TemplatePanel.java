/*
 * Main panel of the template editor: a button bar for save, new, delete and close, above a split
 * pane with the TemplateList on the left and the current TemplateInputPanel on the right.
 * Selecting in the list calls templateChanged(), which swaps in a fresh input panel. The template
 * field holds the one that was last selected or created, and delete() acts on it.
 */
package frontoffice.Gui.Common.Template;

import frontoffice.Database.Common.Template;
import frontoffice.Database.DBFactory;
import frontoffice.Gui.MyFont;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class TemplatePanel extends JPanel {
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Common.Res");
	private static final long serialVersionUID = -2664689359263543628L;
	private  JPanel jPInput;
	private TemplateList templateList;
	private JSplitPane splitPane;
	private JButton beendenButton;
	private JButton deleteButton;
	private JButton speichernButton;
	private JButton neuButton;
	private JPanel panel;
	
	TemplateFrame templateFrame = null;
	DBFactory dbFactory = null;
	/**
	 * The template that delete() removes: the last one selected or created.
	 */
	Template template = null;
	
	/**
	 * Stays null until a template has been selected, which is why save() checks it.
	 */
	TemplateInputPanel templateInputPanel = null;
	
	public TemplatePanel(TemplateFrame templateFrame, DBFactory dbFactory) {
		this.templateFrame = templateFrame;
		this.dbFactory = dbFactory;
		jbInit();
	}

	private void jbInit() {
		setLayout(new BorderLayout());

		panel = new JPanel();
		panel.setPreferredSize(new Dimension(0, 50));
		panel.setLayout(null);
		add(panel, BorderLayout.NORTH);

		neuButton = new JButton();
		neuButton.setFont(MyFont.getDefault());
		neuButton.addActionListener(new NeuButtonActionListener());
		neuButton.setText(res.getString("neu"));
		neuButton.setBounds(126, 10, 93, 23);
		panel.add(neuButton);

		speichernButton = new JButton();
		speichernButton.setFont(MyFont.getDefault());
		speichernButton.addActionListener(new SpeichernButtonActionListener());
		speichernButton.setText(res.getString("speichern"));
		speichernButton.setBounds(10, 10, 93, 23);
		panel.add(speichernButton);

		deleteButton = new JButton();
		deleteButton.setFont(MyFont.getDefault());
		deleteButton.addActionListener(new DeleteButtonActionListener());
		deleteButton.setText(res.getString("loeschen"));
		deleteButton.setBounds(242, 10, 93, 23);
		panel.add(deleteButton);

		beendenButton = new JButton();
		beendenButton.setFont(MyFont.getDefault());
		beendenButton.addActionListener(new BeendenButtonActionListener());
		beendenButton.setText(res.getString("beenden"));
		beendenButton.setBounds(397, 10, 93, 23);
		panel.add(beendenButton);

		splitPane = new JSplitPane();
		// Fixed starting width, in pixels, for the template list on the left.
		splitPane.setDividerLocation(200);
		add(splitPane, BorderLayout.CENTER);

		
		templateList = new TemplateList(this, dbFactory);
		templateList.setAutoscrolls(true);
		splitPane.setLeftComponent(templateList);

		jPInput = new JPanel();
		jPInput.setLayout(new BorderLayout());
		splitPane.setRightComponent(jPInput);
	}

	private class BeendenButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			exit();
		}
	}

	private class SpeichernButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			save();
		}
	}

	private class NeuButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			createNew();
		}
	}

	private class DeleteButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			delete();
		}
	}
	public void exit(){
		templateFrame.dispose();
	}
	
	/**
	 * Saves the form, then refreshes the list so it shows changed names; with no open form it does
	 * nothing.
	 */
	public void save(){
		if(templateInputPanel != null){
			templateInputPanel.save();
		    templateList.refresh();
		}
	}
	
	/**
	 * The new template is added to the list, and the list's selection event then opens it in the
	 * editor.
	 */
	public void createNew(){
		try {
			template = dbFactory.createTemplate();
			templateList.add(template);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void delete(){
		try{
			templateList.remove(template);
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds a new input panel each time rather than reusing one, so any unsaved edits in the old
	 * form are dropped. invalidate and validate around the swap make the split pane lay out the
	 * new component.
	 */
	public void templateChanged(Template template){
		this.template = template;
		
		templateInputPanel = new TemplateInputPanel(dbFactory, this, template);
		jPInput.invalidate();
		jPInput.removeAll();
		jPInput.add(templateInputPanel, BorderLayout.CENTER);
		jPInput.validate();
	}
}
