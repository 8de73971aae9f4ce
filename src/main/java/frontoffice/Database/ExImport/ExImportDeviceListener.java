package frontoffice.Database.ExImport;

/**
 * Empfängt den Fortschritt eines Geräte-Exports oder -Imports.
 */
public interface ExImportDeviceListener {

	public void exportWrite(String text);

	public void exportPercent(int percent);
}
