/*
 * Window that copies one channel's settings and history onto another channel of the same device.
 * The pair is either picked by hand or derived in a batch from a fixed mapping table.
 * Double-clicks in the channel tree pick the source and then the target, and Start runs one
 * MoveChannelThread for that pair. The automatic button builds pairs from ccList and asks for
 * confirmation in AutoDialog. It then runs the pairs in order, and each finished worker calls
 * start with the next index. Workers report progress through write into the info panel, and cancel
 * stops the current worker, which ends the chain.
 */
package frontoffice.Gui.Communication.MoveChannel;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Gui.Common.JInfoPanel;
import frontoffice.Gui.Common.MyTextArea;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.SimpleTree.ChannelTreePanel;
import frontoffice.Gui.SimpleTree.SimpleTreeListener;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.border.EtchedBorder;

public class MoveChannelFrame extends JFrame implements SimpleTreeListener
{
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");
	private JButton abbrechenButton;
	private JButton automatischButton;
	private MyTextArea jTATarget;
	private MyTextArea jTASource;
	private static final long serialVersionUID = -5216346700469199074L;
	/**
	 * Launch the application.
	 */
	public static void main(final String[] args)
	{
		EventQueue.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					final MoveChannelFrame frame = new MoveChannelFrame(null);
					frame.setVisible(true);

				}
				catch (final Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}
	private JInfoPanel infoPanel;
	private MyTextField jTFTargetNr;
	private MyTextField jTFSourceNr;
	private JButton jBClose;
	private JButton jBReset;
	private JButton jBStart;
	private MyTextField jTFTargetChannel;
	private JLabel zielLabel;
	private MyTextField jTFSourceChannel;

	private JLabel quelleLabel;

	private JPanel panel;

	private ChannelTreePanel channelTreePanel;

	private JSplitPane splitPane;

	/**
	 * Database access, taken from the device or, when no device is given, opened by
	 * initFactoryTest.
	 */
	DBFactory factory = null;
	Device device = null;

	/**
	 * Manual-mode pair filled by double-clicks in the tree; Start does nothing unless both are
	 * set.
	 */
	Channel sourceChannel = null;
	Channel targetChannel = null;

	/**
	 * Fixed source-to-target channel-number mapping, filled by init and read by find(int) and
	 * generateList.
	 */
	ArrayList<CC> ccList = new ArrayList<CC>();

	MoveChannelThread moveChannelThread = null;

	/**
	 * Opens a fixed local database connection; on failure the stack trace is printed and factory
	 * stays null.
	 */
	public void initFactoryTest()
	{
		try
		{
			final DBCallCenter c = DBCallCenter.getCenter("localhost", "webdb", "Administrator", "<db-password>");
			factory = c.getFactory();
		}
		catch (final Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Builds only the widgets: no device or factory is set, init is not called, so ccList stays
	 * empty, and closing the window ends the process.
	 */
	public MoveChannelFrame()
	{
		setBounds(100, 100, 660, 411);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		jbInit();
	}

	/**
	 * Create the frame.
	 */
	public MoveChannelFrame(final Device device)
	{
		this.device = device;
		// Without a device, a local connection is opened and a fixed device number is looked up;
		// any failure is only printed and leaves device null.
		if (this.device == null)
		{
			try
			{
				initFactoryTest();
				this.device = Device.find(factory, "50002");

			}
			catch (final Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			factory = device.getDBFactory();
		}

		// The widgets must exist before the tree and button calls below, and enableAuto keeps
		// Cancel disabled until a run begins.
		jbInit();
		setBounds(100, 100, 800, 500);
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		init();
		channelTreePanel.selectFirstNode();
		channelTreePanel.expandCurrentPath();
		enableAuto();
	}

	public void doAuto()
	{

		final ArrayList<CopyObject> list = generateList();

		final AutoDialog autoDialog = new AutoDialog(this, list);
		// This call blocks until the modal dialog is disposed, so isOk is read only after the user
		// has chosen; the list shown in the dialog is the list that runs.
		autoDialog.setVisible(true);

		if (autoDialog.isOk())
		{
			disableAuto();
			runJobs(list);
		}
	}

	public void disableAuto()
	{
		abbrechenButton.setEnabled(true);
		automatischButton.setEnabled(false);
		jBStart.setEnabled(false);
	}

	public void enableAuto()
	{
		abbrechenButton.setEnabled(false);
		automatischButton.setEnabled(true);
		jBStart.setEnabled(true);
	}

	/**
	 * Batch being run and the position in it; the worker advances currentIndex through
	 * setCurrentIndex before calling start again.
	 */
	ArrayList<CopyObject> list = null;
	int currentIndex = 0;

	public void runJobs(final ArrayList<CopyObject> list)
	{
		this.list = list;
		currentIndex = 0;
		// With an empty batch no worker starts, and the buttons keep the state that disableAuto
		// gave them until Cancel is pressed.
		if (list.size() > 0)
		{
			start(currentIndex);
		}
	}

	public void start(final int index)
	{
		// An index at or past the end ends the run and restores the idle buttons; for example,
		// index 2 with two jobs ends it.
		if (index < list.size())
		{
			final CopyObject c = list.get(index);

			// Selects the source in the tree and shows both channels in the fields before the copy
			// begins.
			channelTreePanel.find(c.getSource().getName());

			jTFSourceChannel.setText(c.getSource().getName());
			final int sourceNr = c.getSource().getChannelNr();
			jTFSourceNr.setText("" + sourceNr);
			jTASource.setText(c.getSource().getDescription());

			jTFTargetChannel.setText(c.getTarget().getName());
			final int targetNr = c.getTarget().getChannelNr();
			jTFTargetNr.setText("" + targetNr);
			jTATarget.setText(c.getTarget().getDescription());

			// With auto set to true, the worker calls start with the next index when it finishes
			// without being stopped.
			moveChannelThread = new MoveChannelThread(this, c.getSource(), c.getTarget(), true);
			moveChannelThread.start();

		}
		else
		{
			enableAuto();
		}
	}

	public void cancel()
	{
		if (moveChannelThread != null)
		{
			// Only sets the worker's stop flag; the worker leaves its loop before the next data
			// set and, now inactive, does not start the next job.
			moveChannelThread.stopIt();
		}
		enableAuto();
	}

	public ArrayList<CopyObject> generateList()
	{
		Channel source = null;
		Channel target = null;
		CopyObject copyObject = null;

		final ArrayList<CopyObject> list = new ArrayList<CopyObject>();

		// Each mapping entry yields at most one pair. The source is looked up on the device by
		// number, but the target comes from a description match through find(int, String), not
		// from the mapped target number. Sources whose description lacks MBus, or is null, are
		// skipped.
		for (final CC cc : ccList)
		{
			source = device.getChannel(cc.getSource());

			if (source != null)
			{
				target = find(source.getChannelNr(), source.getDescription());
				if (target != null)
				{
					copyObject = new CopyObject(source, target);
					list.add(copyObject);
				}
			}
		}

		return list;
	}

	public void init()
	{

		// find(int) keeps the last entry whose source matches, so a later entry with the same
		// source would win.
		ccList.add(new CC(88, 88));
		ccList.add(new CC(89, 89));
		ccList.add(new CC(90, 90));

		ccList.add(new CC(91, 111));
		ccList.add(new CC(92, 112));
		ccList.add(new CC(93, 113));
		ccList.add(new CC(94, 114));

		ccList.add(new CC(95, 135));
		ccList.add(new CC(96, 136));
		ccList.add(new CC(97, 137));
		ccList.add(new CC(98, 138));

		ccList.add(new CC(99, 159));
		ccList.add(new CC(100, 160));
		ccList.add(new CC(101, 161));
		ccList.add(new CC(102, 162));

		ccList.add(new CC(103, 183));
		ccList.add(new CC(104, 184));
		ccList.add(new CC(105, 185));
		ccList.add(new CC(106, 186));

		ccList.add(new CC(107, 207));
		ccList.add(new CC(108, 228));

	}

	/**
	 * Puts the channel tree on the left of a split pane and, on the right, a null-layout panel of
	 * fields and buttons at fixed bounds; the tree is built from device, so device must already be
	 * set.
	 */
	private void jbInit()
	{

		{
			splitPane = new JSplitPane();
			getContentPane().add(splitPane, BorderLayout.CENTER);
			{
				channelTreePanel = new ChannelTreePanel(device);
				channelTreePanel.addListener(this);
				splitPane.setLeftComponent(channelTreePanel);
			}
			{
				panel = new JPanel();
				panel.setLayout(null);
				splitPane.setRightComponent(panel);
				{
					quelleLabel = new JLabel();
					quelleLabel.setFont(MyFont.getDefault());
					quelleLabel.setText(res.getString("quelle_"));
					quelleLabel.setBounds(44, 0, 66, 16);
					panel.add(quelleLabel);
				}
				{
					jTFSourceChannel = new MyTextField();
					jTFSourceChannel.setBounds(44, 22, 218, 25);
					panel.add(jTFSourceChannel);
				}
				{
					zielLabel = new JLabel();
					zielLabel.setFont(MyFont.getDefault());
					zielLabel.setText(res.getString("ziel_"));
					zielLabel.setBounds(44, 84, 66, 16);
					panel.add(zielLabel);
				}
				{
					jTFTargetChannel = new MyTextField();
					jTFTargetChannel.setBounds(44, 106, 218, 25);
					panel.add(jTFTargetChannel);
				}
				{
					jBStart = new JButton();
					jBStart.setFont(MyFont.getDefault());
					jBStart.addActionListener(new JBStartActionListener());
					jBStart.setText(res.getString("start"));
					jBStart.setBounds(10, 339, 106, 26);
					panel.add(jBStart);
				}
				{
					jBReset = new JButton();
					jBReset.addActionListener(new JBResetActionListener());
					jBReset.setText("Reset");
					jBReset.setBounds(44, 170, 106, 26);
					panel.add(jBReset);
				}
				{
					jBClose = new JButton();
					jBClose.setFont(MyFont.getDefault());
					jBClose.addActionListener(new JBCloseActionListener());
					jBClose.setText(res.getString("beenden"));
					jBClose.setBounds(362, 339, 106, 26);
					panel.add(jBClose);
				}
				{
					jTFSourceNr = new MyTextField();
					jTFSourceNr.setBounds(268, 22, 49, 25);
					panel.add(jTFSourceNr);
				}
				{
					jTFTargetNr = new MyTextField();
					jTFTargetNr.setBounds(268, 106, 49, 25);
					panel.add(jTFTargetNr);
				}
				{
					infoPanel = new JInfoPanel();
					infoPanel.setBounds(44, 202, 345, 116);
					panel.add(infoPanel);
				}
				{
					jTASource = new MyTextArea();
					jTASource.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
					jTASource.setBounds(44, 48, 273, 30);
					panel.add(jTASource);
				}
				{
					jTATarget = new MyTextArea();
					jTATarget.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
					jTATarget.setBounds(44, 132, 273, 32);
					panel.add(jTATarget);
				}
				{
					automatischButton = new JButton();
					automatischButton.setFont(MyFont.getDefault());
					automatischButton.addActionListener(new AutomatischButtonActionListener());
					automatischButton.setText(res.getString("automatisch"));
					automatischButton.setBounds(122, 339, 106, 26);
					panel.add(automatischButton);
				}
				{
					abbrechenButton = new JButton();
					abbrechenButton.setFont(MyFont.getDefault());
					abbrechenButton.addActionListener(new AbbrechenButtonActionListener());
					abbrechenButton.setText(res.getString("abbrechen"));
					abbrechenButton.setBounds(236, 339, 106, 26);
					panel.add(abbrechenButton);
				}
			}
		}
	}

	private class JBStartActionListener implements ActionListener
	{
		@Override
		public void actionPerformed(final ActionEvent arg0)
		{
			startCompare();
		}
	}

	private class JBResetActionListener implements ActionListener
	{
		@Override
		public void actionPerformed(final ActionEvent e)
		{
			reset();
		}
	}

	private class JBCloseActionListener implements ActionListener
	{
		@Override
		public void actionPerformed(final ActionEvent e)
		{
			dispose();
		}
	}

	private class AutomatischButtonActionListener implements ActionListener
	{
		@Override
		public void actionPerformed(final ActionEvent arg0)
		{
			doAuto();
		}
	}

	private class AbbrechenButtonActionListener implements ActionListener
	{
		@Override
		public void actionPerformed(final ActionEvent arg0)
		{
			cancel();
		}
	}

	public void startCompare()
	{
		// Clears earlier output even when no pair is chosen and nothing starts.
		infoPanel.reset();

		if ((sourceChannel != null) && (targetChannel != null))
		{
			moveChannelThread = new MoveChannelThread(this, sourceChannel, targetChannel, false);
			moveChannelThread.start();
		}

	}

	public void write(final String text)
	{
		infoPanel.write(text);
	}

	public void reset()
	{
		sourceChannel = null;
		targetChannel = null;
		jTFSourceChannel.setText("");
		jTFTargetChannel.setText("");
		jTFSourceNr.setText("");
		jTFTargetNr.setText("");
		jTATarget.setText("");
		jTASource.setText("");

	}

	@Override
	public void simpleTreeDoubleClick(final MouseEvent e, final Object source)
	{
		if (source instanceof Channel)
		{
			final Channel c = (Channel) source;

			// The first pick after Reset becomes the source; every later pick replaces only the
			// target until Reset is pressed again.
			if (sourceChannel == null)
			{
				sourceChannel = c;
				jTFSourceChannel.setText(c.getName());
				final int sourceNr = c.getChannelNr();
				jTFSourceNr.setText("" + sourceNr);
				jTASource.setText(c.getDescription());
				// Tries the number mapping first and falls back to a description match; for
				// example, source 92 maps to channel 112 if the device has a channel numbered 112.
				targetChannel = find(sourceNr);
				if ((targetChannel == null) && (c.getDescription() != null))
				{
					targetChannel = find(sourceNr, c.getDescription());
				}
				if (targetChannel != null)
				{
					jTFTargetChannel.setText(targetChannel.getName());
					final int targetNr = targetChannel.getChannelNr();
					jTFTargetNr.setText("" + targetNr);
					jTATarget.setText(targetChannel.getDescription());
				}
			}
			else
			{
				targetChannel = c;
				jTFTargetChannel.setText(c.getName());
				final int targetNr = c.getChannelNr();
				jTFTargetNr.setText("" + targetNr);
				jTATarget.setText(targetChannel.getDescription());
			}
		}

	}

	/**
	 * Maps a source number to a device channel through ccList. The last entry whose source equals
	 * s gives the target number, and the last device channel with that number is returned. The
	 * result is null when no entry matches, when no channel has that number, or when an exception
	 * is caught and logged with the current values.
	 */
	public Channel find(final int s)
	{
		Channel c = null;
		CC cc = null;
		try
		{
			for (final CC ccx : ccList)
			{
				if (ccx.getSource() == s)
				{
					cc = ccx;
				}
			}

			if (cc != null)
			{
				for (final Channel cx : device.channels())
				{
					if (cc.getTarget() == cx.getChannelNr())
					{
						c = cx;
					}
				}
				return c;
			}
		}
		catch (final Exception e)
		{
			FODebug.println("c:" + c + " cc:" + cc + " s:" + s);
			e.printStackTrace();
		}

		return c;
	}

	/**
	 * Returns the last device channel, other than number s, whose description contains text. It
	 * searches only when text contains MBus and otherwise returns null. A null text throws inside
	 * the try, is printed, and also yields null.
	 */
	public Channel find(final int s, final String text)
	{
		Channel c = null;
		try
		{
			if (text.indexOf("MBus") >= 0)
			{
				for (final Channel cx : device.channels())
				{
					if ((s != cx.getChannelNr()) && (cx.getDescription() != null))
					{
						if (cx.getDescription().indexOf(text) >= 0)
						{
							c = cx;
						}
					}
				}
				return c;
			}
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}

		return c;
	}

	@Override
	public void simpleTreeOneClick(final MouseEvent e, final Object source)
	{

	}

	@Override
	public void simpleTreeRightMouse(final MouseEvent e, final Object source)
	{

	}

	@Override
	public void simpleTreeValueChanged(final Object source)
	{

	}

	public void calcNewNr()
	{

	}

	public int getCurrentIndex()
	{
		return currentIndex;
	}

	public void setCurrentIndex(final int currentIndex)
	{
		this.currentIndex = currentIndex;
	}

	@Override
	public void simpleTreeNameChanged(final Object source)
	{

	}
}
