/*
 * A flow-chart node that draws a rounded box with multi-line text and a formatted value, then its
 * children, then connector lines whose thickness scales with each child's share of the root value.
 * The constructor links the node into its parent's child list. After the tree is built and
 * positioned, calcPercent() must run on the root before paint, because paint reads each node's
 * percent to size its strokes and labels.
 */
package frontoffice.Gui.FlowChart;

import frontoffice.Database.FODebug;
import frontoffice.Util.FOFormat;
import frontoffice.Util.MyTokenizer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.RoundRectangle2D;
import java.util.ResourceBundle;

public class DrawBoxObject extends DrawObject{
	Graphics2D g=null;
	String text=null;
	/**
	 * Cap for the stroke half-width in pixels: a node at 100% gets s=15, so its connector is 30 px
	 * wide.
	 */
	int MAX_STROKE=15;
	double value=0;
	double percent = 0; // P(total)=100%
	Color connectColor=Color.BLUE;
	String unit=null;
	static ResourceBundle res= ResourceBundle.getBundle("res.frontoffice.Gui.FlowChart.Res");

	public DrawBoxObject(DrawObject parent, String text,  double value, String unit){
		super(parent);
		this.value=value;
		this.text=text;
		this.unit=unit;
		width=180;
		height=50;
		// Registering here makes child order follow construction order. The suffix is the parent's
		// child count after the add, so the first child gets ".1".
		if (this.parent!=null) {
			this.parent.childs().add(this);
			name=parent.getName()+"."+parent.childs().size();
		}
		else{
			name="1";
		}
	}
	
	@Override
	public void paint(Graphics2D g) {
		this.g=g;
		Font font=new Font("Arial", Font.BOLD, 10);   
		g.setFont(font);

		BasicStroke stroke = new BasicStroke(4);
		g.setColor(Color.black);
	    g.setStroke(stroke);

	    RoundRectangle2D roundedRectangle = new  RoundRectangle2D.Float(x, y, width, height, 10, 10);
	    g.draw(roundedRectangle);

	    MyTokenizer t =new MyTokenizer(text, "\n");
	    // Line pitch is font height plus 2. The first text line's baseline sits one pitch below
	    // the box top, and the value line follows the last text line.
	    int fh=g.getFontMetrics().getHeight()+2;
	    int dy=fh;

	    for (String s: t.values()){
		    
		    g.drawString(s.trim(), x+10, y+dy);
		    dy+=fh;
	    }
	    String v = FOFormat.formatNumber(getValue(), 2);
	    g.drawString(res.getString("verbrauch_")+" "+v+" " + this.unit, x+10, y+dy);
	    //Paint Childs
	    int minX=Integer.MAX_VALUE;
	    int maxX=0;
	    // Children are painted before the connectors, so the lines overlap the child boxes' edges.
	    // minX and maxX collect the leftmost and rightmost child centres for the horizontal bar.
	    for (DrawObject c:childs()){
	    	c.paint(g);
	    	
	    	if (c.getX()+c.getWidth()/2<minX){
	    		minX=c.getX()+c.getWidth()/2;
	    	}
 	    	if (c.getX()+c.getWidth()/2>maxX){
	    		maxX=c.getX()+c.getWidth()/2;
	    	}
	    }
	    
	    //Paint Connection lines
	    if (childs().size()>0){
		    FODebug.println(getName()+":"+percent);
	    	// Half-width from this node's share: 40% gives (int)(15*40/100)=6, so a 12 px line.
	    	// BasicStroke's default square caps extend s past each end, so the ±s insets keep the
	    	// trunk between the box bottom and 50 px below it.
	    	int s=(int)(MAX_STROKE*percent/100);


		    stroke = new BasicStroke(s*2);
		    g.setStroke(stroke);
	    	g.drawLine(x+width/2, y+height+s, x+width/2, y+height+50-s);
	    	DrawBoxObject p=null;
		    
	    	if (childs().size()>1){
	    		// The bar is 2s thick and sits at the trunk's lower end. It is widened by 2s on
	    		// each side so the outer child drops meet it.
	    		g.fillRoundRect(minX-s*2, y+height+50-s, maxX-minX+4*s, s*2, s, s);
		    	
			    for (DrawObject c:childs()){
			    	if (c instanceof DrawBoxObject){
			    		p=(DrawBoxObject)c;
			    		// Each drop uses the child's own percent. It rises from just above the
			    		// child's top to the bar, with the percentage label to the right of the
			    		// line.
			    		s=(int)(MAX_STROKE*p.getPercent()/100);
					    stroke = new BasicStroke(s*2);
					    g.setStroke(stroke);
				    	g.drawLine(c.getX()+c.getWidth()/2, c.getY()-s, c.getX()+c.getWidth()/2, y+height+50+s);
	
					    String textPercent=FOFormat.formatNumber(p.getPercent(), 1)+"%";
					    g.drawString(textPercent, c.getX()+c.getWidth()/2+s+5, c.getY()-s-10);
			    	}
			    }
	    	}
	    	else{
	    		// A single child gets no bar; its drop runs straight to the trunk end.
	    		DrawObject c=childs().get(0);		    	
	    		if (c instanceof DrawBoxObject){
		    		p=(DrawBoxObject)c;
		    		s=(int)(MAX_STROKE*p.getPercent()/100);
				    stroke = new BasicStroke(s*2);
				    g.setStroke(stroke);
			    	g.drawLine(c.getX()+c.getWidth()/2, c.getY()-s, c.getX()+c.getWidth()/2, y+height+50+s);				    
			    	
			    	String textPercent=FOFormat.formatNumber(p.getPercent(), 1)+"%";
		    		g.drawString(textPercent, c.getX()+c.getWidth()/2+s+5, c.getY()-s-10);
	    		}
	    	}
	    }
	}
	
	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public double getValue() {
		return (value);
	}

	public void setValue(double value) {
		this.value = value;
	}

	//PROZENT
	public double getPercent() {
		return percent;
	}

	public void setPercent(double percent) {
		this.percent = percent;
	}

	//Percent
	public void calcPercent(){
		// Every descendant is divided by the root's own value, and the root is then fixed at 100%.
		calcPercent(value);
		this.percent=100;

	}
	public void calcPercent(double sum){
		DrawBoxObject o=null;
		FODebug.println("Sum:"+sum);
		// The same divisor is passed down, so percentages are of the root, not of the parent: root
		// 200, child 50 gives 25%, and that child's child 20 gives 10%. With a sum of zero or less
		// nothing is set, so percents stay as they were (0 by default). Non-box children and their
		// subtrees are skipped.
		if (sum>0){
			for (DrawObject d:childs()){
				if (d instanceof DrawBoxObject){
					o=(DrawBoxObject)d;
					o.setPercent(o.getValue()/sum*100);
					FODebug.println("P:"+o.getValue()/sum*100);
					o.calcPercent(sum);
				}
			}
		}
	}
	
}
