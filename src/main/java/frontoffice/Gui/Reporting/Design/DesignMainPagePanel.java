/*
 * Holds the ordered pages of a report design, keeps track of which page is current and pushes
 * settings down to every design object on every page. addPage and removePage change pageList,
 * resize this panel and then call validateIndex, which renumbers and repositions the pages. Every
 * change of the current page goes through setCurrentPage, which tells the attached DesignPanel
 * through pageChanged. setDesignMode and change visit each object on each page and re-run its
 * initDesignPara after updating it.
 */
package frontoffice.Gui.Reporting.Design;

import frontoffice.Database.FODebug;
import frontoffice.Gui.Reporting.Design.Objects.DesignObject;
import frontoffice.Gui.Reporting.Design.Para.DesignTimeRange;

import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JPanel;

/**
 * Pages are stacked vertically in a null layout. After validateIndex, each page's index equals its
 * position in pageList, and the page sits at that position's place in the stack.
 */
public class DesignMainPagePanel extends JPanel {

  /**
   * The selected page, or null when no page exists; only setCurrentPage should change it, so the
   * DesignPanel is notified.
   */
  DesignPagePanel currentPage=null;
  ArrayList <DesignPagePanel> pageList=new ArrayList<DesignPagePanel>();
  
  /**
   * Null until setDesignPanel is called; setCurrentPage checks for null, but
   * setCurrentDesignObject dereferences it directly.
   */
  DesignPanel designPanel=null;
  
  public DesignMainPagePanel() {
    jbInit();
  }

  private void jbInit() {
    setLayout(null);
    setPreferredSize(new Dimension(900, 900));
  }

  /**
   * Removes the current page and selects its predecessor, or the new first page if the first was
   * removed. Example: with pages 0, 1 and 2, removing 1 renumbers the rest to 0 and 1 and makes
   * index 0 current; removing 0 makes the former page 1, now index 0, current.
   */
  public void removePage() {
    if(getCurrentPage()!=null) {
      int currentIndex=getCurrentPage().getIndex();
      pageList.remove(getCurrentPage());
      // The panel height shrinks to fit the remaining pages: with two pages of height 800 left, y
      // is 810 and the new height is 810 + 800 + 10 = 1620.
      int y=(pageList.size()-1)*(getCurrentPage().getHeight()+10);
      getCurrentPage().setBounds(0, y,getCurrentPage().getWidth(), getCurrentPage().getHeight());
      Dimension d=new Dimension(getCurrentPage().getWidth(), y+getCurrentPage().getHeight()+10);
      setPreferredSize(d);
      setSize(d);
      remove(getCurrentPage());
      // Renumbering must come before getPageByIndex, because the lookup matches the new indices
      // and not the old ones.
      validateIndex();
      if(pageList.size()>0) {
        if(currentIndex>0) {
          setCurrentPage(getPageByIndex(currentIndex-1));
        } else {
          setCurrentPage(getPageByIndex(0));
        }
        FODebug.println("Remove D:"+d.getHeight()+" w:"+d.getWidth()+" "+getCurrentPage().getY()+" "+getCurrentPage().getHeight());
      } else {
        setCurrentPage(null);
      }
    }
  }
  
  /**
   * Example: with pages 800 high, index 2 lands at y = 2 * 810 = 1620.
   */
  public void validateIndex() {
    int i=0;
    for(DesignPagePanel p:pageList) {
      p.setIndex(i);
      p.setLocation(0, i*(p.getHeight()+10));
      i++;
    }
  }
  
  /**
   * Linear search by stored index; returns null when no page carries that index, for example after
   * removing the last page.
   */
  public DesignPagePanel getPageByIndex(int index) {
    DesignPagePanel ret=null;

    for(DesignPagePanel p:pageList) {
      if(p.getIndex()==index) {
        ret=p;
        break;
      }
    }
    
    return ret;
  }
  
  /**
   * Returns the list itself, not a copy, so any change a caller makes alters this panel's pages.
   */
  public ArrayList<DesignPagePanel> pages() {
    return pageList;
  }

  public int getPageCount() {
    return pageList.size();
  }

  /**
   * The new page is sized from its preferred size, appended, placed below the others, made current
   * and returned. Example: a second page 800 high goes to y = 810, and the panel grows to 1620.
   */
  public DesignPagePanel addPage() {
    DesignPagePanel designPagePanel=new DesignPagePanel(this);
    designPagePanel.setSize(designPagePanel.getPreferredSize());
    pageList.add(designPagePanel);
    // pages are stacked vertically with a 10 pixel gap
    int y=(pageList.size()-1)*(designPagePanel.getHeight()+10);
    designPagePanel.setBounds(0,y,designPagePanel.getWidth(), designPagePanel.getHeight());
    Dimension d=new Dimension(designPagePanel.getWidth(), y+designPagePanel.getHeight()+10);
    setPreferredSize(d);
    setSize(d);
    add(designPagePanel);
    validateIndex();
    setCurrentPage(designPagePanel);

    FODebug.println("D:"+d.getHeight()+" w:"+d.getWidth()+" "+designPagePanel.getY()+" "+designPagePanel.getHeight());

    return designPagePanel;
  }
  

  /**
   * @return the currentPage
   */
  public DesignPagePanel getCurrentPage() {
    return currentPage;
  }

  /**
   * @param currentPage the currentPage to set
   */
  public void setCurrentPage(DesignPagePanel currentPage) {
    this.currentPage = currentPage;
    if(designPanel!=null) {
      designPanel.pageChanged();
    }
  }

  /**
   * @return the designPanel
   */
  public DesignPanel getDesignPanel() {
    return designPanel;
  }

  /**
   * @param designPanel the designPanel to set
   */
  public void setDesignPanel(DesignPanel designPanel) {
    // designPanel must be non-null here, and it is told about the current page right away, even if
    // that page is still null.
    this.designPanel = designPanel;
    designPanel.pageChanged();
  }

  public void setCurrentDesignObject(DesignObject designObject) {
    designPanel.setCurrentDesignObject(designObject);
  }

  /**
   * initDesignPara runs after the flag changes, so each object rebuilds its parameters for the new
   * mode.
   */
  public void setDesignMode(boolean flag) {
    for(DesignPagePanel p:pageList) {
      for(DesignObject o:p.designObjects()) {
        o.setDesignMode(flag);
        o.initDesignPara();
      }
    }
  }

  /**
   * Each object gets the report's from and till values and its time range, then re-initialises
   * with them.
   */
  public void change(long from, long till,
      DesignTimeRange designTimeRange) {
    for(DesignPagePanel p:pageList) {
      for(DesignObject o:p.designObjects()) {
        o.setFromReport(from);
        o.setTillReport(till);
        o.setTimeRangeReport(designTimeRange);
        o.initDesignPara();
      }
    }
    
  }
}
