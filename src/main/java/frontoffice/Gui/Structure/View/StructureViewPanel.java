/*
 * Shows one structure as stacked layers inside a JLayeredPane. A background layer holds the
 * structure picture, and a layer above it holds the pictures of data sources and child structures
 * plus the visual elements, each placed by absolute coordinates. init runs on a separate thread
 * after a short pause, first building the layers with jbInit and then filling them with initData.
 * Every overlay panel is kept in sourcePanelList so that closeAll can close them together. Child
 * panels report activation back through setCurrentPicture and doAction, which pass the selected
 * panel to the owning frame.
 */
package frontoffice.Gui.Structure.View;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.InitPara;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Database.Structure.VisualElement;
import frontoffice.Gui.Common.SwingStarter;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;

import javax.swing.JLayeredPane;
import javax.swing.JPanel;

public class StructureViewPanel extends JPanel {

    private static final long serialVersionUID = 4310385339345176150L;

    Structure structure = null;

    StructureViewFrame frame = null;

    DBFactory factory = null;

    JPanel pBackGround = null;

    JPanel pPicture = null;
    ViewPanel currentPicture = null;
    ViewPanel backGroundPicture = null;
    private JLayeredPane lpane = new JLayeredPane();
    /**
     * Holds every overlay panel added to the picture layer. closeAll sets it to null, so closeAll
     * is the last call on a panel, and the frame then builds a new one.
     */
    ArrayList<ViewPanel> sourcePanelList = new ArrayList<ViewPanel>();
    InitPara initPara = null;
    int orgWidth = 0;
    int orgHeight = 0;
    public StructureViewPanel(StructureViewFrame frame, Structure structure) {
        this.frame = frame;
        // Relayout on resize only takes effect once the background picture exists; see doResize.
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                doResize();
            }

        });
        this.structure = structure;
        // The structure must be non-null, and its factory must be set, for the InitPara lookup to
        // reach the database; a failed lookup is only printed and leaves initPara null.
        this.factory = structure.getDBFactory();
        try {
            initPara = InitPara.getInitPara(factory.getDBUser(),getClass().getCanonicalName());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
    /**
     * jbInit must run before initData, since initData uses pBackGround and pPicture, which stay
     * null until jbInit creates them.
     */
    public void init() {
        // builds the layers after a short delay so the panel has its size
        Thread t = new Thread("StructureViewInit") {
            @Override
            public void run() {
                try {
                    // The pause gives the enclosing frame time to lay this panel out, because
                    // jbInit copies the panel's current size into the layered pane.
                    sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                jbInit();
                initData();
            }
        };
        SwingStarter.start(t);
    }


    public void initData() {

        // Both layer panels are given the layered pane's full size by hand, because a JLayeredPane
        // does not size its children.
        pBackGround.setSize(lpane.getSize());
        pPicture.setSize(lpane.getSize());
        loadStructurePicture();
        loadSources();
        repaint();
    }
    /**
     * Both layer panels use a null layout, so each child keeps exactly the bounds set on it from
     * the stored picture or element coordinates.
     */
    public void jbInit() {
        this.setLayout(new BorderLayout(0, 0));
        pPicture = new JPanel();
        pPicture.setLayout(null);
        pBackGround = new JPanel();
        pBackGround.setLayout(null);
        lpane.setSize(this.getSize());
        this.add(lpane,BorderLayout.CENTER);
        pPicture.setOpaque(false);
        // Layer 101 is above layer 100, so source, sub-structure and element panels are painted
        // over the background picture.
        lpane.add(pPicture, Integer.valueOf(101));
        FODebug.println("lpane.getSize()"+lpane.getSize()+" this:"+this.getSize());

        lpane.add(pBackGround, Integer.valueOf(100));
       
    }

    /**
     * With no structure picture the background layer stays empty, and doResize then does nothing.
     */
    public void loadStructurePicture() {
        if ( structure.getPicture() != null){
            backGroundPicture = new ViewPanel(StructureViewPanel.this, structure,
                    structure.getPicture(), StructureDataSource.VISUAL_TYPE_BACKGROUND);
            pBackGround.invalidate();

            backGroundPicture.invalidate();
            // Any previous background panel is removed, so repeated calls keep a single
            // background.
            pBackGround.removeAll();
            pBackGround.add(backGroundPicture);
            pBackGround.validate();
            // The size is set after adding, because the null layout of pBackGround would otherwise
            // leave the panel at zero size.
            backGroundPicture.setSize(pBackGround.getSize());

            FODebug.println("Structure: "+structure.getName()+" X:"+backGroundPicture.getX()+" Y:"+backGroundPicture.getY()+" W:"+backGroundPicture.getWidth()+" H:"+backGroundPicture.getHeight());

            backGroundPicture.validate();
            pBackGround.repaint();
        } else {
            FODebug.println("Structure: "+structure.getName()+" "+structure.getPicture());
        }
        
    }

    /**
     * Only revalidates and repaints; it does not change the background panel's size, which was
     * fixed in loadStructurePicture.
     */
    public void doResize() {
        if ( backGroundPicture !=null){
            this.invalidate();
            backGroundPicture.validate();
            this.validate();
            this.repaint();
        }
    }
    /**
     * Sources without a picture are skipped with a debug line, and nothing is added to
     * sourcePanelList for them.
     */
    public void loadSourcePicture(StructureDataSource source) {
        if ( source.getPicture() != null){
            ViewPanel sourcePicture = new ViewPanel(
                    StructureViewPanel.this, source, source.getPicture(),source.getVisualType() );
            pPicture.invalidate();

            sourcePicture.invalidate();
            pPicture.add(sourcePicture);
            pPicture.validate();

            sourcePicture.invalidate();
            // The picture's stored position and size become the panel bounds in pPicture
            // coordinates; for example, a picture at 40,60 sized 32x32 gets bounds 40,60,32,32.
            sourcePicture.setBounds(source.getPicture().getPosX(),
                    source.getPicture().getPosY(),
                    source.getPicture().getWidth(),
                    source.getPicture().getHeight());

            sourcePanelList.add(sourcePicture);
            sourcePicture.validate();
            FODebug.println("Source: "+source.getName()+" X:"+sourcePicture.getX()+" Y:"+sourcePicture.getY()+" W:"+sourcePicture.getWidth()+" H:"+sourcePicture.getHeight());
        } else {
            FODebug.println("Source: "+source.getName()+" "+source.getPicture());
        }
    }
    
    public void getCX(int x){
        
    }
    /**
     * Uses the child structure's sub picture, not its main picture, and marks the panel with the
     * sub-structure visual type.
     */
    public void loadSubStructurePicture(Structure subStructure) {
        if ( subStructure.getSubPicture() != null){
            ViewPanel subStructurePicture = new ViewPanel(
                    StructureViewPanel.this, subStructure, subStructure.getSubPicture(), StructureDataSource.VISUAL_TYPE_SUB_STRUCTURE );
            pPicture.invalidate();

            subStructurePicture.invalidate();
            pPicture.add(subStructurePicture);
            pPicture.validate();

            subStructurePicture.setBounds(subStructure.getSubPicture().getPosX(),
                    subStructure.getSubPicture().getPosY(),
                    subStructure.getSubPicture().getWidth(),
                    subStructure.getSubPicture().getHeight());

            sourcePanelList.add(subStructurePicture);
            subStructurePicture.validate();
        } else {
            FODebug.println("Source: "+subStructure.getName()+" "+subStructure.getSubPicture());
        }
    }
    
    /**
     * Unlike sources and child structures, every visual element is added with no visibility check
     * and no null-picture check; the element panel decides how to paint.
     */
    public void loadVisualElement(VisualElement visualElement)  {
        ElementViewPanel elemetViewPanel = new ElementViewPanel(this,visualElement);
        pPicture.invalidate();
        elemetViewPanel.invalidate();
        pPicture.add(elemetViewPanel);
        pPicture.validate();
        sourcePanelList.add(elemetViewPanel);
        elemetViewPanel.invalidate();
        elemetViewPanel.setBounds(visualElement.getPosX(),
                visualElement.getPosY(),
                visualElement.getWidth(),
                visualElement.getHeight());
        elemetViewPanel.validate();
        FODebug.println("VisualElement: "+visualElement.getName()+" X:"+elemetViewPanel.getX()+" Y:"+elemetViewPanel.getY()+" W:"+elemetViewPanel.getWidth()+" H:"+elemetViewPanel.getHeight());

    }
    
    
    /**
     * Panels are added in a fixed order: visible data sources, then visible child structures, then
     * all visual elements. An exception in any loop stops the remaining loads but still schedules
     * the repaint.
     */
    public void loadSources() {
        this.invalidate();
        try {
            for( StructureDataSource s: structure.structureDataSources()){
                if ( s.isVisible() )
                    loadSourcePicture(s);
            }
            for( Structure s: structure.childs()){
                if ( s.isVisible() )
                    loadSubStructurePicture(s);
            }
            for(VisualElement visualElement:structure.visualElements()){
                    loadVisualElement(visualElement);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
                

        // A second delayed pass repaints and validates after 100 milliseconds, so the freshly
        // added panels are drawn once their bounds are settled.
        Thread t = new Thread("SructureViewRepaint") {
            @Override
            public void run() {
                try {
                    sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                StructureViewPanel.this.repaint();
                StructureViewPanel.this.validate();
            }
        };
        SwingStarter.start(t);
    }
    /**
     * The previously current panel is told it lost focus only when a different panel becomes
     * current; selecting the same panel again sends nothing.
     */
    public void setCurrentPicture(ViewPanel p){
        if ( currentPicture != null && !currentPicture.equals(p) )
            currentPicture.lostFocus();
        currentPicture = p;
    }
    /**
     * Hands the current panel to the frame, which decides from its structure or data source what
     * to open.
     */
    public void doAction(){
        frame.doAction(currentPicture);
    }
    /**
     * The null check lets closeAll be called more than once, for example from both loadStructure
     * and dispose, without closing the panels again.
     */
    public void closeAll(){
        if ( sourcePanelList!=null){
            for(ViewPanel p: sourcePanelList){
                p.closeAll();
            }
            sourcePanelList=null;
        }
    }
}
