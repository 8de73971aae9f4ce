/*
 * Worker that copies one channel's settings and stored values onto another channel and marks the
 * source by renaming it. It renames and stores the source, then copies the attributes to the
 * target and stores it. It then walks the device's data sets, newest first, and creates target
 * values only where the target has none. In auto mode, a worker that was not stopped asks the
 * frame to start the next job.
 */
package frontoffice.Gui.Communication.MoveChannel;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.FODebug;
import frontoffice.Util.DateTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MoveChannelThread extends Thread
{
	Channel source = null;
	Channel target = null;
	MoveChannelFrame frame = null;
	boolean active = true;
	boolean auto = false;

	public MoveChannelThread(final MoveChannelFrame frame, final Channel source, final Channel target, final boolean auto)
	{
		super("MoveChannelThread");
		this.frame = frame;
		this.source = source;
		this.target = target;
		this.auto = auto;
	}

	public boolean isActive()
	{
		return active;
	}

	@Override
	public void run()
	{
		String orgName = null;
		try
		{
			orgName = source.getName();
			// The prefix is added only once; a source that already starts with Alt_ is not renamed
			// again.
			if (!source.getName().startsWith("Alt_"))
			{
				FODebug.println("source.getName():" + source.getName());

				source.setName("Alt_" + orgName);
				source.store();
			}

			// Strips every leading Alt_, so Alt_Alt_Pump becomes Pump for the target name.
			while (orgName.startsWith("Alt_"))
			{
				orgName = orgName.substring(4);
			}

			target.setName(orgName);
			target.setMedium(source.getMedium());
			target.setPeriod(source.getPeriod());
			target.setType(source.getType());
			target.setDescription(source.getDescription());

			target.setFreeUnit(source.getFreeUnit());
			target.setMaxValue(source.getMaxValue());
			target.setMinValue(source.getMinValue());
			target.setOBIS(source.getOBIS());

			target.setOverFlow(source.getOverFlow());

			target.setWebDisabled(source.webDisabled());
			target.setWebDisablePower(source.webDisablePower());
			target.setWebFactor(source.getWebFactor());
			target.setWebPowerUnit(source.getWebPowerUnit());
			target.setWebUnit(source.getWebUnit());

			target.store();

			double factor = 1;

			// Scales only when the source factor is exactly 0.01 and the target factor is exactly
			// 1; a source value of 250 is then written as 2.5.
			if ((source.getFactor() == 0.01) && (target.getFactor() == 1))
			{
				factor = 0.01;
			}

			ChannelData sourceData = null;
			ChannelData targetData = null;

			long max = target.getFirstTimeStamp();

			// A first timestamp below 100000 makes the range run to slightly past the current
			// time.
			if (max < 100000)
			{
				max = System.currentTimeMillis() + 100000;
			}

			FODebug.println("Max:" + DateTool.getTimeString(max));

			int i = 0;
			final ArrayList<DataSet> dList = source.getDevice().dataSetsFillAll(0L, max);
			sortByTime(dList);
			for (final DataSet ds : dList)
			{
				if (!active)
				{
					break;
				}
				try
				{
					sourceData = ds.getChannelData(source.getChannelNr());
					// Existing target values are never overwritten; only empty slots are filled,
					// and their type flags are cleared.
					if (ds.getChannelData(target.getChannelNr()) == null)
					{
						targetData = ds.createChannelData(target.getChannelNr());
						targetData.setValue(sourceData.getValue() * factor);
						targetData.setCorrectedValue(sourceData.getCorrectedValue() * factor);

						targetData.setType(ChannelData.TYPE_NONE);
						targetData.setCorrectedType(ChannelData.CORRECT_TYPE_NONE);
						targetData.store();
					}
					// Reports the 1st, 11th, 21st and so on of the data sets that get this far
					// without error.
					if ((i++ % 10) == 0)
					{
						write(DateTool.getTimeString(ds.getTimeStamp()) + " OK\r\n");
					}
				}
				catch (final Exception e)
				{

					// A failing data set is reported, and the loop goes on with the next one.
					write("Fehler: " + DateTool.getTimeString(ds.getTimeStamp()) + " " + e.getMessage() + "\r\n");

				}

				ds.clearChannelDatas();

			}

		}
		catch (final Exception e)
		{

			e.printStackTrace();
		}

		// Runs on this worker thread: after stopIt nothing more starts; otherwise the frame moves
		// on to the next job.
		if (active && auto)
		{
			frame.setCurrentIndex(frame.getCurrentIndex() + 1);
			frame.start(frame.getCurrentIndex());
		}

	}

	protected static void sortByTime(final ArrayList<DataSet> list)
	{
		final Comparator<DataSet> myComparator = new Comparator<DataSet>()
		{
			@Override
			public int compare(final DataSet o1, final DataSet o2)
			{
				int result = 0;

				// Newer timestamps sort first; differences are compared in whole seconds, so sets
				// less than one second apart compare as equal.
				result = (int) ((o2.getTimeStamp() - o1.getTimeStamp()) / 1000L);

				return result;
			}
		};

		Collections.sort(list, myComparator);
	}

	public void write(final String text)
	{
		frame.write(text);
	}

	public void stopIt()
	{
		active = false;
	}
}
