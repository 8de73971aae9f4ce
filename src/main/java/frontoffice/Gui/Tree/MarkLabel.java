/*
 * Panel showing an icon, a checkbox image and a text in one row, used as the base of the tree's
 * mark editor. The four checkbox images are loaded once into static fields and shared by every
 * instance, and setStatus(int) picks one for each status constant. Clicks on the checkbox or icon
 * call the abstract setStatus(), whose subclass decides the next status. init passes the displayed
 * object to the DefaultMarkRenderer.
 */
package frontoffice.Gui.Tree;

import frontoffice.Database.Loader;
import frontoffice.Main;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;

public abstract class MarkLabel extends JPanel {
	public int status = 0;
	JLabel jLIcon = new JLabel();
	JLabel jCBox = new JLabel();
	JLabel jLText = new JLabel();
	FlowLayout flowLayout1 = new FlowLayout(FlowLayout.LEFT,2,0);
	protected static ImageIcon selected=null;
	protected static ImageIcon biSelected=null;
	protected static ImageIcon unSelected=null;
	protected static ImageIcon allSelected=null;
	DefaultMarkRenderer renderer=null;
	boolean isShowCity=true;
	
	public MarkLabel(boolean isShowCity) {
		this.isShowCity=isShowCity;
		renderer=new DefaultMarkRenderer(isShowCity,this);
		
		try {
			// Only the first instance loads the icons; a non-null selected marks them as loaded
			// for all later instances.
			if(selected==null){
				selected = Loader.getDefault().loadIcon("selected");
				biSelected = Loader.getDefault().loadIcon("biselected");
				unSelected = Loader.getDefault().loadIcon("unselected");
				allSelected = Loader.getDefault().loadIcon("allselected");
			}
			jbInit();  
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public int getStatus(){
		return status;
	}
	
	/**
	 * A value other than the four constants is stored but leaves the previous image in place.
	 */
	public void setStatus(int status) {
		this.status=status;
		if (status==MarkNode.UNCHECKED){
			jCBox.setIcon(unSelected);
		}
		else if (status==MarkNode.PARTIALCHECKED){
			jCBox.setIcon(biSelected);
		}
		else if (status==MarkNode.FULLCHECKED){
			jCBox.setIcon(selected);
		}
		else if (status==MarkNode.ALLCHECKED){
			jCBox.setIcon(allSelected);
		}
	}
	
	public void setText(String text) {
		jLText.setText(text);
		validate();
	}
	
	public void setIcon(ImageIcon icon) {
		jLIcon.setIcon(icon);
		validate();
	}
	
	private void jbInit() throws Exception {
		this.setLayout(flowLayout1);
		if(Main.getLookAndFeel()==0){
			this.setBackground(Color.white);
			jCBox.setBackground(Color.white);}
		jCBox.addMouseListener(new MarkLabel_jCBox_mouseAdapter(this));
		jLIcon.addMouseListener(new MarkLabel_jLIcon_mouseAdapter(this));
		// The order of adding sets the left-to-right order: icon, checkbox, text.
		this.add(jLIcon, null);
		this.add(jCBox, null);
		this.add(jLText, null);
	}
	
	public abstract void setStatus();
	
	void jCBox_stateChanged(ChangeEvent e) {
	}
	
	
	void jCBox_mouseClicked(MouseEvent e) {
		setStatus();
	}
	
	void jLIcon_mouseClicked(MouseEvent e) {
		setStatus();
	}
	
	void jCBox_mouseEntered(MouseEvent e) {
	}
	
	public void setNodeRenderer(DefaultMarkRenderer r){
		this.renderer=r;
		this.renderer.setMarkLabel(this);
	}
	public void init(Object object){
		// Invalidates first so the layout is redone after the renderer changes the labels.
		this.invalidate();
		renderer.init(this,object);
		this.validate();
	}
	
	public void setStatus(MarkNode node){
		setStatus(node.getCheckStatus());
	}
}
