package frontoffice.Database.Balance;

/**
 * Told by BalanceCreator when it has stored a new Balance or deleted one.
 */
public interface BalanceCreatorListener {

	public void balanceCreated(Balance balance);

	public void balanceDeleted(Balance balance);
}
