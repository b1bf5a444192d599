import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.RepaintManager;
import javax.swing.Scrollable;
import javax.swing.text.Document;
import javax.swing.text.View;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

/**
* HTML editor pane that can print a long document continuously across
* multiple pages. Page breaks are found by asking the component's root
* view where its child views lie, so that no page ends in the middle of
* a line.
*/
class hlcpEditorPane
   extends JEditorPane implements Scrollable, Printable, Pageable, Serializable{

	int lineheight, lineascent, linesPerPage;
	View nbv;
	Pager pg;
	PageFormat tbPageFormat=new PageFormat();
	hlcPrintStatus printProgress;
	String footerLeft=new String();
	String footerRight=new String();
        
   // Splits the root view into page-sized slices at child view boundaries
   class Pager {
        Vector pageBreaks;
        View rootView;
        Rectangle pagerRect;

        public Pager(View v, int width, int height) {
            rootView = v;
            pageBreaks = new Vector();
            pagerRect = new Rectangle(0,0,width,height);
        }

        /**
         * Returns true if some child view with nonzero size lies wholly inside mybounds, meaning
         * the page has content. A leaf that straddles the bottom edge shrinks mybounds so the page
         * ends just before it, unless it begins at the top of the page: then it is the page's
         * content, as is the rest of a leaf begun on an earlier page, such as a tall picture.
         * Children outside the page are still searched, because their own children may fall
         * inside.
         */
        private boolean recurseView(View v, Rectangle parentAlloc, Rectangle mybounds) {
          Rectangle parentCopy = new Rectangle(parentAlloc);
          boolean overFound = false;
          int i;
          for(i=0;i<v.getViewCount();i++) {
            Rectangle childAlloc =
              (Rectangle)
              v.getChildAllocation(i,parentCopy);

            if((childAlloc.y>=mybounds.y) &&
               ((childAlloc.y+childAlloc.height)<(mybounds.y+mybounds.height))) {
              if(!((childAlloc.width==0) || (childAlloc.height==0)))
                overFound = true;
            }
            else if((childAlloc.y>=mybounds.y) &&
                    (childAlloc.y<(mybounds.y+mybounds.height))) {
              if(v.getView(i).getViewCount()>0)
                overFound |= recurseView(v.getView(i),childAlloc,mybounds);
              else if(childAlloc.y>mybounds.y) mybounds.height = childAlloc.y-mybounds.y+1;
              else overFound = true;
            }
            else if((v.getView(i).getViewCount()==0) && (childAlloc.y<mybounds.y) &&
                    ((childAlloc.y+childAlloc.height)>mybounds.y))
              overFound = true;
            else
              overFound |= recurseView(v.getView(i),childAlloc,mybounds);
          }

           return overFound;
        }

        /**
         * Each pass records the bottom of the current page as a break, and the next page begins
         * there. The loop stops when a pass finds no content.
         */
        public void paginate () {
           Rectangle mybounds = new Rectangle(pagerRect);

           while(recurseView(rootView, pagerRect, mybounds)) {
             int next = mybounds.y+mybounds.height;

             // Breaks are absolute y positions in view coordinates, in ascending order.
             pageBreaks.addElement(new Integer(next));
             mybounds.setBounds(pagerRect);
             mybounds.y = next;
           }
        }

        /**
         * Page 0 starts at 0. Page n starts one pixel after break n-1.
         */
        public int getPageStart(int pageNumber ) {
            if (pageNumber == 0) return 0;
            else if (pageNumber < pageBreaks.size()) {
                return ((Integer)pageBreaks.elementAt(pageNumber-1)).intValue()+1;
            }
            else return -1;
        }

        /**
         * The height is the difference between consecutive breaks. Page 0 runs from 0 up to the
         * first break.
         */
        public int getPageHeight(int pageNumber ) {
            if (pageNumber < pageBreaks.size()) {
                if (pageNumber == 0) return ((Integer)pageBreaks.elementAt(pageNumber)).intValue();
                else
                    return (((Integer)pageBreaks.elementAt(pageNumber)).intValue() -
                          ((Integer)pageBreaks.elementAt(pageNumber-1)).intValue());
            }
            else
                return -1;
        }

        /**
         * This is one more than the number of breaks.
         */
        public int pageCount() {
           return pageBreaks.size()+1;
        }

        public boolean exists(int pageNumber) {
           if(pageNumber<pageBreaks.size())
             return true;
           else return false;
        }
    }

	  public hlcpEditorPane()
	   {
		 super();
		 this.setEditable(false);
		 this.setContentType("text/html");
		// Pages are read at once, not in the background: a reload shows the blank page, then the
		// topic, and a later page can never be overtaken by an earlier one still loading.
		HTMLEditorKit ek = new HTMLEditorKit() {
			public Document createDefaultDocument() {
				HTMLDocument d = (HTMLDocument) super.createDefaultDocument();
				d.setAsynchronousLoadPriority(-1);
				return d;
			}
		};
		HTMLDocument doc =(HTMLDocument) ek.createDefaultDocument();
		this.setEditorKit(ek);
		this.setDocument(doc);
		
	   }
	   
   public void scrollTo(String s)
   {
   	 scrollToReference(s);
   }
   public void scrollRectToVisible (Rectangle r)
{
      if (r.y < 0)
        {
          r.y = 0;
        }
      super.scrollRectToVisible (r);
    }
    public void turnOnDoubleBuffering()
	{
	RepaintManager rpm = RepaintManager.currentManager(this);
	rpm.setDoubleBufferingEnabled(true);
	}
	
	public Printable getPrintable(int pagenum)
	{
	 
	 return this;
	}
	
	public PageFormat getPageFormat(int pagenum)
	{
	return tbPageFormat;
	}
	
	/**
	 * Uses the same scaling as print so the page count matches. Pagination is cached in nbv and pg
	 * until print clears nbv after the last page.
	 */
	public int getNumberOfPages()
	{
   double pageHeight,pageWidth;
   Dimension size;
   double sx, scale; 
   
   
    // Scale the page size to this component's width
      size = getSize();
	  sx = size.width;
	  pageHeight = tbPageFormat.getImageableHeight();
	  pageWidth = tbPageFormat.getImageableWidth();
      // The scale is printer points per component pixel. For example, an imageable width of 468 on
      // a 936-pixel-wide pane gives 0.5. A height of 648 then becomes 1296 pixels, and removing 6%
      // (77) leaves 1219 for content.
      scale = pageWidth / sx;
      
      pageWidth = (int) (pageWidth / scale);
	  pageHeight = (int) (pageHeight / scale);
	  pageHeight = pageHeight - (int) (pageHeight * .06);
      
   if (nbv==null)
   {
   nbv=getUI().getRootView(this);
 pg=new Pager(nbv,(int) pageWidth, (int) pageHeight);
 pg.paginate();
   } 
  return pg.pageCount();
	}
	
	public void openPrintStatus(hlcPrintStatus p)
		{
		printProgress=p;
		}	
	  
	  
	  public int print(Graphics g, PageFormat format, int pagenum)
	   throws PrinterException {
    // In order to print, we have to know how wide and how tall
    // everything in the EditorPane component is.  The EditorPane can
    // be any size, but we want to print with most of the text on
    // the page, so get the printer page size, and scale the 
    // EditorPane component to print at that size.

    // Tell the graphics context to translate and scale
    // appropriately for this page.
    Graphics2D g2 = (Graphics2D )g;
	// openPrintStatus must be called before printing, because printProgress is used here without a
	// null check.
	printProgress.updateStatus(pagenum+1);
	RepaintManager rpm = RepaintManager.currentManager(this);
	// Double buffering is turned off while printing. turnOnDoubleBuffering restores it.
	rpm.setDoubleBufferingEnabled(false);

   double pageHeight,pageWidth,pagerHeight;
   Dimension size;
   double sx, scale; 
   
    // Scale Graphics object for this component's size
    // and given printer resolution
      size = getSize();
	  sx = size.width;
	  pageHeight = format.getImageableHeight();
	  pageWidth = format.getImageableWidth();
      scale = pageWidth / sx;
      g2.translate((int) format.getImageableX(),(int)format.getImageableY());
      pageWidth = (int) (pageWidth / scale);
	  pageHeight = (int) (pageHeight / scale);
	  // Leave room for the footer line
	  pagerHeight = pageHeight - (int) (pageHeight * .06);
	  g2.scale(scale, scale);	
if (nbv==null)
   {
   nbv=getUI().getRootView(this);
   pg=new Pager(nbv,(int) pageWidth, (int) pagerHeight);
   pg.paginate();
   }
   
    g2.setClip(new Rectangle(0, 0,(int) pageWidth,
              (int) pageHeight));

    // Shifts the view so that this page's first pixel lands at the top of the clip.
    g2.translate(0, -pg.getPageStart(pagenum));
	this.paint(g2);
    g2.setColor(Color.white);
    // Paints white over whatever of the next page falls between this page's break and the bottom
    // of the clip.
    g2.drawRect(0, pg.getPageStart(pagenum)+pg.getPageHeight(pagenum)+1, (int) pageWidth, (int) pageHeight-pg.getPageHeight(pagenum));
    g2.fillRect(0, pg.getPageStart(pagenum)+pg.getPageHeight(pagenum)+1, (int) pageWidth, (int) pageHeight-pg.getPageHeight(pagenum));

    // Draw the page number and footers at the bottom of the page
    g2.setFont(new Font("SansSerif", Font.PLAIN, 10));
    int textdescent = g2.getFontMetrics().getMaxDescent();
    
   g2.setColor(Color.black);
   String s = new String("Page " + (pagenum+1));
	int xLabelPos=g2.getFontMetrics().stringWidth(s);
	int xdPos = g2.getFontMetrics().stringWidth(footerRight);
    // The baseline sits one pixel plus the descent above the page bottom. The page start is added
    // because the graphics are still translated by it.
    g2.drawString(s, (int)((pageWidth/2.0)-(xLabelPos/2.0)), pg.getPageStart(pagenum)+(int) pageHeight-textdescent-1);

 g2.drawString(footerLeft,0, pg.getPageStart(pagenum)+(int) pageHeight-textdescent-1);
 g2.drawString(footerRight,(int) pageWidth-xdPos-1, pg.getPageStart(pagenum)+(int) pageHeight-textdescent-1);


    // After the last page, nbv is cleared so the next print repaginates, and the progress window
    // is closed.
    if (pg.exists(pagenum))
      return PAGE_EXISTS;
    else {
	  nbv=null;
	 printProgress.dispose();
	  return NO_SUCH_PAGE;
	  }
			
}	  
  
public void setFooters(String h, String d)
	{
	footerLeft = h;
	footerRight = d;
	} 
}
