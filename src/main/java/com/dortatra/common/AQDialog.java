/*
 * A message dialog that does not fill the screen: an optional title, an optional image and the
 * text, laid out in an AQLable just above the soft-key bar. A timeLimit of -1 adds a back command
 * and keeps the dialog open until it is pressed. Any other value makes runBack count calls and
 * finish once the count passes the limit. The third constructor always adds back plus the caller's
 * command, but commandAction handles only back.
 */
package com.dortatra.common;

import com.dortatra.Graphics;
import com.dortatra.MainView;
import com.dortatra.MyImage;

public class AQDialog extends Mode implements AQCommandListener{
	public String title = "Warning";
	public String text = "Warning";
	public int run_count = 0;
	public MainView par;
	public MyImage alertImage;
	public int timeLimit;
	public int viewLine;

	AQCommand backC, okC, customC;
	AQLable tAQLable;
	
	public AQDialog(MainView pa, String text, MyImage aImage, int timeLi){
      super(pa, NON_FULL_SCREEN_MODE);
      par = pa;
      this.title = null;
      this.text = text;
      this.timeLimit = timeLi;
      // new int[1] holds index 0, which is not -1, so back is drawn as icon image 0 instead of the
      // "back" text.
      if(timeLimit==-1){
    	  backC = new AQCommand(new String[]{"back"}, new int[1], AQCommand.RIGHT,
				  AQCommand.COMMAND_BACK);
    	  addCommand(backC);
    	  backC.addCommandListener(this);
      }
      alertImage = aImage;
      initItemUI();
      run_count = 0;
      par.redrawCurrent = true;
  }
	
	public AQDialog(MainView pa, String title, String text, MyImage aImage, int timeLi){
        super(pa, NON_FULL_SCREEN_MODE);
        par = pa;
        this.title = title;
        this.text = text;
        timeLimit = timeLi;
        if(timeLimit==-1){
      	  backC = new AQCommand(new String[]{"back"}, new int[1], AQCommand.RIGHT,
  				  AQCommand.COMMAND_BACK);
      	  addCommand(backC);
      	  backC.addCommandListener(this);
        }
        alertImage = aImage;
        initItemUI();
        run_count = 0;
        par.redrawCurrent = true;
    }
	
	public AQDialog(MainView pa, String title, String text, MyImage aImage, AQCommand c){
        super(pa, NON_FULL_SCREEN_MODE);
        par = pa;
        this.title = title;
        this.text = text;
        timeLimit = -1;
        backC = new AQCommand(new String[]{"back"}, new int[1], AQCommand.RIGHT,
        		AQCommand.COMMAND_BACK);
        addCommand(backC);
        backC.addCommandListener(this);
        customC = c;
        addCommand(customC);
        alertImage = aImage;
        initItemUI();
        run_count = 0;
        par.redrawCurrent = true;
    }
	
	/**
	 * Text width leaves out both side margins and, when there is an image, its width plus 2. The
	 * height covers the margins plus one font line for each text line, plus one for a title, plus
	 * 2. dmodeY puts the dialog's bottom on the soft-key bar: screen 320, soft keys 40 and height
	 * 100 give dmodeY 180.
	 */
	public void initItemUI(){
		int xi = 0;
		String[] textAR;
		if(alertImage != null)
			xi = alertImage.width+2;
		int textWid = SCREENWIDTH-dmodeMargineW*2-xi;
		textAR = Core.splitPixString(text, textWid);
		
		int textHei = dmodeMargineH*2+(textAR.length+(title!=null?1:0))*MainView.fontMID.getHeight()+2;
		dmodeY = SCREENHEIGHT-MainView.softkeyHeight-textHei;
		int max = SCREENHEIGHT*2/3;
		int textType = AQLable.NOSCORL;
		// text taller than two thirds of the screen is capped and shown in the other label type
		if(textHei>max){
			dmodeY = SCREENHEIGHT-MainView.softkeyHeight - max;
			textHei = max;	
			textType = AQLable.SCORL_LINE;
		}
		
		// When a title is present, the label starts one line plus 2 pixels lower, leaving room for
		// the title and underline that paintBack draws.
		tAQLable = new AQLable(this, dmodeMargineW+xi, dmodeY+dmodeMargineH+(title!=null?1:0)*(MainView.fontMID.getHeight()+2), 
				textWid, textHei, this.text, textType, AQLable.STRING_TYPE_ADVANCE);
		addItem(tAQLable);
		tAQLable.setFocusing(true);
		textAR = null;
	}
	
	public void clear(){
		title = null;
		backC = null;
		okC = null;
		alertImage = null;
    }
	
	public void init(){
		run_count = 0;
	}
	
	/**
	 * Called once per tick: with timeLimit 3, the dialog finishes on the fourth call, counting
	 * from the reset in init or the constructor.
	 */
	public void runBack(){
		if(timeLimit!=-1){
			run_count++;
			if(run_count>timeLimit){
				finish();
			}
		}
	}
	
	public void paintBack(Graphics g){
        if(title!=null){
        	g.setFont(MainView.fontBoMID);
        	g.setColor(ResourceThemeUI.wordColor);
        	g.drawString(title, dmodeMargineW, dmodeY+dmodeMargineH+fontHeight, 9);
        	g.setColor(-1);
        	// The underline sits one pixel below the title's y position and spans the margins.
        	g.drawLine(dmodeMargineW, dmodeY+dmodeMargineH+fontHeight+1, SCREENWIDTH-dmodeMargineW, dmodeY+dmodeMargineH+fontHeight+1);
        }
    }
	
	public void pointPressed(int canDoEffect){
		
	}

	public void commandAction(AQCommand c) {
		if(c==backC)
			finish();
	}
}
