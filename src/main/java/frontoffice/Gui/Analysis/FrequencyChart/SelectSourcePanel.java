/*
 * Shows channels, measuring points and structure objects in three tabbed trees and turns a tree
 * selection into an FQChartDataSource for its listener. Only simpleTreeValueChanged acts: it
 * passes the object to ContainerHandler, and setSource then removes the previous source and adds a
 * new one. selectDBObject works the other way, finding an object in the matching tree and showing
 * that tab. Without a listener, selections create no source.
 */
package frontoffice.Gui.Analysis.FrequencyChart;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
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
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class SelectSourcePanel extends JPanel implements SimpleTreeListener {

	private MeasureTreePanel measureTreePanel;
	private ChannelTreePanel channelTreePanel;
	private StructureTreePanel structureTreePanel;
	private JTabbedPane tabbedPane;
	SelectSourceListener selectSourceListener = null;
	DBFactory factory = null;
	/**
	 * The most recently created source, kept so it can be removed when another object is selected.
	 */
	FQChartDataSource chartDataSource = null;

	long from = 0;
	long till = 0;
	JDialog dialog = null;
	private static final long serialVersionUID = 835910982097941066L;

	Device device = null;
	ArrayList<FQChartDataSource> sourceList = new ArrayList<FQChartDataSource>();

	public SelectSourcePanel(JDialog dialog, DBFactory factory) {
		this.dialog = dialog;
		this.factory = factory;
		jbInit();

		// The trees are created in jbInit, so they can only be registered as listener targets
		// after it has run.
		channelTreePanel.addListener(this);
		measureTreePanel.addListener(this);
		structureTreePanel.addListener(this);
	}

	private void jbInit() {
		this.setLayout(new BorderLayout());

		tabbedPane = new JTabbedPane();

		this.add(tabbedPane, BorderLayout.CENTER);

		channelTreePanel = new ChannelTreePanel(factory);
		// The tab order (0 channels, 1 measuring points, 2 objects) must match the indices used in
		// selectDBObject.
		tabbedPane.addTab("Kanäle", null, channelTreePanel, null);

		measureTreePanel = new MeasureTreePanel(factory);
		tabbedPane.addTab("Messstellen", null, measureTreePanel, null);
		
		structureTreePanel = new StructureTreePanel(factory, 2);
		tabbedPane.addTab("Objekte", null, structureTreePanel, null);
	}

	/**
	 * Set to true only while selectDBObject runs.
	 */
	boolean selectObject = false;
	
	public void selectDBObject(DBObject object) {
		// A null object, or one that is not a channel, measuring point or structure data source,
		// changes no tab.
		if (object!=null){
			selectObject =true;
			if (object instanceof Channel){
				if (channelTreePanel!=null){
					channelTreePanel.find(object);
					tabbedPane.setSelectedIndex(0);
				}
			}else if (object instanceof MeasurePos){
				if (measureTreePanel!=null){
					measureTreePanel.find(object);
					tabbedPane.setSelectedIndex(1);
				}
			}else  if (object instanceof StructureDataSource){
				if (structureTreePanel!=null){
					structureTreePanel.find(object);
					tabbedPane.setSelectedIndex(2);
				}
			}
			selectObject =false;
		}
	}

	public void setSource(String sourceName, TimeValueInterface object) {
		if (selectSourceListener != null) {
			// The old source is removed before the new one is created, so the listener only ever
			// shows one. The new source uses this panel's from and till.
			removeSource();
			chartDataSource = new FQChartDataSource(object, from, till,
					sourceName);
			selectSourceListener.addSource(chartDataSource);
		}
	}

	public void removeSource() {
		// Does nothing before the first source is created or while no listener is set.
		if (chartDataSource != null && selectSourceListener != null) {
			selectSourceListener.removeSource(chartDataSource);
		}
	}

	public SelectSourceListener getSelectSourceListener() {
		return selectSourceListener;
	}

	public void setSelectSourceListener(SelectSourceListener selectSourceListener) {
		this.selectSourceListener = selectSourceListener;
	}

	/**
	 * Clicks, right-clicks and renames are ignored; only a change of tree value creates a source.
	 */
	public void simpleTreeDoubleClick(MouseEvent e, Object source) {
	}

	public void simpleTreeOneClick(MouseEvent e, Object source) {
	}

	public void simpleTreeRightMouse(MouseEvent e, Object source) {
	}

	public void simpleTreeNameChanged(Object source) {
	}

	public void simpleTreeValueChanged(Object source) {
		// ContainerHandler is informed first for any selected object. Only the three known types
		// then go on to replace the chart source.
		ContainerHandler.getDefault().setDBObject(dialog, source);

		if (source instanceof Channel) {
			Channel channel = (frontoffice.Database.Communication.Channel) source;
			setSource(channel.getName(), channel);
		} else if (source instanceof MeasurePos) {
			MeasurePos measurePos = (frontoffice.Database.Measure.MeasurePos) source;
			setSource(measurePos.getName(), measurePos);
		} else if (source instanceof StructureDataSource) {
			StructureDataSource structureDataSource = (frontoffice.Database.Structure.StructureDataSource) source;
			setSource(structureDataSource.getName(), structureDataSource);
		}
	}

}
