package com.belviren.customQuiz.pdf.pdfWriter;

import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * Draws an optional title and then a number of ruled writing lines, each LINE_SPACING high,
 * starting new pages as needed.
 */
public class WritingBoxElement implements PDFElement 
{
   int LINE_SPACING = 20;
   int titleSize = 12;
   String  title = "";
   PDFWriter writer;
   public static final String NO_TITLE = "";
   
   public WritingBoxElement(PDFWriter writer)
   {
   	  this.writer = writer;
   }
   
   public void setLineSpacing(int lineSpacing)
   {
   	  this.LINE_SPACING = lineSpacing;
   }
   
   /**
    * Sets the title of the writing box. If provided,
    * the title will be printed before the actual writing lines
    * are drawn.
    * 
    * @param title The title to be given to the writing box. Default is NO_TITLE
    */
   public void setTitle(String title)
   {
   	  this.title = title;
   }
   
   /**
    * Sets the title font size.
    * @param size font size
    */
   public void setTitleSize(int size)
   {
   	  this.titleSize = size;
   }
   
   /**
    * Draw the given number of lines onto the writer.
    * @param numberOfLines the number of lines to draw.
    */
   public void drawNLines(int numberOfLines)
   {
   	  // Zero lines is allowed and draws only the title, if there is one.
   	  if (numberOfLines < 0)
   	  {   		  
   			  throw new IllegalArgumentException("Invalid number of lines: " 
   					  + Integer.toString(numberOfLines));   		  
   	  }
   	  
   	  // Both null and the empty string mean no title.
   	  boolean drawTitle = (this.title == null || this.title.equals(NO_TITLE))
   			  ? false : true;   	  
   	  if (drawTitle)
   	  {
   		  TextPaint paint= new TextPaint();
   		  
   		  //The height of this particular String when drawn on the writer (the size,
   		  //not the font size but the literal bounds).
   		  StaticLayout static_title = new StaticLayout(this.title, paint, 
   				  writer.getMaxAvailableWidth(), Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
   		  
   		  int height_of_title = static_title.getHeight();
   		  // A page break is taken unless the title and at least one writing line fit, so the title
   		  // never sits alone at the bottom of a page.
   		  int needed_height = height_of_title + this.LINE_SPACING;
   		  
   		  if (writer.getRemainingHeight() < needed_height)
   		  {
   			  writer.nextPage();
   		  }
   		  
   		  this.writer.addTextLine(new SpannableString(title), 
   				  this.titleSize, Color.BLACK);
   	  }
   	  
   	  //Write the actual lines
   	  while (numberOfLines > 0)
   	  {
   		  // Each line is checked on its own, so a box can span several pages.
   		  if (writer.getRemainingHeight() < LINE_SPACING)
   		  {
   			  writer.nextPage();   			  
   		  }
   		  writer.addLine(LINE_SPACING);
   		  numberOfLines -= 1;
   	  }
   }
   
   @Override   
	public PDFWriter getWriter() 
	{    	
		return this.writer;
	}

}
