/*
 * Lets the user pick a channel from a channel tree shown in a single tab and hands it to the
 * AnalysisDataSelectFrame. The panel registers itself as tree listener and reacts only to
 * selection changes: a selected Channel goes to the frame's setChannelAndExit, and any other node
 * is ignored. The other tree events have empty handlers.
 */
package frontoffice.Gui.Analysis.AnalysisChart;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBFactory;
import frontoffice.Gui.SimpleTree.ChannelTreePanel;
import frontoffice.Gui.SimpleTree.SimpleTreeListener;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class SelectAnalysisSourcePanel extends JPanel implements
		SimpleTreeListener {

	private static final long serialVersionUID = -1452625450252420282L;
	private ChannelTreePanel channelTreePanel;
	private JTabbedPane tabbedPane;

	SelectAnalysisSourceListener selectSourceListener = null;
	AnalysisDataSelectFrame frame = null;
	
	DBFactory factory = null;

	static ResourceBundle res = ResourceBundle
			.getBundle("res.frontoffice.Gui.Analysis.Res");

	public SelectAnalysisSourcePanel(AnalysisDataSelectFrame frame, DBFactory factory) {
		this.frame = frame;
		this.factory = factory;
		// jbInit builds channelTreePanel from factory, so factory must be assigned before it and
		// addListener can only run after it.
		jbInit();
		channelTreePanel.addListener(this);

	}

	private void jbInit() {
		this.setLayout(new BorderLayout());
		tabbedPane = new JTabbedPane();
		this.add(tabbedPane, BorderLayout.CENTER);
		channelTreePanel = new ChannelTreePanel(factory);
		tabbedPane.addTab(res.getString("kanaele"), null, channelTreePanel,
				null);
	}

	public SelectAnalysisSourceListener getSelectSourceListener() {
		return selectSourceListener;
	}

	public void setSelectSourceListener(
			SelectAnalysisSourceListener selectSourceListener) {
		this.selectSourceListener = selectSourceListener;
	}

	public void simpleTreeDoubleClick(MouseEvent e, Object source) {
	}

	public void simpleTreeRightMouse(MouseEvent e, Object source) {
	}

	public void simpleTreeValueChanged(Object source) {
		// Only Channel nodes count; selecting any other tree node does nothing.
		if (source instanceof Channel) {
			Channel channel = (Channel) source;
			frame.setChannelAndExit(channel);
		}
	}

	public void simpleTreeNameChanged(Object source) {
	}

	public void simpleTreeOneClick(MouseEvent e, Object source) {
	}
}
