package frontoffice.Database.Measure;

/**
 * The medium a unit belongs to, the factor that converts its values into the medium's unit and
 * the channel type (1 summable work values, 0 momentary values).
 */
public class MediumAndFactor {

	Medium medium = null;
	double factor = 1.0;
	int channelType = 1;

	public MediumAndFactor(Medium medium, double factor, int channelType) {
		this.medium = medium;
		this.factor = factor;
		this.channelType = channelType;
	}

	public Medium getMedium() {
		return medium;
	}

	public double getFactor() {
		return factor;
	}

	public int getChannelType() {
		return channelType;
	}
}
