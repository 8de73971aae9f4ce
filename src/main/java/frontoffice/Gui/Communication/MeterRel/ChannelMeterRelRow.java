package frontoffice.Gui.Communication.MeterRel;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelMeterRel;
import frontoffice.Database.Meter.Meter;
import frontoffice.Util.TimeValue;

import java.util.Date;
import java.util.Objects;

/**
 * One row of the meter table of a channel: a ChannelMeterRel with the last reading of its meter
 * (read once, when first shown).
 */
public class ChannelMeterRelRow {

	ChannelMeterRel channelMeterRel = null;
	TimeValue meterCount = null;

	public ChannelMeterRelRow(ChannelMeterRel channelMeterRel) {
		this.channelMeterRel = channelMeterRel;
	}

	public ChannelMeterRelRow(Channel channel, Meter meter) throws Exception {
		this.channelMeterRel = new ChannelMeterRel(channel, meter);
		channelMeterRel.setName(meter.getName());
		channelMeterRel.setDescription(meter.getDescription());
	}

	public ChannelMeterRel getChannelMeterRel() {
		return channelMeterRel;
	}

	public Date getValidFrom() {
		return new Date(channelMeterRel.getValidFrom());
	}

	public void setValidFrom(Date validFrom) {
		channelMeterRel.setValidFrom(validFrom.getTime());
	}

	public String getName() {
		return channelMeterRel.getName();
	}

	public void setName(String name) {
		channelMeterRel.setName(name);
	}

	public String getDescription() {
		return channelMeterRel.getDescription();
	}

	public void setDescription(String description) {
		channelMeterRel.setDescription(description);
	}

	/**
	 * The last reading of the meter (time 0 and value 0 without a meter or a reading).
	 */
	public TimeValue getMeterCount() {
		if (meterCount == null) {
			Meter meter = channelMeterRel.getMeter();
			meterCount = meter != null ? meter.getLastValue() : new TimeValue(0L, 0.0);
		}
		return meterCount;
	}

	public boolean isDirty() {
		return channelMeterRel.isDirty();
	}

	public void store() throws Exception {
		channelMeterRel.store();
	}

	/**
	 * Rows are equal when they link the same meter from the same time.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ChannelMeterRelRow))
			return false;
		ChannelMeterRel other = ((ChannelMeterRelRow) o).getChannelMeterRel();
		return channelMeterRel.getValidFrom() == other.getValidFrom()
				&& Objects.equals(channelMeterRel.getMeter(), other.getMeter());
	}

	@Override
	public int hashCode() {
		return Long.hashCode(channelMeterRel.getValidFrom());
	}
}
