/*
 * Pending edit of one clearing point data source, held by SourceTable until it is written. A row
 * starts either from a measure position or a channel, with status INSERT, or from a stored
 * CPDataSource, with status STORED. Any setter marks the row dirty and turns STORED into UPDATE.
 * store() first writes the clearing point if it doesn't exist yet and creates the CPDataSource on
 * the first save. It then copies the fields into it, stores it, and marks the row STORED and
 * clean.
 */
package frontoffice.Gui.Clearing;

import frontoffice.Database.Clearing.CPDataSource;
import frontoffice.Database.Clearing.ClearingPoint;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Measure.Medium;

import java.math.BigDecimal;
import java.util.Date;
import java.util.ResourceBundle;

/** Helper class for SourceTable. Stores a filled and insert/update operations
 * for later transactions in the database.
 * 
 */
public final class SourceRow {
	static ResourceBundle res = ResourceBundle.getBundle(
	"res.frontoffice.Gui.Clearing.Res"); 

	/**
	 * Status values: a new row, a loaded row edited since loading, and a row that matches the
	 * database.
	 */
	public static final int INSERT = 1;
	public static final int UPDATE = 2;
	public static final int STORED = 3;

	ClearingPoint clearingPoint = null;
	MeasurePos measurePos = null;
	Channel channel = null;
	Medium medium = null;
	int type = 0;
	String name = null;
	String description = null;
	/**
	 * Share of the source in percent; new rows default to 100.
	 */
	BigDecimal percent = new BigDecimal("100");
	Date fromTime = null;
	Date tillTime = null;
	CPDataSource cpDataSource = null;
	int status = 0;
	boolean isDirty = false;

	/** Constructor. Sets a new source row with a measure position as data source. */
	public SourceRow(ClearingPoint clearingPoint, MeasurePos measurePos) {
		this.clearingPoint = clearingPoint;
		this.measurePos = measurePos;
		medium = measurePos.getMedium();
		// Name and description come from the measure position; the validity times stay null until
		// setValidFrom and setValidTill are called.
		type = CPDataSource.TYPE_MEASUREPOS;
		if (measurePos != null) {
			try {
				name = measurePos.getName();
				description = measurePos.getDescription();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		setDirty();
		status = INSERT;
	}
	/** Constructor. Sets a new source row with a channel as data source. */
	public SourceRow(ClearingPoint clearingPoint, Channel channel) {
		this.clearingPoint = clearingPoint;
		this.channel = channel;
		medium = channel.getMedium();
		type = CPDataSource.TYPE_CHANNEL;
		if (channel != null) {
			try {
				name = channel.getName();
				// The description joins the device and channel names; device "M1" and channel "C2"
				// give "M1/C2".
				description = channel.getDevice().getName() + "/" + channel.getName();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		setDirty();
		status = INSERT;
	}

	/**
	 * Loads a stored source; the status is set to STORED even if reading a field fails, because
	 * the exception is caught before that line.
	 */
	public SourceRow(CPDataSource cpDataSource) {
		this.cpDataSource = cpDataSource;
		try {
			clearingPoint = cpDataSource.getClearingPoint();
			type = cpDataSource.getType();
			measurePos = cpDataSource.getMeasurePos();
			channel = cpDataSource.getChannel();
			if (measurePos != null) {
				// The medium comes from the measure position when there is one, and otherwise from
				// the channel.
				medium = measurePos.getMedium();
			} else if (channel != null) {
				medium = channel.getMedium();
			}
			name = cpDataSource.getName();
			description = cpDataSource.getDescription();
			fromTime = new Date(cpDataSource.getValidFrom());
			tillTime = new Date(cpDataSource.getValidTill());
			// Going through String.valueOf keeps the printed decimal: 33.3 becomes BigDecimal 33.3
			// rather than the long binary expansion that new BigDecimal(33.3) would give.
			percent = new BigDecimal(String.valueOf(cpDataSource.getPercents()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		status = STORED;
	}

	public CPDataSource getCPDataSource() {
		return cpDataSource;
	}

	public String getSourceName() {
		if (getCPDataSource() != null) {
			return getCPDataSource().getSourceName();
		}
		return "";
	}

	public MeasurePos getMeasurePos() {
		return measurePos;
	}

	public Channel getChannel() {
		return channel;
	}

	public Medium getMedium() {
		return medium;
	}

	public String getTypeString() {

		if (type == CPDataSource.TYPE_MEASUREPOS) {
			return res.getString("messstelle");
		} else if (type == CPDataSource.TYPE_CHANNEL) {
			return res.getString("kanal");
		} else {
			return res.getString("fehler");
		}
	}

	public Date getValidFrom() {
		return fromTime;
	}

	public void setValidFrom(Date time) {
		fromTime = time;
		setDirty();
	}

	public Date getValidTill() {
		return tillTime;
	}

	public void setValidTill(Date time) {
		tillTime = time;
		setDirty();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		setDirty();
	}

	public BigDecimal getPercent() {
		return percent;
	}

	public void setPercent(BigDecimal percent) {
		this.percent = percent;
		setDirty();
	}

	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description) {
		this.description = description;
		setDirty();
	}

	/**
	 * An INSERT row stays INSERT; only a STORED row moves to UPDATE, for example one that was
	 * loaded and then renamed.
	 */
	protected void setDirty() {
		isDirty = true;
		if (status == STORED) {
			status = UPDATE;
		}
	}

	public boolean isDirty() {
		return isDirty;
	}

	/**
	 * Insert this into the database. NOTE: Caller must check for write
	 * permission!
	 * 
	 * @throws Exception
	 */
	public void store() throws Exception {
		// Rows without changes are skipped; the validity times must be set by now, because getTime
		// is called on them below.
		if (!isDirty || status == STORED) {
			return;
		}

		// Create clearingPoint, when not done, yet!
		if (!clearingPoint.exists()) {
			// The clearing point must exist before a data source can be created for it.
			clearingPoint.store();
		}

		// Create CPDataSource to store, when not done, yet!
		if (cpDataSource == null) {
			cpDataSource = clearingPoint.createCPDataSource();
		}
		cpDataSource.setName(name);
		cpDataSource.setDescription(description);
		cpDataSource.setValidFrom(getValidFrom().getTime());
		cpDataSource.setValidTill(getValidTill().getTime());
		cpDataSource.setPercents(getPercent().doubleValue());
		// Only the reference that matches the row's type is written.
		if (type == CPDataSource.TYPE_MEASUREPOS) {
			cpDataSource.setMeasurePos(getMeasurePos());
		} else if (type == CPDataSource.TYPE_CHANNEL) {
			cpDataSource.setChannel(getChannel());
		}
		
		cpDataSource.store();
		// Marked stored and clean, so a second call writes nothing until a setter runs again.
		status = STORED;
		isDirty = false;

	}

	/**
	 * Two rows match when both hold equal measure positions or both hold equal channels; otherwise
	 * the result is false. The SourceRow parameter makes this an overload, chosen only when the
	 * argument's static type is SourceRow.
	 */
	public boolean equals(SourceRow row) {
		boolean ret = false;
		if (measurePos != null && row.getMeasurePos() != null) {
			ret = measurePos.equals(row.getMeasurePos());
		} else if (channel != null && row.getChannel() != null) {
			ret = channel.equals(row.getChannel());
		}
		
		return ret;
	}

}
