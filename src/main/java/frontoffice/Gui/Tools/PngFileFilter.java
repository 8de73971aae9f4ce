package frontoffice.Gui.Tools;

/**
 * PNG images.
 */
public class PngFileFilter extends ExtensionFileFilter {

	public PngFileFilter() {
		super("PNG-Bild (*.png)", "png");
	}
}
