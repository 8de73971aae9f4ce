package frontoffice.Database.Reporting;

import java.net.URL;

import net.sf.jasperreports.engine.JasperPrint;

/**
 * A report printed through a JasperReports template: one filled print per selected object.
 */
public interface IJasperReport
{
	/**
	 * Number of objects the report prints, one print each.
	 */
	public int getObjectCount();

	/**
	 * Fills the template for the object at index; null when it cannot be filled.
	 */
	public JasperPrint execute(int index);

	/**
	 * Source of the template, offered for export.
	 */
	public URL getJRXML();
}
