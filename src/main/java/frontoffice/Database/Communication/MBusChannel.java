package frontoffice.Database.Communication;

import frontoffice.Database.Measure.Medium;
import frontoffice.Database.NameInterface;

import java.io.Serializable;

/**
 * Ein Wert eines M-Bus-Zählers (Werttyp an einer Position), der als Datenquelle gewählt werden
 * kann.
 */
public class MBusChannel implements Serializable, NameInterface {

	private static final long serialVersionUID = -2101594474958224713L;
	private MBusDevice mBusDevice = null;
	private MBusValueType mBusValueType = null;
	private int position = 0;

	public MBusChannel(MBusDevice mBusDevice, MBusValueType mBusValueType, int position) {
		this.mBusDevice = mBusDevice;
		this.mBusValueType = mBusValueType;
		this.position = position;
	}

	public MBusDevice getMBusDevice() {
		return mBusDevice;
	}

	public MBusValueType getMBusValueType() {
		return mBusValueType;
	}

	public int getPosition() {
		return position;
	}

	public String getName() {
		return mBusValueType.getName();
	}

	public String getDescription() {
		return mBusDevice.getName() + " " + mBusValueType.getName() + " (" + position + ")";
	}

	/** Das Medium des ersten Kanals am Gerät des Zählers */
	public Medium getMedium() {
		try {
			Device d = mBusDevice.getDevice();
			if (d != null) {
				for (Channel c : d.channels()) {
					if (c.getMedium() != null)
						return c.getMedium();
				}
				return d.getDBFactory().getMedium(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public boolean equals(Object o) {
		if (!(o instanceof MBusChannel))
			return false;
		MBusChannel m = (MBusChannel) o;
		return m.mBusDevice.equals(mBusDevice) && m.position == position && m.mBusValueType.getType() == mBusValueType.getType();
	}

	public int hashCode() {
		return mBusDevice.hashCode() + position * 31 + mBusValueType.getType();
	}

	public String toString() {
		return getName();
	}
}
