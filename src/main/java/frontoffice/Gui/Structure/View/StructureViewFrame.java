/*
 * Hosts one structure view in a window and switches it to other structures. The constructor builds
 * a StructureViewPanel for the given structure, shows the frame, then starts the panel's delayed
 * init. When a child panel is activated, doAction either reloads the view with a new structure,
 * through loadStructure, or opens a dialog for a channel or measure position. Whether a parent
 * frame was passed decides if closing exits the JVM or only disposes this window.
 */
package frontoffice.Gui.Structure.View;

import frontoffice.Database.Common.Picture;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Structure.Structure;
import frontoffice.Gui.Structure.View.Dialog.ChannelDialog;
import frontoffice.Gui.Structure.View.Dialog.MeasurePosDialog;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class StructureViewFrame extends JFrame {

    private static final long serialVersionUID = -2066257716691561017L;

    private JPanel contentPane;

    Structure structure = null;
    JFrame frame = null;
    StructureViewPanel structureViewPanel = null;
    /**
     * Create the frame.
     */
    public StructureViewFrame(JFrame frame, Structure structure) {
        this.structure = structure;
        this.frame = frame;
        setUndecorated(false);
        // Without a parent frame the window is the whole application, so closing it ends the
        // process; otherwise only this window is released.
        if ( frame == null )
            setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        else
            setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        if (structure.getPicture() != null) {
            Picture p = structure.getPicture();
            // The frame is sized from the structure picture plus fixed margins for decorations and
            // borders. A 800x600 picture gives an 828x646 frame placed at the structure's stored
            // position.
            setBounds(structure.getPosX(), structure.getPosY(), p.getWidth()+28,
                    p.getHeight()+46);
        } else {
            setBounds(100, 100, 450, 300);
        }
        contentPane = new JPanel();
        contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
        contentPane.setLayout(new BorderLayout(0, 0));
        setContentPane(contentPane);
        structureViewPanel = new StructureViewPanel(this,structure);
        contentPane.add(structureViewPanel, BorderLayout.CENTER);
        // The frame is made visible before init so that the panel already has a real size when its
        // delayed layer setup reads getSize.
        setVisible(true);
        structureViewPanel.init();
        // This maximizes the parent frame passed in, not this window.
        if ( frame != null )
            frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
    }
    @Override    
    public void dispose(){
        if ( structureViewPanel != null )
            structureViewPanel.closeAll();
        super.dispose();
    }
     
    public static void main(String[] args) {
        DBFactory factory = null;
        try {
            factory = initFactory();
            Structure structure = Structure.find(factory, "Objekt1.0");
            FODebug.println("Structure:" + structure);
            new StructureViewFrame(null,structure);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On any exception the stack trace is printed and null is returned, so callers must handle a
     * missing factory.
     */
    static public DBFactory initFactory() {
        DBFactory factory = null;
        try {
            DBCallCenter c = DBCallCenter.getCenter("localhost", "webdb", "web",
                    "<password>");

            factory = c.getFactory();
        } catch (Exception ex) {
            ex.printStackTrace();
            factory = null;
        }
        return factory;
    }

    /**
     * Mirrors the close operation chosen in the constructor: exit when standalone, dispose when
     * opened from another frame.
     */
    public void close() {
        if ( frame == null )
            System.exit(0);
        else 
           dispose();
    }

    /**
     * The old panel is closed before it is replaced, and the new panel's init runs last, after
     * validate has given it a size inside the content pane.
     */
    public void loadStructure(Structure structure) {
        this.structure = structure;
        if ( structureViewPanel != null )
            structureViewPanel.closeAll();
        structureViewPanel = new StructureViewPanel(this, structure);
        contentPane.invalidate();
        contentPane.removeAll();
        contentPane.add(structureViewPanel, BorderLayout.CENTER);
        FODebug.println(" this:" + this.getSize());
        contentPane.validate();
        structureViewPanel.init();
    }
            
    public void doAction(ViewPanel p){
        if ( p.getStructure()!=null){
            // A background panel whose structure has a parent navigates up to that parent. A
            // background without a parent, or any other panel with a structure, opens that
            // structure itself.
            if ( p.isBackGround() && p.getStructure().getParent()!=null )
                this.loadStructure(p.getStructure().getParent());
            else
                this.loadStructure(p.getStructure());
               
        } else if ( p.getStructureDataSource() != null ){
            // A data-source panel opens the channel dialog when it has a channel, and otherwise
            // the measure position dialog, even if that position is null.
            Channel channel = p.getChannel();
            if ( channel != null)
                showChannelDialog(channel);
            else {
                MeasurePos  measurePos = p.getMeasurePos();
                showMeasureDialog(measurePos);
            }
        }
    }

    public void showChannelDialog(Channel channel ) {
        ChannelDialog dialog = new ChannelDialog(this,channel);
        // Both dialogs use the same fixed size of 860 by 600 pixels.
        dialog.setSize(860, 600);
        dialog.setVisible(true);        
    }
    public void showMeasureDialog(MeasurePos measurePos ) {
        MeasurePosDialog dialog = new  MeasurePosDialog(this,measurePos);
        dialog.setSize(860, 600);
        dialog.setVisible(true);        
    }


}
