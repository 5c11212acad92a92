/*
 * Represents one tarot card by id, with its face image, its text fields and a paint state that
 * draws it closed, open, or flipping between the two. The back image and its size are static and
 * shared by every card, and both flip animations are sized from that shared back rather than from
 * the face. Showing a card open needs setForeImage to have loaded the face first. Each paint call
 * during a flip advances one frame, and the flip switches to its end state after 20 frames.
 */
package com.dortatra.sexyman2in1lite;

import com.dortatra.Graphics;
import com.dortatra.MainView;
import com.dortatra.MyImage;
import com.dortatra.PlatformInfo;
import com.dortatra.common.Core;

public class Pai {
	
	/**
	 * Shared by all cards; reloading it through either setBackImage also resets paiBackWidth and
	 * paiBackHeight for every card.
	 */
	public static MyImage backImage;
  public static float ThickNess = 0.5f;
  
  /**
   * Default until the first back image loads; after that it mirrors the back image and sets the
   * size used by the flips and by getWidth/getHeight.
   */
  public static int paiBackWidth = 40;
  public static int paiBackHeight = 60;
  
  //major arcana
  public static final int PAI_0_FOOL = 0;
  public static final int PAI_1_MAGICIAN = 1;
  public static final int PAI_2_HIGH_PRIESTESS = 2;
  public static final int PAI_3_EMPRESS = 3;
  public static final int PAI_4_EMPEROR = 4;
  public static final int PAI_5_HIEROPHANT = 5;
  public static final int PAI_6_LOVERS = 6;
  public static final int PAI_7_CHARIOT = 7;
  public static final int PAI_8_STRENGTH = 8;
  public static final int PAI_9_HERMIT = 9;
  public static final int PAI_10_WHEEL_OF_FORTUNE = 10;
  public static final int PAI_11_JUSTICE = 11;
  public static final int PAI_12_HANGED_MAN = 12;
  public static final int PAI_13_DEATH = 13;
  public static final int PAI_14_TEMPERANCE = 14;
  public static final int PAI_15_DEVIL = 15;
  public static final int PAI_16_TOWER = 16;
  public static final int PAI_17_STAR = 17;
  public static final int PAI_18_MOON = 18;
  public static final int PAI_19_SUN = 19;
  public static final int PAI_20_JUDGEMENT = 20;
  public static final int PAI_21_WORLD = 21;

  //minor arcana King(22),Queen(23),Knight(24),Page(25),Ten(26),Nine(27),Eight(28),Seven(29)...
  public static final int PAI_PENTACLES_KING = 22;
  public static final int PAI_PENTACLES_QUEEN = 23;
  public static final int PAI_PENTACLES_KNIGHT = 24;
  public static final int PAI_PENTACLES_PAGE = 25;
  public static final int PAI_PENTACLES_10 = 26;
  public static final int PAI_PENTACLES_9 = 27;
  public static final int PAI_PENTACLES_8 = 28;
  public static final int PAI_PENTACLES_7 = 29;
  public static final int PAI_PENTACLES_6 = 30;
  public static final int PAI_PENTACLES_5 = 31;
  public static final int PAI_PENTACLES_4 = 32;
  public static final int PAI_PENTACLES_3 = 33;
  public static final int PAI_PENTACLES_2 = 34;
  public static final int PAI_PENTACLES_ACE = 35;
  
  public static final int PAI_SWORDS_KING = 36;
  public static final int PAI_SWORDS_QUEEN = 37;
  public static final int PAI_SWORDS_KNIGHT = 38;
  public static final int PAI_SWORDS_PAGE = 39;
  public static final int PAI_SWORDS_10 = 40;
  public static final int PAI_SWORDS_9 = 41;
  public static final int PAI_SWORDS_8 = 42;
  public static final int PAI_SWORDS_7 = 43;
  public static final int PAI_SWORDS_6 = 44;
  public static final int PAI_SWORDS_5 = 45;
  public static final int PAI_SWORDS_4 = 46;
  public static final int PAI_SWORDS_3 = 47;
  public static final int PAI_SWORDS_2 = 48;
  public static final int PAI_SWORDS_ACE = 49;
  
  public static final int PAI_CUPS_KING = 50;
  public static final int PAI_CUPS_QUEEN = 51;
  public static final int PAI_CUPS_KNIGHT = 52;
  public static final int PAI_CUPS_PAGE = 53;
  public static final int PAI_CUPS_10 = 54;
  public static final int PAI_CUPS_9 = 55;
  public static final int PAI_CUPS_8 = 56;
  public static final int PAI_CUPS_7 = 57;
  public static final int PAI_CUPS_6 = 58;
  public static final int PAI_CUPS_5 = 59;
  public static final int PAI_CUPS_4 = 60;
  public static final int PAI_CUPS_3 = 61;
  public static final int PAI_CUPS_2 = 62;
  public static final int PAI_CUPS_ACE = 63;
  
  public static final int PAI_WANDS_KING = 64;
  public static final int PAI_WANDS_QUEEN = 65;
  public static final int PAI_WANDS_KNIGHT = 66;
  public static final int PAI_WANDS_PAGE = 67;
  public static final int PAI_WANDS_10 = 68;
  public static final int PAI_WANDS_9 = 69;
  public static final int PAI_WANDS_8 = 70;
  public static final int PAI_WANDS_7 = 71;
  public static final int PAI_WANDS_6 = 72;
  public static final int PAI_WANDS_5 = 73;
  public static final int PAI_WANDS_4 = 74;
  public static final int PAI_WANDS_3 = 75;
  public static final int PAI_WANDS_2 = 76;
  public static final int PAI_WANDS_ACE = 77;
  
  //meaning index
	public static final int MEANING_ROMANCE = 0;
	public static final int MEANING_WORK = 1;
	public static final int MEANING_FINANCE = 2;
	public static final int MEANING_HEALTH = 3;
	public static final int MEANING_SPIRITUALITY = 4;
	public static final int MEANING_EMPOWERMENT = 5;
	
	/**
	 * Id used to load the face in setForeImage; it stays -1 until the constructor sets it.
	 */
	public int _id = -1;
	
	public boolean reversed = false;
	/**
	 * When set, the open face is drawn at 90 degrees in place of the passed angle, and the closed
	 * back uses a fixed angle value instead.
	 */
	public boolean lie = false;
	
	int paintCount = 0;
	
	/**
	 * Holds one of the PAINT_ constants; the two transition states return to PAINT_OPEN or
	 * PAINT_CLOSE by themselves after 20 frames.
	 */
	private int paintStatus = 0;
	public static final int PAINT_CLOSE = 0;
	public static final int PAINT_OPEN = 1;
	public static final int PAINT_CLOSE_TO_OPEN = 2;
	public static final int PAINT_OPEN_TO_CLOSE = 3;
	
	public boolean choosed = false;
	public MyImage mImage;
	public String name;
	public String destribution;
	public String stroy;
	public String basicMeaning;
	
	public String [] meaning = new String[6];
	
	
	public String reversedMeaning;
	
	public int paiWidth;
	public int paiHeight;
	
	MyImage tempImage;
	int offset = 0;
	
	public Pai(int _index)
	{
		_id = _index;
		
		try{
			// Every new card reloads the shared back image and closes the previous one, so cards
			// created earlier also see the new image.
			setBackImage();
		} catch(Exception e){
			PlatformInfo.log("Pai init "+ e.toString());
		}
	}
	
	public static void setBackImage() {
		if(backImage!=null)
			backImage.close();
		backImage = null;
		// Entry 78, one past the last card id 77, is read as the back image of the current card
		// set.
		backImage = MainView.themeContent.getCardImageFromDat(Core.tarotCardType+0, 78, true);
		
		paiBackWidth = backImage.width;
		paiBackHeight = backImage.height;
	}
	
	public static void setBackImage(int width,int height) {
		if(backImage!=null)
		{
			if(backImage.width>width&&backImage.height>height)
				backImage = PlatformInfo.zoomImage(backImage, width, height, true, false, false);
			else
				backImage.close();
		}
		backImage = MainView.themeContent.getCardImageFromDat(Core.tarotCardType+0, 78, true);
		// Zoomed when the width or the height differs.
		if(backImage.width!=width||backImage.height!=height)
			backImage = PlatformInfo.zoomImage(backImage, width, height, true, false, false);
		
		// The shared size follows the final, possibly zoomed image, so later flips use the
		// requested dimensions.
		paiBackWidth = backImage.width;
		paiBackHeight = backImage.height;
	}
	
	public void setForeImage() {
		if(mImage!=null)
			mImage.close();
		mImage = null;
		mImage = MainView.themeContent.getCardImageFromDat(Core.tarotCardType+0, _id, true);
	}
	
	public void setForeImage(int width,int height) {
		if(mImage!=null)
			mImage.close();
		mImage = MainView.themeContent.getCardImageFromDat(Core.tarotCardType+0, _id, true);
		// Same rule as the back: zoomed when either side differs.
		if(mImage.width!=width||mImage.height!=height)
			mImage = PlatformInfo.zoomImage(mImage, width, height, true, false, false);
	}
	
	public void paint(Graphics g,int x,int y,int aAngle)
	{
		// Any exception is logged and that frame is skipped, for example reading the width of a
		// face image that was never loaded.
		try{
		switch (paintStatus) {
		case PAINT_CLOSE:
			// Images are drawn by their centre, which is why half the width and half the height
			// are added to the top-left x and y.
			g.drawImage(backImage,backImage.width/2+x,backImage.height/2+y,lie?134217728:aAngle);
			break;
		case PAINT_OPEN:
			g.drawImage(mImage,mImage.width/2+x,mImage.height/2+y,(reversed?180:0)+(lie?90:aAngle));
			break;
		case PAINT_CLOSE_TO_OPEN:
			// flip animation: the back narrows over 10 frames, then the face widens over 10 frames
			offset = paiBackWidth*(paintCount/10==0?paintCount%10:10 - paintCount%10)/10;
			if(offset < paiBackWidth)
			{
				if(paintCount/10 == 0)
				{
					tempImage = PlatformInfo.zoomImage(backImage, paiBackWidth-offset, paiBackHeight, true, true,false);
				}
				else
				{
					// The face is zoomed to the back's size during the flip, not to its own size.
					tempImage = PlatformInfo.zoomImage(mImage, paiBackWidth-offset, paiBackHeight, true, true,false);
				}
				
				if(tempImage!=null)
				{
					g.drawImage(tempImage,paiBackWidth/2+x, paiBackHeight/2+y,(reversed?180:0)+(lie?90:aAngle));
				}
				
				tempImage = null;
			}
			paintCount++;
			if(paintCount >= 20)
			{
				paintCount = 0;
				paintStatus = PAINT_OPEN;
			}
			break;
		case PAINT_OPEN_TO_CLOSE:
			// Half the back width is scaled and then doubled, so with width 40 frame 5 gives
			// offset 10 and a 20-pixel image, the same curve as the opening flip.
			offset = paiBackWidth/2*(paintCount/10==0?paintCount%10:10 - paintCount%10)/10;
			// At frame 10 the width is 0, so nothing is drawn for that frame, as in the opening flip.
			if(offset*2 < paiBackWidth)
			{
				if(paintCount/10 == 0)
				{
					tempImage = PlatformInfo.zoomImage(mImage, paiBackWidth-offset*2, paiBackHeight, true, true,false);
				}
				else
				{
					tempImage = PlatformInfo.zoomImage(backImage, paiBackWidth-offset*2, paiBackHeight, true, true,false);
				}
				g.drawImage(tempImage,paiBackWidth/2+x, paiBackHeight/2+y,(reversed?180:0)+(lie?90:aAngle));
				tempImage = null;
			}
			paintCount++;
			if(paintCount >= 20)
			{
				paintCount = 0;
				paintStatus = PAINT_CLOSE;
			}
			break;
		default:
			break;
		}
		}catch(Exception e)
		{
			PlatformInfo.log("Pai paint "+ e.toString());
		}
	}
	
	public void paintBack(Graphics g,int x,int y,int aAngle)
	{
		// Chosen cards are left out when the cards behind are painted.
		if(!choosed)
			paint(g,x,y,aAngle);
	}
	
	public void setPaintStatus(int _status)
	{
		this.paintStatus = _status;
		paintCount = 0;
	}
	
	public void reset()
	{
		// lie and the text fields are kept and only the face image is released, so setForeImage
		// must run again before the card is opened.
		reversed = false;
		paintStatus = PAINT_CLOSE;
		choosed = false;
		
		clearImage();
	}
	
	public void clear()
	{
		clearImage();
		
		name = null;
		destribution = null;
		stroy = null;
		basicMeaning = null;
		
		// After clear, painting the card open or reading its meanings hits null references.
		meaning = null;

		reversedMeaning = null;
	}
	
	public void clearImage()
	{
		if(mImage != null)
		{
			mImage.close();
			mImage = null;
		}
	}
	
	public int getWidth()
	{
		// Returns the shared back size, which is the same for every card, not the size of this
		// card's face.
		return paiBackWidth;
	}
	
	public int getHeight()
	{
		return paiBackHeight;
	}
}
