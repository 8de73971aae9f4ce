package frontoffice.Gui.Analysis.PeakChart;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Gui.ContainerHandler;
import frontoffice.Gui.SimpleTree.ChannelTreePanel;
import frontoffice.Gui.SimpleTree.MeasureTreePanel;
import frontoffice.Gui.SimpleTree.SimpleTreeListener;
import frontoffice.Gui.SimpleTree.StructureTreePanel;
import frontoffice.Util.TimeValueInterface;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Three tabs with channel, measure point and structure trees. Selecting a value in any tree builds
 * a PeakChartDataSource and hands it to the listener, which loads it for its time range.
 */
public class SelectSourcePanel extends JPanel implements SimpleTreeListener {

	private static final long serialVersionUID = -1418650307346312706L;
	private MeasureTreePanel measureTreePanel;
	private ChannelTreePanel channelTreePanel;
	private StructureTreePanel structureTreePanel;
	private JTabbedPane tabbedPane;
	SelectSourceListener selectSourceListener = null;
	DBFactory factory = null;
	PeakChartDataSource chartDataSource = null;
	JDialog dialog = null;

	public SelectSourcePanel(JDialog dialog, DBFactory factory) {
		this.dialog = dialog;
		this.factory = factory;
		jbInit();
		channelTreePanel.addListener(this);
		measureTreePanel.addListener(this);
		structureTreePanel.addListener(this);
	}

	private void jbInit() {
		this.setLayout(new BorderLayout());
		tabbedPane = new JTabbedPane();
		this.add(tabbedPane, BorderLayout.CENTER);
		channelTreePanel = new ChannelTreePanel(factory);
		tabbedPane.addTab("Kan\u00e4le", null, channelTreePanel, null);
		measureTreePanel = new MeasureTreePanel(factory);
		tabbedPane.addTab("Messstellen", null, measureTreePanel, null);
		structureTreePanel = new StructureTreePanel(factory, 2);
		tabbedPane.addTab("Objekte", null, structureTreePanel, null);
	}

	/**
	 * Finds the object in its tree; the tab indices follow jbInit: 0 channels, 1 measure points,
	 * 2 objects.
	 */
	public void selectDBObject(DBObject object) {
		if (object instanceof Channel) {
			channelTreePanel.find(object);
			tabbedPane.setSelectedIndex(0);
		} else if (object instanceof MeasurePos) {
			measureTreePanel.find(object);
			tabbedPane.setSelectedIndex(1);
		} else if (object instanceof StructureDataSource) {
			structureTreePanel.find(object);
			tabbedPane.setSelectedIndex(2);
		}
	}

	/**
	 * Replaces the current source with one for the object; its values are loaded when the
	 * listener passes on the time range.
	 */
	public void setSource(String sourceName, TimeValueInterface object) {
		if (selectSourceListener != null) {
			removeSource();
			chartDataSource = new PeakChartDataSource(object, 0, 0, sourceName, null, object.getPowerUnit(), null);
			selectSourceListener.addSource(chartDataSource);
		}
	}

	public void removeSource() {
		if (chartDataSource != null && selectSourceListener != null)
			selectSourceListener.removeSource(chartDataSource);
	}

	public SelectSourceListener getSelectSourceListener() {
		return selectSourceListener;
	}

	public void setSelectSourceListener(SelectSourceListener selectSourceListener) {
		this.selectSourceListener = selectSourceListener;
	}

	public void simpleTreeValueChanged(Object source) {
		if (ContainerHandler.getDefault() != null)
			ContainerHandler.getDefault().setDBObject(dialog, source);
		if (source instanceof Channel || source instanceof MeasurePos || source instanceof StructureDataSource)
			setSource(((DBObject) source).getName(), (TimeValueInterface) source);
	}

	public void simpleTreeDoubleClick(MouseEvent e, Object source) {
	}

	public void simpleTreeOneClick(MouseEvent e, Object source) {
	}

	public void simpleTreeRightMouse(MouseEvent e, Object source) {
	}

	public void simpleTreeNameChanged(Object source) {
	}
}
