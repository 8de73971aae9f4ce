package frontoffice.Database.Reporting.Validation;

/**
 * Receives the progress of a ReportValidator run: count of countGes reports checked.
 */
public interface ReportValidatorListener
{
	public void reportValidatorStatus(int count, int countGes);
}
