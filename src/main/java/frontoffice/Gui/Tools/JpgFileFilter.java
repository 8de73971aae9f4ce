package frontoffice.Gui.Tools;

/**
 * JPG images, the format the charts are stored in.
 */
public class JpgFileFilter extends ExtensionFileFilter {

	public JpgFileFilter() {
		super("JPG-Bild (*.jpg, *.jpeg)", "jpg", "jpeg");
	}
}
