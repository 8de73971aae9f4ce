/*
 * Base class for positioned tree nodes: it holds size, position, parent and an ordered child list,
 * and computes recursive measures of the tree. initPosition lays the tree out with leaves packed
 * left to right and each parent centred over its children. A MyPosition carries the running x
 * cursor through that recursion. The extent methods read the positions the layout leaves behind.
 */
package frontoffice.Gui.FlowChart;

import java.awt.Graphics2D;
import java.util.ArrayList;

public  abstract class DrawObject {
	public static final int SPACE_LEFT=20;
	public static final int SPACE_X=15;
	public static final int SPACE_Y=100;
	
	String name="";
	int width=0;
	int height=0;
	/**
	 * childs() returns this list itself, so callers such as the DrawBoxObject constructor add to
	 * it in place.
	 */
	ArrayList<DrawObject> childList=new ArrayList<DrawObject>();
	int x=0;
	int y=0;
	DrawObject parent=null;
	
	public DrawObject(DrawObject parent) {
		super();
		this.parent=parent;
	}
	
	//width, height
	public int getWidth() {
		return width;
	}
	
	public void setWidth(int width) {
		this.width = width;
	}
	
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public ArrayList<DrawObject> childs() {
		return childList;
	}

	 public abstract void paint(Graphics2D g);
	
	 
	//x, y
	public int getX() {
		return x;
	}
	public void setX(int x) {
		this.x = x;
	}
	public int getY() {
		return y;
	}
	public void setY(int y) {
		this.y = y;
	}
	
	public int getMaxChilds(){
		// Result is the largest of: own child count, total grandchildren, and the same figure for
		// any descendant. A leaf gives 0.
		int ret=childs().size();
		int x=0;
		for (DrawObject d : childs()){
			x+=d.childs().size();
		}
		if (x>ret){
			ret=x;
		}
		for (DrawObject d : this.childs()){
			if (d.getMaxChilds()>ret) ret=d.getMaxChilds();
		}
		return ret;
	}

	//Returns the depth of the tree
	public int getDepth(){
		// Counts edge levels: a leaf is 0, and a node whose children are all leaves is 1.
		int ret=0;
		if (childs().size()>0) ret++;
		int childDepth=0;
		for (DrawObject d: childs()){
			if (d.getDepth()>childDepth) childDepth=d.getDepth();
		}
		ret+=childDepth;
		
		return ret;
	}
	
	//Returns an array with all childs
	public ArrayList<DrawObject> allChilds(){
		// Pre-order list of descendants, excluding this node.
		ArrayList<DrawObject> list=new ArrayList<DrawObject>();
		for (DrawObject d: childs()){
			list.add(d);
			list.addAll(d.allChilds());
		}
		
		return list;
	}

	//Returns the maximum width of the tree
	public int getMaxWidth(){
		// Rightmost edge over descendants only. This node's own box is not counted, so a leaf
		// returns 0.
		int ret=0;
		for (DrawObject d :this.allChilds()){
			if ((d.getX()+d.getWidth())>ret){
				ret=(d.getX()+d.getWidth());
			}
		}
		return ret;

	}
	
	//Returns the maximum Width
	public int getMyWidth(){
		int ret=0;
		for (DrawObject d :this.childs()){
			if ((d.getX()+d.getWidth())>ret)
				ret=(d.getX()+d.getWidth());
		}

		if (ret<getX()+getWidth()){
			ret=getX()+getWidth();
		}
		
		return ret;

	}
	public int getMaxHeight(){
		// Lowest bottom edge over descendants only, measured the same way as getMaxWidth.
		int ret=0;
		for (DrawObject d :this.allChilds()){
			if ((d.getY()+d.getHeight())>ret)
				ret=(d.getY()+d.getHeight());
		}
		return ret;
	}

	//Init Childs 
	public int initChildPosition1(int startLeft){
		int size=childs().size();
		int widthChildMax=0;

		if (size>0){
			int pos=0;
			for (DrawObject d: childs()){
					d.setY(getY()+getHeight()+SPACE_Y);
					// Each child gets a slot as wide as its widest level. With width 180 and
					// getMaxChilds 3 that is 3*180+2*15=570, and the child is centred at
					// startLeft+285-90. A childless child yields -15, which the clamp below raises
					// to its own width.
					widthChildMax=(d.getMaxChilds()*d.getWidth()+((d.getMaxChilds()-1)*SPACE_X));

					if (widthChildMax<d.getWidth()) widthChildMax=d.getWidth();
					d.initChildPosition1(startLeft);
					d.setX((startLeft+widthChildMax/2)-(d.getWidth()/2));

					startLeft+=widthChildMax+SPACE_X;

					pos++;
			}
			
		}
		return startLeft;
		
	}

		public void initPosition(MyPosition p){
			// oldX is the cursor before any descendant is placed. After the children run,
			// lastChildX is the right edge of the last one, and this node is centred on that span.
			// Two leaf children of width 180 starting at x=20 sit at 20 and 215 with lastChildX
			// 395, so the parent lands at 20+187-90=117.
			int oldX=p.getStartX();

			if (childs().size()>0)
				initChildPosition(this,p);
			int startLeft=oldX+(p.getLastChildX()-oldX)/2-this.getWidth()/2;
			//Set X and Y Position
			setX(startLeft);
			p.setLastChildX(getX()+getWidth());
		}
	 
		public void initChildPosition(DrawObject parent,MyPosition p){
			for (DrawObject d: childs()){
				// Y is set before recursing because the child's own children take their Y from it.
				d.setY(parent.getY()+parent.getHeight()+SPACE_Y);

				if (d.childs().size()>0){
					d.initPosition(p);
				}
				else{				
					// Only leaves advance the shared cursor, by width plus SPACE_X. Parents are
					// positioned from the span their leaves used.
					d.setX(p.getStartX());
					p.setStartX(p.getStartX()+d.getWidth()+SPACE_X);
				}
				p.setLastChildX(d.getX()+d.getWidth());

			}
		}
		
   
	public String getName(){
		// Boxes report their text as their name, so DrawBoxObject child names are built from the
		// parent's text.
		if (this instanceof DrawBoxObject){
			return ((DrawBoxObject)this).getText();
		}
		else
			return name;
	}
	
	public void setName(String name){
		this.name=name;
	}

	//Parent
	public DrawObject getParent() {
		return parent;
	}
	
	public void setParent(DrawObject parent){
		this.parent=parent;
	}
	
}
