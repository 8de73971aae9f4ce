/*
 * Computes percentage ratios between paired channels of one device over the window [from, till].
 * Each pair is an output channel and its Gas channel, for four Kessel pairs and one BHKW pair, and
 * the result is the output sum divided by the gas sum, times 100. The constructor stores the
 * factory and window, then calls init, which looks up the device and binds all pairs. Each getter
 * hands its pair to getWirkungsgrad, so any pair left unbound reads as 0.
 */
package frontoffice.Database.Reporting.Customer.Remmers;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Util.DateTool;

public class RemmersChannel {
	Channel channelKessel1 = null;
	Channel channelKesselGas1 = null;

	Channel channelKessel2 = null;
	Channel channelKesselGas2 = null;

	Channel channelKessel3 = null;
	Channel channelKesselGas3 = null;

	Channel channelKessel4 = null;
	Channel channelKesselGas4 = null;

	Channel channelBHKW = null;
	Channel channelBHKWGas = null;

	DBFactory factory = null;
	long from = 0;
	long till = 0;

	/**
	 * The fields are assigned before init runs, so the channels are bound before any getter can
	 * use the window.
	 */
	public RemmersChannel(DBFactory factory, long from, long till) {
		this.factory = factory;
		this.from = from;
		this.till = till;
		init();
	}

	/**
	 * Binds channels by fixed channel numbers of a single device found by its import name. An
	 * exception is printed and swallowed, so channels after the failing call stay null.
	 */
	public void init() {
		try {
			Device device = Device.findByImportName(factory, "MSL4_192.168.214.64_2018111413330035286");
			channelKessel1 = device.getChannel(3);
			channelKesselGas1 = device.getChannel(1);

			channelKessel2 = device.getChannel(6);
			channelKesselGas2 = device.getChannel(2);

			channelKessel3 = device.getChannel(7);
			channelKesselGas3 = device.getChannel(12);

			channelKessel4 = device.getChannel(11);
			channelKesselGas4 = device.getChannel(13);

			channelBHKW = device.getChannel(277);
			channelBHKWGas = device.getChannel(182);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Sums both channels over [from, till] and returns value / gasValue * 100; for example 900
	 * over 1000 gives 90.0. Returns 0 when either channel is null, when the gas sum is 0, or when
	 * summing throws.
	 */
	public double getWirkungsgrad(Channel channel, Channel channelGas) {
		double ret = 0;

		try {
			if (channel != null && channelGas != null) {
				double value = channel.getSum(from, till);
				double gasValue = channelGas.getSum(from, till);
				FODebug.p(channel.getName() + " / " + channelGas.getName() + " " + value + " / " + gasValue + " " + DateTool.getTimeString(from) + " - " + DateTool.getTimeString(till));
				if (gasValue != 0) {
					ret = value / gasValue * 100.0;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;

	}

	public double getWirkungsGradKessel1() {
		double ret = getWirkungsgrad(channelKessel1, channelKesselGas1);
		return ret;
	}

	public double getWirkungsGradKessel2() {
		double ret = getWirkungsgrad(channelKessel2, channelKesselGas2);
		return ret;
	}

	public double getWirkungsGradKessel3() {
		double ret = getWirkungsgrad(channelKessel3, channelKesselGas3);
		return ret;
	}

	public double getWirkungsGradKessel4() {
		double ret = getWirkungsgrad(channelKessel4, channelKesselGas4);
		return ret;
	}

	public double getWirkungsGradBHKW() {
		double ret = getWirkungsgrad(channelBHKW, channelBHKWGas);
		return ret;
	}

}
