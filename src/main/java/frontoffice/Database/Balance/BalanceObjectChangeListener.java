package frontoffice.Database.Balance;

/**
 * Told when the user has changed a value of a BalanceObject.
 */
public interface BalanceObjectChangeListener {

	public void balanceObjectChanged(BalanceObject balanceObject);
}
