package frontoffice.Gui.Measure;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.Formula.FormulaObject;
import frontoffice.Database.Measure.MPDataSource;
import frontoffice.Database.Measure.MPFormula;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Meter.Meter;
import frontoffice.Database.Structure.StructureRatioRel;
import frontoffice.Database.Structure.StructureTempSource;
import frontoffice.Util.Check;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.ResourceBundle;

/**
 * 
 * Ermöglicht das Speichern und Ändern der Datenquellen einer
 * Messstelle
 * 
 */

public final class SourceRow {

	static ResourceBundle res = ResourceBundle
			.getBundle("res.frontoffice.Gui.Measure.Res"); // $NON-NLS-$

	
	/**
	 * Datenobjekt neu, noch nicht gespeichert
	 */
	final static public int INSERT = 1;

	/**
	 * Datenobjekt geändert
	 */
	final static public int UPDATE = 2;

	/**
	 * Datenobjekt ist anschliessend in der Datenbank (stored())
	 */
	final static public int STORED = 3;

	/**
	 * Messstelle für die eine Änderung gespeichert werden soll - bis stored()
	 * aufgerufen wurde, können die Daten in dem Objekt geändert werden ohne dass
	 * sie gespeichert sind
	 */
	MeasurePos measurePos = null;

	/**
	 * MeasurePos als Quelle einer Messstelle
	 */
	MeasurePos sourceMeasurePos = null;

	/**
	 * Channel der mit dieser Methode als Datenquelle eingebunden werden soll
	 */
	Channel channel = null;

	StructureRatioRel structureRatioRel = null;
	
	/**
	 * Meter für die Datenquelle
	 */
	Meter meter = null;

	/**
	 * Bezeichnet wie die Quelle bestimmt wird: 1 = channel 2 =
	 * sourceMeasurePos 3 = fixValue 4 = meter 5 = formula
	 */
	int type = 0;

	/**
	 * Name der Quelle
	 */
	String name = null;

	/**
	 * Beschreibung der Quelle
	 */
	String description = null;

	/**
	 * Formel für die Quelle
	 */
	String formula = null;
	
	/**
	 * Festwert für die Quelle
	 */
	BigDecimal fixValue = new BigDecimal("0");

	/**
	 * Zeitpunkt ab dem die Quelle gültig ist
	 */
	Date fromTime = null;

	/**
	 * Zeitpunkt bis zu dem die Quelle gültig ist
	 */
	Date tillTime = null;

	/**
	 * Richtung der Quelle (true = eingehend)
	 */
	boolean isIn = true;

	/**
	 * MPDataSource das zu dieser Quelle gehört
	 */
	MPDataSource mpDataSource = null;
	
	/**
	 * Copy of the formula operands, used only for type 5 rows. They become MPFormula entries on
	 * insert and update.
	 */
	ArrayList<FormulaObject> objectList = null;
	
	/**
	 * Status des Objektes -> bedeutet ob es schon gespeichert wurde oder nicht
	 * (INSERT, UPDATE oder STORED)
	 */
	int status = STORED;

	/**
	 * True = Es wurde etwas an der Resource geändert
	 */
	boolean isDirty = false;

	/**
	 * Erzeugt eine Zeile mit einem Kanal aus der Datenbank als Resourcenbasis
	 */
	public SourceRow(MeasurePos measurePos, Channel channel, boolean isIn) {

		this.channel = channel;
		this.measurePos = measurePos;
		this.isIn = isIn;
		type = MPDataSource.CHANNEL;

		// With a null channel, name and description stay null.
		if (channel != null) {
			try {
				name = channel.getName();
				// A null or empty channel description falls back to "device/channel". For example,
				// device D and channel K give "D/K".
				if (channel.getDescription() == null) {
					description = channel.getDevice().getName() + "/" // $NON-NLS-$
							+ channel.getName();
				} else if (channel.getDescription().length() == 0) {
					description = channel.getDevice().getName() + "/" // $NON-NLS-$
							+ channel.getName();
				} else {
					description = channel.getDescription();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// setDirty would turn STORED into UPDATE, so status is set to INSERT afterwards; every
		// new-row constructor follows this order. store() then calls insert() for the row.
		setDirty();
		status = INSERT;

	}

	/**
	 * Erzeugt eine Zeile mit einem Zähler aus der Datenbank als Resourcenbasis
	 */
	public SourceRow(MeasurePos measurePos, Meter meter, boolean isIn) {

		this.meter = meter;
		this.measurePos = measurePos;
		this.isIn = isIn;
		type = MPDataSource.METER;

		if (meter != null) {
			try {
				name = meter.getName();
				description = meter.getDescription();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		setDirty();
		status = INSERT;

	}

	/**
	 * Erzeugt eine Zeile mit einer Messstelle aus der Datenbank als Resourcenbasis
	 */
	public SourceRow(MeasurePos measurePos, MeasurePos sourceMeasurePos,
			boolean isIn) {

		this.sourceMeasurePos = sourceMeasurePos;
		this.measurePos = measurePos;
		this.isIn = isIn;
		type = MPDataSource.MEASUREPOS;

		if (sourceMeasurePos != null) {
			try {
				name = sourceMeasurePos.getName();
				description = sourceMeasurePos.getDescription();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		setDirty();
		status = INSERT;

	}
	
	/**
	 * Erzeugt eine Zeile mit einer Formel als Resourcenbasis
	 */
	public SourceRow(MeasurePos measurePos, String formula,
			ArrayList<FormulaObject> objectList, boolean isIn) {

		// The list is copied, so later changes to the caller's list do not reach this row.
		// objectList must not be null.
		this.objectList = new ArrayList<FormulaObject>(objectList);
		this.formula = formula;
		this.measurePos = measurePos;
		this.isIn = isIn;
		type = MPDataSource.FORMULA;

		name = formula;
		description = "";
		
		setDirty();
		status = INSERT;
		
	}

	/**
	 * Erzeugt eine Zeile mit einem Festwert als Resourcenbasis
	 */
	public SourceRow(MeasurePos measurePos, double fixValue, boolean isIn) {
		
		// Going through String.valueOf keeps the double's shortest decimal form. For example, 0.1
		// becomes 0.1 instead of the long binary expansion that new BigDecimal(0.1) yields.
		this.fixValue = new BigDecimal(String.valueOf(fixValue));
		this.measurePos = measurePos;
		type = MPDataSource.FIX;
		this.isIn = isIn;

		if (channel != null) {
			try {
				name = channel.getName();
				description = channel.getDescription();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		setDirty();
		status = INSERT;

	}

	/**
	 * Verwendet das übergebene MPDataSource, um die entsprechende Quelle
	 * auszuwählen
	 */
	public SourceRow(MPDataSource mpDataSource) {

		// A row loaded from an existing data source starts as STORED and not dirty. If a getter
		// throws, the remaining fields keep their defaults.
		this.mpDataSource = mpDataSource;

		try {
			type = mpDataSource.getType();
			channel = mpDataSource.getChannel();
			meter = mpDataSource.getMeter();
			formula = mpDataSource.getFormula();
			sourceMeasurePos = mpDataSource.getSourceMeasurePos();
			fixValue = new BigDecimal(String.valueOf(mpDataSource.getFixValue()));
			isIn = mpDataSource.isIn();
			name = mpDataSource.getName();
			description = mpDataSource.getDescription();
			// Validity bounds are epoch milliseconds.
			fromTime = new Date(mpDataSource.getValidFrom());
			tillTime = new Date(mpDataSource.getValidTill());
		} catch (Exception e) {
			e.printStackTrace();
		}

		status = STORED;

	}

	/**
	 * Gibt das MPDataSource zurück das mit dieser Zeile assoziiert wird
	 * 
	 * @return Erzeugtes MPDataSource
	 */
	public MPDataSource getMPDataSource() {

		return mpDataSource;

	}

	/**
	 * Gibt den Kanal zurück der mit dieser Zeile assoziiert wird
	 * 
	 * @return Channel
	 */
	public Channel getChannel() {

		return channel;

	}

	/**
	 * Gibt den Zähler zurück der mit dieser Zeile assoziiert wird
	 * 
	 * @return Meter
	 */
	public Meter getMeter() {

		return meter;

	}

	/**
	 * Gibt die Quell-Messstelle zurück die mit dieser Zeile assoziiert wird
	 * 
	 * @return MeasurePos
	 */
	public MeasurePos getSourceMeasurePos() {

		return sourceMeasurePos;

	}

	/**
	 * Weist die Zeile an sich so wie das übergebene MPDataSource auf zu bauen
	 */
	public void edit(MPDataSource mpDataSource) {

		// Every setter marks the row dirty, so a STORED row becomes UPDATE and an INSERT row stays
		// INSERT.
		setValidFrom(new Date(mpDataSource.getValidFrom()));
		setValidTill(new Date(mpDataSource.getValidTill()));
		setName(mpDataSource.getName());
		setDescription(mpDataSource.getDescription());
		setFixValue(new BigDecimal(String.valueOf(mpDataSource.getFixValue())));
		
		// The type is taken from the argument, not from this row. For formulas, the name is
		// replaced by the formula text.
		if (mpDataSource.getType() == MPDataSource.FORMULA) {
			objectList = new ArrayList<FormulaObject>(
					mpDataSource.formulaObjects());
			formula = mpDataSource.getFormula();
			setName(formula);
		}

	}

	/**
	 * Weist die Zeile an sich so wie das übergebene MPDataSource auf zu bauen
	 */
	public void edit(MPDataSource mpDataSource, ArrayList<FormulaObject> objectList) {

		setValidFrom(new Date(mpDataSource.getValidFrom()));
		setValidTill(new Date(mpDataSource.getValidTill()));
		setName(mpDataSource.getName());
		setDescription(mpDataSource.getDescription());
		setFixValue(new BigDecimal(String.valueOf(mpDataSource.getFixValue())));
		
		if (mpDataSource.getType() == MPDataSource.FORMULA) {
			// objectList must not be null for formula sources, since it is copied.
			this.objectList = new ArrayList<FormulaObject>(objectList);
			formula = mpDataSource.getFormula();
			setName(formula);
		}

	}
	
	/**
	 * Liest den Typ dieser Zeile aus und erzeugt daraus einen lesbaren String
	 * 
	 * @return Den Typ als String -> zur Darstellung in der Tabelle
	 */
	public String getTypeString() {

		if (type == MPDataSource.CHANNEL) {
			return res.getString("kanal"); //$NON-NLS-1$
		} else if (type == MPDataSource.MEASUREPOS) {
			return res.getString("messstelle"); //$NON-NLS-1$
		} else if (type == MPDataSource.FIX) {
			return res.getString("fixwert"); //$NON-NLS-1$
		} else if (type == MPDataSource.FORMULA) {
			return res.getString("formel"); //$NON-NLS-1$
		} else if (type == MPDataSource.METER) {
			return res.getString("zaehler"); //$NON-NLS-1$
		}

		// Unknown type codes show this fixed text instead of a resource string.
		return "Fehler";

	}

	/**
	 * Gibt den Festwert zurück
	 * 
	 * @return Festwert
	 */
	public BigDecimal getFixValue() {

		return fixValue;

	}

	/**
	 * Setzt den Festwert
	 * 
	 * @param fixValue
	 */
	public void setFixValue(BigDecimal fixValue) {

		this.fixValue = fixValue;
		setDirty();

	}

	/**
	 * Gibt den Zeitpunkt zurück, ab dem die Quelle gültig ist
	 * 
	 * @return Zeitpunkt als Date
	 */
	public Date getValidFrom() {

		return fromTime;

	}

	/**
	 * Setzt den Zeitpunkt ab wann die Quelle gültig ist
	 * 
	 * @param time
	 *            Datum
	 */
	public void setValidFrom(Date time) {

		fromTime = time;
		setDirty();

	}

	/**
	 * Gibt den Zeitpunkt zurück, bis zu dem die Quelle gültig ist
	 * 
	 * @return Zeitpunkt als Date
	 */
	public Date getValidTill() {

		return tillTime;

	}

	/**
	 * Setzt den Zeitpunkt bis wann die Quelle gültig ist
	 * 
	 * @param time
	 *            Datum
	 */
	public void setValidTill(Date time) {

		tillTime = time;
		setDirty();

	}

	/**
	 * Gibt den Namen der Quelle zurück
	 * 
	 * @return Name
	 */
	public String getName() {

		return name;

	}

	/**
	 * Setzt den Namen der Quelle
	 * 
	 * @param name
	 *            Name
	 */
	public void setName(String name) {

		this.name = name;
		setDirty();

	}

	/**
	 * Gibt die Beschreibung der Quelle zurück
	 * 
	 * @return Beschreibung
	 */
	public String getDescription() {

		return description;

	}

	/**
	 * Setzt die Beschreibung der Quelle
	 * 
	 * @param description
	 *            Beschreibung
	 */
	public void setDescription(String description) {

		this.description = description;
		setDirty();

	}

	/**
	 * Vermerkt dass die Resource geändert wurde und markiert die Zeile
	 * entsprechend
	 * 
	 */
	protected void setDirty() {

		// Only STORED moves to UPDATE. INSERT is kept, so a new row is still inserted rather than
		// updated.
		isDirty = true;
		if (status == STORED)
			status = UPDATE;

	}

	/**
	 * Speichert die Einstellungen dieser Zeile in die Datenbank, wenn diese noch nicht
	 * existieren
	 * 
	 * @throws Exception
	 *             Sonstige Fehler
	 */
	protected void insert() throws Exception {

		// Reuses an existing data source; otherwise measurePos must be set. fromTime and tillTime
		// must be non-null, since getTime() is called on both.
		if (mpDataSource == null) {
			mpDataSource = measurePos.createMPDataSource();
		}

		mpDataSource.setName(name);
		mpDataSource.setDescription(description);
		mpDataSource.setIsIn(isIn);

		mpDataSource.setValidFrom(getValidFrom().getTime());
		mpDataSource.setValidTill(getValidTill().getTime());

		if (type == MPDataSource.CHANNEL) {

			mpDataSource.setChannel(getChannel());

		} else if (type == MPDataSource.METER) {

			mpDataSource.setMeter(getMeter());
			// Der Meter vererbt (wenn möglich) den Meternamen / OBIS an die MS
			if (meter.getMeterNumber()!=null && Check.isEmpty(measurePos.getMeterName())) {
				measurePos.setMeterName(meter.getMeterNumber());
				FODebug.p("Meter: "+meter.getMeterNumber()+" # "+measurePos.getid());				
			}
			if (meter.getOBIS()!=null && Check.isEmpty(measurePos.getOBISName())) {
				measurePos.setOBISName(meter.getOBIS());
				FODebug.p("Meter: "+meter.getOBIS()+" # "+measurePos.getid());				
			}
			
		} else if (type == MPDataSource.MEASUREPOS) {

			mpDataSource.setSourceMeasurePos(getSourceMeasurePos());

		} else if (type == MPDataSource.FIX) {

			mpDataSource.setFixValue(fixValue.doubleValue());

		} else if (type == MPDataSource.FORMULA) {

			// An empty formula throws, but name, description, direction and validity have already
			// been written to mpDataSource by then.
			if (formula == null || formula.length() <= 0) {
				throw new Exception("Formula null");
			} else {
				mpDataSource.setFormula(formula);
				
				if (objectList!=null) {
					MPFormula mpFormula = null;
					MeasurePos m = null;
					Channel c = null;
					StructureTempSource s = null;
					String n = null;
					StructureRatioRel structureRatioRel = null;
					// Each operand becomes one MPFormula named after its formula name. Operands of
					// any other object type are skipped.
					for (FormulaObject o:objectList) {
						if (o.getObject() instanceof MeasurePos) {
							m = (MeasurePos)o.getObject();
							mpFormula = mpDataSource.createMPFormula();
							mpFormula.setMeasurePos(m);
							mpFormula.setName(o.getFormulaName());
						} else if (o.getObject() instanceof Channel) {
							c = (Channel)o.getObject();
							mpFormula = mpDataSource.createMPFormula();
							mpFormula.setChannel(c);
							mpFormula.setName(o.getFormulaName());
						} else if (o.getObject() instanceof StructureTempSource) {
							s = (StructureTempSource)o.getObject();
							mpFormula = mpDataSource.createMPFormula();
							mpFormula.setStructureTempSource(s);
							mpFormula.setName(o.getFormulaName());
						} else if (o.getObject() instanceof StructureRatioRel) {
							structureRatioRel = (StructureRatioRel)o.getObject();
							mpFormula = mpDataSource.createMPFormula();
							mpFormula.setStructureRatioRel(structureRatioRel);
							mpFormula.setName(o.getFormulaName());
						}
					}
				}
			}

		}

	}

	/**
	 * Aktualisiert die Daten dieses MPDataSource in der Datenbank
	 * 
	 * @throws Exception
	 *             Sonstige Fehler
	 */
	protected void update() throws Exception {

		if (mpDataSource == null) {
			mpDataSource = measurePos.createMPDataSource();
		}

		mpDataSource.setName(name);
		mpDataSource.setDescription(description);
		mpDataSource.setIsIn(isIn);

		mpDataSource.setValidFrom(getValidFrom().getTime());
		mpDataSource.setValidTill(getValidTill().getTime());

		if (type == MPDataSource.CHANNEL) {

			mpDataSource.setChannel(getChannel());

		} else if (type == MPDataSource.METER) {

			// Unlike insert(), an update does not pass the meter number or OBIS on to measurePos.
			mpDataSource.setMeter(getMeter());

		} else if (type == MPDataSource.MEASUREPOS) {

			mpDataSource.setSourceMeasurePos(getSourceMeasurePos());

		} else if (type == MPDataSource.FIX) {

			mpDataSource.setFixValue(fixValue.doubleValue());

		} else if (type == MPDataSource.FORMULA) {

			if (formula == null || formula.length() <= 0) {
				throw new Exception("Formula null");
			} else {
				mpDataSource.setFormula(formula);
				// All existing formula entries are dropped first, so the rebuilt set matches
				// objectList without duplicates.
				mpDataSource.mpFormulas().removeAll();
				
				if (objectList!=null) {
					MPFormula mpFormula = null;
					MeasurePos m = null;
					Channel c = null;
					StructureTempSource s = null;
					StructureRatioRel structureRatioRel = null;
					String n = null;
					for (FormulaObject o:objectList) {
						FODebug.println("Update:"+o.getObject());
						if (o.getObject() instanceof MeasurePos) {
							m = (MeasurePos)o.getObject();
							mpFormula = mpDataSource.createMPFormula();
							mpFormula.setMeasurePos(m);
							mpFormula.setName(o.getFormulaName());
						} else if (o.getObject() instanceof Channel) {
							c = (Channel)o.getObject();
							mpFormula = mpDataSource.createMPFormula();
							mpFormula.setChannel(c);
							mpFormula.setName(o.getFormulaName());
						} else if (o.getObject() instanceof StructureTempSource) {
							s = (StructureTempSource)o.getObject();
							mpFormula = mpDataSource.createMPFormula();
							mpFormula.setStructureTempSource(s);
							mpFormula.setName(o.getFormulaName());
						} else if (o.getObject() instanceof StructureRatioRel) {
							structureRatioRel = (StructureRatioRel)o.getObject();
							mpFormula = mpDataSource.createMPFormula();
							mpFormula.setStructureRatioRel(structureRatioRel);
							mpFormula.setName(o.getFormulaName());
						}
					}
				}
			}

		}

	}

	/**
	 * Speichert Änderungen der Zeile in die Datenbank -> falls diese
	 * existieren. Wird eine neue Zeile erzeugt, wird diese ebenfalls
	 * gespeichert und Daten wenn nötig aktualisiert
	 * 
	 * @throws Exception
	 *             Keine DB-Verbindung etc.
	 */
	public void store() throws Exception {

		// A dirty row first resets the cache state and cache bounds of measurePos to 0 and stores
		// measurePos, before its own data source is saved.
		if (isDirty && measurePos != null) {
			measurePos.setCacheState(this, 0);
			measurePos.setCacheFrom(0L);
			measurePos.setCacheTill(this, 0L);
			measurePos.store();
		}

		// && binds tighter than ||, so update() runs when the data source itself is dirty or the
		// row is a dirty UPDATE. mpDataSource must be non-null for that check.
		if (isDirty && status == INSERT) {

			insert();

		} else if (mpDataSource.isDirty() || isDirty && status == UPDATE) {

			update();

		}
		// The data source is always stored, even when nothing changed. Status and the dirty flag
		// are cleared only after every step succeeds, so after an exception a retry repeats the
		// work.
		mpDataSource.store();

		status = STORED;
		isDirty = false;

	}

	/**
	 * Testet ob die Konfiguration dieser Zeile geändert wurde
	 * 
	 * @return True = Muss gespeichert werden
	 */
	public boolean isDirty() {

		return isDirty;

	}

	/**
	 * Testet ob eine andere row mit dieser row übereinstimmt
	 * 
	 * @param row
	 *            Zu vergleichende Zeile
	 * @return True = gleiche Quelle
	 */
	public boolean equals(SourceRow row) {

		// Rows match when they share a data source. Otherwise only the first reference kind both
		// rows hold is compared, in the order channel, meter, source measurePos. Fixed-value and
		// formula rows match only through the same data source.
		boolean ret = false;
		FODebug.println("row.getMPDataSource():"+row.getMPDataSource()+" "+getMPDataSource());
		if (row.getMPDataSource() != null
				&& row.getMPDataSource().equals(getMPDataSource())) {
			ret = true;
		} else {
			if (channel != null 
					&& row.getChannel() != null) {
				ret = channel.equals(row.getChannel());
			} else if (meter != null 
					&& row.getMeter() != null) {
				ret = meter.equals(row.getMeter());
			} else if (sourceMeasurePos != null
					&& row.getSourceMeasurePos() != null) {
				ret = sourceMeasurePos.equals(row.getSourceMeasurePos());
			}
		}
		
		return ret;

	}

}
