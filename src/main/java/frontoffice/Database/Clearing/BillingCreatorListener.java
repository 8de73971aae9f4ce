package frontoffice.Database.Clearing;

/**
 * Told by BillingCreator when it has stored a new Billing or deleted one.
 */
public interface BillingCreatorListener {

	public void billingCreated(Billing billing);

	public void billingDeleted(Billing billing);
}
