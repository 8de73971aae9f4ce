package frontoffice.Gui.Clearing.Copy;

import frontoffice.Database.Clearing.CPDataSource;
import frontoffice.Database.Clearing.ClearingGroup;
import frontoffice.Database.Clearing.ClearingPoint;
import frontoffice.Database.DBFactory;
import frontoffice.Gui.MainFrame;
import frontoffice.Gui.SimpleTree.ClearingNode;
import frontoffice.Gui.SimpleTree.ClearingTreePanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * Test menu "Kostenstellen kopieren": copies the cost centre (or the cost-centre group with all it
 * holds) chosen on the left into the group chosen on the right (the root: a new top-level group),
 * with the data sources of each cost centre. Built like the device copy frame.
 */
public class CopyClearingFrame extends JFrame
{
	private static final long serialVersionUID = -5006410563937614215L;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Clearing.Res");

	MainFrame mainFrame = null;
	DBFactory factory = null;
	JSplitPane splitPane = new JSplitPane();
	JScrollPane jSPSource = new JScrollPane();
	JScrollPane jSPTarget = new JScrollPane();
	ClearingTreePanel sourceTreePanel = null;
	ClearingTreePanel targetTreePanel = null;
	JPanel panel = new JPanel();
	JButton bCopy = new JButton();
	JButton bEnd = new JButton();
	JLabel lInfo = new JLabel();

	public CopyClearingFrame(MainFrame mainFrame, DBFactory factory)
	{
		this.mainFrame = mainFrame;
		this.factory = factory;
		setTitle("Kostenstellen kopieren");
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		jbInit();
	}

	void jbInit()
	{
		sourceTreePanel = new ClearingTreePanel(factory, ClearingNode.LEAF_CLEARINGPOINT);
		targetTreePanel = new ClearingTreePanel(factory, ClearingNode.LEAF_CLEARINGPOINT);
		jSPSource.setViewportView(sourceTreePanel);
		jSPTarget.setViewportView(targetTreePanel);
		splitPane.setLeftComponent(jSPSource);
		splitPane.setRightComponent(jSPTarget);
		splitPane.setDividerLocation(430);

		panel.setLayout(null);
		panel.setPreferredSize(new Dimension(10, 80));
		bCopy.setText("Kopieren>>");
		bCopy.setBounds(10, 11, 130, 23);
		bCopy.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				copy();
			}
		});
		bEnd.setText("Beenden");
		bEnd.setBounds(753, 11, 111, 23);
		bEnd.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		});
		lInfo.setBounds(10, 45, 854, 20);
		panel.add(bCopy);
		panel.add(bEnd);
		panel.add(lInfo);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(splitPane, BorderLayout.CENTER);
		getContentPane().add(panel, BorderLayout.SOUTH);
	}

	/**
	 * copies the left selection into the right one and reloads the target tree
	 */
	public void copy()
	{
		Object source = sourceTreePanel.getCurrentObject();
		Object target = targetTreePanel.getCurrentObject();
		try
		{
			ClearingGroup group = null;
			if (target instanceof ClearingGroup)
				group = (ClearingGroup) target;
			Object copy = null;
			if (source instanceof ClearingPoint && group != null)
				copy = copy((ClearingPoint) source, group);
			else if (source instanceof ClearingGroup)
				copy = copy((ClearingGroup) source, group, factory);
			if (copy != null)
			{
				lInfo.setText(source + " >> " + (group != null ? group.getName() : res.getString("kostenstellen")));
				targetTreePanel.reloadCurrentTree();
			}
		} catch (Exception ex)
		{
			lInfo.setText(ex.getMessage());
			ex.printStackTrace();
		}
	}

	/**
	 * A new cost centre in group with the fields and data sources of source; stored.
	 */
	public static ClearingPoint copy(ClearingPoint source, ClearingGroup group) throws Exception
	{
		ClearingPoint cp = group.createClearingPoint();
		cp.setName(source.getName());
		cp.setDescription(source.getDescription());
		cp.setPeriod(source.getPeriod());
		cp.setReportHead(source.getReportHead());
		cp.setReportFeed(source.getReportFeed());
		cp.setFirma(source.getFirma());
		cp.setFirstName(source.getFirstName());
		cp.setLastName(source.getLastName());
		cp.setStreet(source.getStreet());
		cp.setPostalCode(source.getPostalCode());
		cp.setCity(source.getCity());
		cp.setTelephone(source.getTelephone());
		cp.setFax(source.getFax());
		cp.setEMail(source.getEMail());
		cp.store();
		for (CPDataSource s : source.cpDataSources())
		{
			CPDataSource d = cp.createCPDataSource();
			d.setName(s.getName());
			d.setDescription(s.getDescription());
			if (s.getType() == CPDataSource.TYPE_CHANNEL)
				d.setChannel(s.getChannel());
			else
				d.setMeasurePos(s.getMeasurePos());
			d.setPercents(s.getPercents());
			d.setValidFrom(s.getValidFrom());
			d.setValidTill(s.getValidTill());
			d.store();
		}
		return cp;
	}

	/**
	 * A new group below parent (parent null: a new top-level group) with copies of the sub groups
	 * and cost centres of source; stored. A group is not copied into itself or its own sub groups.
	 */
	public static ClearingGroup copy(ClearingGroup source, ClearingGroup parent, DBFactory factory) throws Exception
	{
		for (ClearingGroup p = parent; p != null; p = p.getParent())
		{
			if (p.equals(source))
				throw new Exception(source.getName() + ": Ziel liegt in der Quelle");
		}
		ClearingGroup g = parent != null ? parent.createClearingGroup() : factory.createClearingGroup();
		g.setName(source.getName());
		g.setDescription(source.getDescription());
		g.store();
		for (ClearingPoint cp : source.clearingPoints())
			copy(cp, g);
		for (ClearingGroup sub : source.clearingGroups())
			copy(sub, g, factory);
		return g;
	}
}
