package frontoffice.Service.ImportFileHandler.EWECSV;

import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

/**
 * One data line of an EWE CSV file.
 */
public class EWECSVDataTest {

	/** A line with a date but no value field is marked invalid. */
	@Test
	void lineWithoutValueIsInvalid() {
		assertFalse(new EWECSVData("03.08.2024 00:00").isValid());
	}
}
