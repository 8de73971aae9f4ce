package frontoffice.Database.Meter;

/**
 * A meter together with the meter type it is listed under, one row of the meter table.
 */
public class MeterTypeMeter {

	private MeterType meterType = null;
	private Meter meter = null;

	public MeterTypeMeter(MeterType meterType, Meter meter) {
		this.meterType = meterType;
		this.meter = meter;
	}

	public MeterType getMeterType() {
		return meterType;
	}

	public Meter getMeter() {
		return meter;
	}
}
