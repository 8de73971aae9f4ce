package frontoffice.Database.Balance;

/**
 * Told when the user has changed the corrected total of a BalanceMedium.
 */
public interface BalanceMediumChangeListener {

	public void balanceMediumChanged(BalanceMedium balanceMedium);
}
