/*
 * Draws one visual element of a structure view as a transparent panel. The constructor copies the
 * element's text, colours and picture bytes once, through init, and turns any picture bytes into
 * an image. The paint method draws that image scaled to the panel when bytes are present.
 * Otherwise it draws the text, and with neither it falls back to the superclass painting.
 */
package frontoffice.Gui.Structure.View;

import frontoffice.Database.FODebug;
import frontoffice.Database.Structure.VisualElement;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.ImageIcon;

public class ElementViewPanel extends ViewPanel {
    VisualElement visualElement = null;
    String text = null;
    int bgColor = 0;
    int textColor = 0;

    private static final long serialVersionUID = -1610926395305731305L;

    public ElementViewPanel(StructureViewPanel structureViewPanel, VisualElement visualElement) {
        super(structureViewPanel);
        this.structureViewPanel = structureViewPanel;
        this.visualElement = visualElement;
        init();
        setOpaque(false);
        FODebug.println("VisualElement:"+visualElement.getName());
    }

    @Override
    public boolean isBackGround() {
        return false;
    }
    /**
     * The values are read once, at construction, so later changes to the VisualElement are not
     * shown until a new panel is built.
     */
    private void init(){
        text = visualElement.getTextValue();
        bgColor =  visualElement.getBGColor();
        textColor = visualElement.getTextColor();
        pictureData =  visualElement.getPictureData();
        if ( pictureData!=null && pictureData.length>0)
            icon = new ImageIcon(pictureData).getImage();
 
    }
    @Override
    public void paint(Graphics graphics) {
            // The picture takes priority over text: an element with both non-empty picture bytes
            // and text draws only the picture.
            if ( pictureData!=null && pictureData.length>0)
                paintPicture(graphics);
            else if ( text!=null)
                paintText(graphics);
            else 
                super.paint(graphics);
    }

    @Override
    public void paintPicture(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        int w = getWidth();
        int h = getHeight();
        // Image.getWidth returns -1 while the width is not yet known. So the image is drawn only
        // once loaded and wider than 13 pixels. It is then stretched to fill the whole panel.
        if (icon != null && icon.getWidth(this) > 13) {
            g2.clearRect(0, 0, w, h);
            g2.drawImage(icon, 0, 0, w, h, this);
        }

    }
    public void paintText(Graphics g){
        Graphics2D g2 = (Graphics2D) g;
        int w = getWidth();
        int h = getHeight();
        // The y argument is the text baseline, so adding the font ascent keeps the glyphs 2 pixels
        // below the top edge; with an ascent of 12 the baseline lands at y 14.
        g2.drawString(text, 2, 2 + g2.getFontMetrics().getAscent());
    }
    
    
    @Override
    public void initValue() {
    }
}
