package frontoffice.Database.Balance;

import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Measure.Net;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Util.DateTool;

/**
 * Builds a Balance over from..till for a structure, a medium or a net, with one child balance per
 * sub structure or (sub) net. A structure's data sources take part with their balance type (1 IN,
 * 2 OUT); a net's measuring points as IN when they are inputs, else as OUT. Only media that can be
 * summed are balanced. Each object starts with value, corrected and calculated value equal to the
 * consumption of its source.
 */
public class BalanceCreator {

	public static int TYPE_DEFAULT = 0;

	static BalanceCreator balanceCreator = null;

	BalanceCreatorListener balanceCreatorListener = null;

	protected BalanceCreator() {
	}

	/**
	 * Returns the shared instance, which is created on the first call.
	 */
	public static BalanceCreator getDefault() {
		if (balanceCreator == null) {
			balanceCreator = new BalanceCreator();
		}
		return balanceCreator;
	}

	public BalanceCreatorListener getBalanceCreatorListener() {
		return balanceCreatorListener;
	}

	public void setBalanceCreatorListener(BalanceCreatorListener balanceCreatorListener) {
		this.balanceCreatorListener = balanceCreatorListener;
	}

	public synchronized Balance create(Structure structure, int type, long from, long till) throws Exception {
		Balance balance = structure.createBalance();
		init(balance, structure.getName(), type, from, till);
		fill(balance, structure);
		return finish(balance);
	}

	/**
	 * The balance of a medium has no objects of its own, only one child balance per net.
	 */
	public synchronized Balance create(Medium medium, int type, long from, long till) throws Exception {
		Balance balance = medium.createBalance();
		init(balance, medium.getName(), type, from, till);
		for (Net net : medium.nets()) {
			Balance child = new Balance(balance, net);
			init(child, net.getName(), type, from, till);
			balance.childs().add(child);
			fill(child, net);
		}
		return finish(balance);
	}

	public synchronized Balance create(Net net, int type, long from, long till) throws Exception {
		Balance balance = new Balance(net);
		init(balance, net.getName(), type, from, till);
		fill(balance, net);
		return finish(balance);
	}

	/**
	 * After the user corrected an object, the calculated value follows the corrected one.
	 */
	public void reCalculate(BalanceObject balanceObject) throws Exception {
		balanceObject.setCalcValue(balanceObject.getCorrectedValue());
	}

	/**
	 * After the user corrected the IN or OUT total of a medium, the corrected and calculated values
	 * of the objects behind it are scaled so that they add up to that total, each in proportion to
	 * its measured value. Example: values 30 and 10 with a corrected total of 60 give 45 and 15. A
	 * DIFF total has no objects of its own; the totals are then calculated again.
	 */
	public void reCalculateBalanceMedium(BalanceMedium balanceMedium) throws Exception {
		Balance balance = balanceMedium.getBalance();
		if (balanceMedium.getType() == BalanceMedium.TYPE_IN || balanceMedium.getType() == BalanceMedium.TYPE_OUT) {
			double sum = 0;
			for (BalanceObject b : balance.balanceObjects(balanceMedium.getMedium(), balanceMedium.getType())) {
				sum += b.getValue();
			}
			if (sum != 0) {
				for (BalanceObject b : balance.balanceObjects(balanceMedium.getMedium(), balanceMedium.getType())) {
					b.setCorrectedValue(b.getValue() / sum * balanceMedium.getCorrectedValue());
					b.setCalcValue(b.getCorrectedValue());
				}
			}
		}
		balance.calculateBalanceMediums();
	}

	private void init(Balance balance, String name, int type, long from, long till) {
		balance.setName(name + " " + DateTool.getTimeString("dd.MM.yyyy", from) + " - "
				+ DateTool.getTimeString("dd.MM.yyyy", till));
		balance.setType(type);
		balance.setFromTime(from);
		balance.setTillTime(till);
	}

	private void fill(Balance balance, Structure structure) throws Exception {
		for (StructureDataSource s : structure.structureDataSources()) {
			if ((s.getBalanceType() == BalanceObject.TYPE_IN || s.getBalanceType() == BalanceObject.TYPE_OUT)
					&& s.getMedium() != null && s.getMedium().canSum()) {
				long myFrom = Math.max(balance.getFromTime(), s.getValidFrom());
				long myTill = s.getValidTill() > 0 ? Math.min(balance.getTillTime(), s.getValidTill()) : balance.getTillTime();
				if (myFrom < myTill) {
					BalanceObject b = balance.createBalanceObject();
					b.setStructureDataSource(s);
					b.setMedium(s.getMedium());
					b.setType(s.getBalanceType());
					b.setName(s.getName());
					setValue(b, myFrom, myTill, s.getSum(myFrom, myTill));
				}
			}
		}
		for (Structure sub : structure.childs()) {
			Balance child = new Balance(balance, sub);
			init(child, sub.getName(), balance.getType(), balance.getFromTime(), balance.getTillTime());
			balance.childs().add(child);
			fill(child, sub);
		}
	}

	private void fill(Balance balance, Net net) throws Exception {
		for (MeasurePos m : net.measurePoss()) {
			if (m.getMedium() != null && m.getMedium().canSum()) {
				BalanceObject b = balance.createBalanceObject();
				b.setMeasurePos(m);
				b.setMedium(m.getMedium());
				b.setType(m.isIn() ? BalanceObject.TYPE_IN : BalanceObject.TYPE_OUT);
				b.setName(m.getName());
				setValue(b, balance.getFromTime(), balance.getTillTime(),
						m.getSum(balance.getFromTime(), balance.getTillTime()));
			}
		}
		for (Net sub : net.nets()) {
			Balance child = new Balance(balance, sub);
			init(child, sub.getName(), balance.getType(), balance.getFromTime(), balance.getTillTime());
			balance.childs().add(child);
			fill(child, sub);
		}
	}

	private void setValue(BalanceObject b, long from, long till, double value) {
		b.setFromTime(from);
		b.setTillTime(till);
		b.setValue(value);
		b.setCorrectedValue(value);
		b.setCalcValue(value);
	}

	/**
	 * Calculates the totals, stores the balance and then its children (each after its parent, so
	 * that it can refer to the parent's id) and tells the listener.
	 */
	private Balance finish(Balance balance) throws Exception {
		balance.calculateBalanceMediums();
		balance.store();
		for (Balance child : balance.allChilds()) {
			child.store();
		}
		if (balanceCreatorListener != null) {
			balanceCreatorListener.balanceCreated(balance);
		}
		return balance;
	}
}
