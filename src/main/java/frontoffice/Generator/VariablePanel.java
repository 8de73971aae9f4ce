/*
 * Tab that lists a generator's variables in a scrollable MyVariableTable under an empty 50-pixel
 * top strip.
 */
package frontoffice.Generator;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class VariablePanel extends JPanel {
	GeneratorMainPanel generatorMainPanel = null;
	private JPanel panel;
	private JScrollPane scrollPane;
	private MyVariableTable myVariableTable;
	public VariablePanel(GeneratorMainPanel generatorMainPanel) {
		this.generatorMainPanel = generatorMainPanel;
		this.jbInit();
	}
	private void jbInit() {
		this.setLayout(new BorderLayout(0, 0));
		this.add(getPanel(), BorderLayout.NORTH);
		this.add(getScrollPane(), BorderLayout.CENTER);
	}
	protected JPanel getPanel() {
		if (panel == null) {
			panel = new JPanel();
			panel.setPreferredSize(new Dimension(10, 50));
			panel.setLayout(null);
		}
		return panel;
	}
	protected JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = new JScrollPane();
			// With auto resize turned off in the table, its fixed column widths scroll sideways
			// inside this pane.
			scrollPane.setViewportView(getMyVariableTable());
		}
		return scrollPane;
	}
	protected MyVariableTable getMyVariableTable() {
		if (myVariableTable == null) {
			myVariableTable = new MyVariableTable();
		}
		return myVariableTable;
	}
	public void setGenerator(Generator generator){
		// Hands the generator's list straight to the table model, which keeps that same list
		// object and redraws.
		this.getMyVariableTable().setVariables(generator.variables());
	}
}
