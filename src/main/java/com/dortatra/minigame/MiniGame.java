/*
 * Provides the shared shell for a touch minigame screen: a ready page with a Start button and an
 * introduction, a pause overlay, an exit confirmation, and soft-key commands for charts, settings
 * and more games. A status value picks which run and paint hooks fire each frame; those hooks are
 * empty here, to be filled in per game. The constructor builds the ready page, Start calls
 * gameStart, and the back and pause commands toggle the pause flag while swapping the left
 * soft-key command. Pausing records pauseTime and resuming pushes startTime forward by the paused
 * span. The digit images and the other game images are static and shared across instances.
 */
package com.dortatra.minigame;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;

import com.dortatra.Graphics;
import com.dortatra.MainView;
import com.dortatra.MyImage;
import com.dortatra.PlatformInfo;
import com.dortatra.common.AQButton;
import com.dortatra.common.AQButtonListener;
import com.dortatra.common.AQCommand;
import com.dortatra.common.AQCommandListener;
import com.dortatra.common.AQItem;
import com.dortatra.common.AQLable;
import com.dortatra.common.AQPanel;
import com.dortatra.common.Core;
import com.dortatra.common.ForegroundControl;
import com.dortatra.common.Mode;
import com.dortatra.sexyman2in1lite.ModeAccount;
import com.dortatra.sexyman2in1lite.ModeShowSettings;

public class MiniGame extends Mode implements AQCommandListener, AQButtonListener{
    /**
     * Loaded by the constructor only when null and closed and nulled by clear(), so the next
     * instance loads them again; the IMAGE_* constants index into it.
     */
    public static MyImage[] minigameImages;
	/**
	 * Indexed by a single digit, number%10, in getNumWid and drawNumber, so entry d must be the
	 * image for digit d.
	 */
	public static MyImage[] numberImages;
	public static final int MUSIC_PLAY = 0;
	public static final int MUSIC_CLEAR = 1;
	public static final int MUSIC_OVER = 2;

	public static final int IMAGE_ROUND = 0;
	public static final int IMAGE_TURN = 1;
	public static final int IMAGE_FASTER = 2;
	public static final int IMAGE_COOL = 3;
	public static final int IMAGE_GOOD = 4;
	public static final int IMAGE_EXCELLENT = 5;
    public static final int IMAGE_GAMEOVER = 6;
    public static final int IMAGE_PLAY = 7;

	/**
	 * runBack has no case for STATUS_HELP, so that status is painted but runs no logic.
	 */
	public static final int STATUS_HELP = 0;
	public static final int STATUS_READY = 1;
	public static final int STATUS_START = 2;
	public static final int STATUS_PLAY = 3;
	public static final int STATUS_END = 4;
	
	MyImage[] images;
    boolean prepare;
	
	public static final int GAME_2IN1 = 0;
	public static final int GAME_SCRAPE = 1;
	public static final int GAME_SLIDE = 2;
	public static final int GAME_STARE = 3;

    AQCommand pauseC;
    public ProgressDialog myProcessBar;
    boolean pause = false;
    
    int roundIndex = 1;
    int subRound = 1;
	
	int status = STATUS_READY;
	
	/**
	 * Indexed with gameNO - 1, the same offset used for Core.miniGame, so gameNO 1 selects the
	 * first text.
	 */
	String[] gameIntroduce = {
	    "Scrape the card, and to choose the correct one which you see!",
	    "Slide your finger as a Ninja throws darts!",
	    "Stare at the screen, find out the lost pieces!",
	    "mini4Game"
	};

    /**
     * While paused, pauseTime holds the pause moment; on resume in STATUS_PLAY, startTime moves
     * forward by the gap. For example, pausing at 10000 ms and resuming at 13000 ms adds 3000, so
     * time measured from startTime leaves out the pause.
     */
    long startTime, pauseTime = 0;
	
	int score;
	AQButton startB;
	
    AQLable introduce;
	MainView par;
	int run_count;
	
	int gameNO;
    public MiniGame(MainView par, int gameNO) {
        super(par, 0);
        this.par = par;
        score = 0;
        run_count = 0;
        this.gameNO = gameNO;
        needTextBackground = false;
        needAutoRefresh = true;
        // The three labels map to focus indexes 0, 1 and 2, which commandAction reads as World
        // Chart, Setting and More.
        chartC = new AQCommand(new String[]{"World Chart", "Setting", "More"}, new int[]{10, 4, 11}, AQCommand.LEFT, AQCommand.COMMAND_GROUP);
        addCommand(chartC);
        chartC.addCommandListener(this);
        backC = new AQCommand(new String[]{"back"}, new int[]{0},
                AQCommand.RIGHT, AQCommand.COMMAND_BACK);
        addCommand(backC);
        backC.addCommandListener(this);
        if (minigameImages == null) {
        	minigameImages = MainView.themeContent.getImageFromDat(8, true);
        }
        
        if (numberImages == null) {
        	numberImages = MainView.themeContent.getImageFromDat(13, true);
        }

        // The ready page needs the commands and images above, so it is built last.
        initReady();
    }

    @Override
    public void initItemUI() {
        // Items are rebuilt only on the ready page; during play this call leaves the screen
        // unchanged.
        if (status == STATUS_READY) {
            initReady();
        }
    }
    
    /**
     * gameStart also calls this, so each new run starts at round 1, sub-round 1, with a zero score
     * and no pause.
     */
    public void newGame() {
        run_count = 0;
        score = 0;
        pause = false;
        roundIndex = 1;
        subRound = 1;
    }
    
    @Override
    public void clear() {
    	// Each image is closed before its slot is nulled, so its bitmap is released and not just
    	// dropped.
    	if (images != null) {
    		for(int a = 0; a < images.length; a++){
    			images[a].close();
    			images[a] = null;
    		}
    		images = null;
    	}
    	
    	if (minigameImages != null) {
    		for(int a = 0; a < minigameImages.length; a++){
    			minigameImages[a].close();
    			minigameImages[a] = null;
    		}
    		minigameImages = null;
    	}
    	
    	if (numberImages != null) {
    		for(int a = 0; a < numberImages.length; a++){
    			numberImages[a].close();
    			numberImages[a] = null;
    		}
    		numberImages = null;
    	}
        
        startB = null;
        introduce = null;
        chartC = null;
        backC = null;
        myProcessBar = null;
        clearInGame();
    }
    
    public void clearInGame() {
        
    }
    
    /**
     * The Start button is placed 100 px above the soft keys. For example, SCREENHEIGHT 480 and
     * softkeyHeight 40 give top 380 - 40 = 340, a button from 340 to 366, and a label at 380.
     */
    public void initReady() {
        int top = SCREENHEIGHT - MainView.softkeyHeight - 10 - 90 ;
        startB = new AQButton(this, SCREENWIDTH/4, top, SCREENWIDTH/2, 26, "Start");
        startB.setFocusing(true);
        startB.addButtonListener(this);
        addItem(startB);
        top += 40;
        
        int left = textMargineW + displayMargineW;
        // The label width subtracts left + 10 on both sides, so its margins match; its height runs
        // down to just above the soft keys and the display and text margins.
        introduce = new AQLable(this, left + 10, top, SCREENWIDTH-(left + 10) * 2, SCREENHEIGHT - top - MainView.softkeyHeight - 10 - displayMargineH - textMargineH, gameIntroduce[gameNO - 1], AQLable.SCORL_LINE, AQLable.STRING_TYPE_ADVANCE);
        // The panel starts 10 px above the label and is 20 px taller, so it frames the label with
        // 10 px above and below.
        AQPanel p = new AQPanel(this, left, top - 10, SCREENWIDTH - left * 2, introduce.height+20, "Introduce");
        addItem(p);
        addItem(introduce);  
        setHeadText("Highest Score: " + Core.miniGame[gameNO - 1]);
    }
    
    /**
     * gameStart calls this, so the head text and every ready-page item go away before play starts.
     */
    public void clearReady() {
        removeHeadText();
        clearItems();
    }
    
    @Override
    public void runBack() {
        // Returning here freezes game logic while paint keeps running, which is how the pause
        // overlay stays on screen.
        if (pause) {
            return;
        }
        switch(status){
            case STATUS_READY:
                runReady();
            break;
            case STATUS_START:
                runStart();
            break;
            case STATUS_PLAY:
                runPlay();
            break;
            case STATUS_END:
                runEnd();
            break;
        }
    }
    
    public void runReady() {
        
    }
    
    public void runStart() {

    }
    
    public void runPlay() {
    	
    }
    
    public void runEnd() {

    }

    @Override
    public void paintBack(Graphics g) {
        switch(status){
            case STATUS_HELP:
            paintHelp(g);
            break;
            case STATUS_READY:
            paintReady(g);
            break;
            case STATUS_START:
            paintStart(g);
            break;
            case STATUS_PLAY:
            paintPlay(g);
            break;
            case STATUS_END:
            paintEnd(g);
            break;
        }
        // The overlay is drawn after the status painting so that it covers the game. When no exit
        // dialog exists it shows only the play image; otherwise it shows the Exit? prompt.
        if (pause) {
            g.setColor(0xEE000000);
            g.fillRect(0, 0, SCREENWIDTH, SCREENHEIGHT);
            if (exitYesC == null) {
                g.setColor(0xFF000000);
                // pointManager hit-tests a rectangle of this image's size centred on the screen
                // middle, so the image must sit there for the tap to line up.
                g.drawImage(minigameImages[IMAGE_PLAY].bitmap, SCREENWIDTH / 2, SCREENHEIGHT / 2, 48);
            } else {
                g.setColor(0xff6b6b6b);
                g.setFont(MainView.fontBoLar);
                g.drawString("Exit?", SCREENWIDTH / 2, SCREENHEIGHT / 2 - 10, 24);
                exitYesC.paint(g);
                exitNoC.paint(g);
                // The Yes and No commands are never passed to addCommand, so they are painted and
                // checked for touches here on every frame.
                exitYesC.pointPressed();
                exitNoC.pointPressed();
            }
        }
    }
    
    public void paintReady(Graphics g){
        
    }
    
    public void paintHelp(Graphics g){
        
    }
    
    public void paintStart(Graphics g){
        
    }
    
    public void paintPlay(Graphics g){
        
    }
    
    public void paintEnd(Graphics g){
        
    }

    @Override
    public void pointManager() {
        // While plain-paused, only a tap on the play image resumes. The touch point is then reset
        // to -1 in every case, so items under the overlay never receive it.
        if (pause && exitYesC == null) {
            if (MainView.pointX != -1 &&
                ForegroundControl.isInRect(MainView.pointX, MainView.pointY,
                        SCREENWIDTH / 2 - minigameImages[IMAGE_PLAY].width / 2,
                        SCREENHEIGHT / 2 - minigameImages[IMAGE_PLAY].height / 2,
                        minigameImages[IMAGE_PLAY].width, minigameImages[IMAGE_PLAY].height)) {
                if (status == STATUS_PLAY) {
                    startTime += System.currentTimeMillis() - pauseTime;
                    playMusic(MUSIC_PLAY);
                }
                pause = false;
                // Pausing removed the pause command, so resuming builds a fresh one and registers
                // it again.
                pauseC = new AQCommand(new String[]{"pause"}, new int[]{14},
                        AQCommand.LEFT, AQCommand.COMMAND_SINGLE);
                addCommand(pauseC);
                pauseC.addCommandListener(this);

            }
            MainView.pointX = -1;
            MainView.pointY = -1;
            return;
        }
        
        // Items are walked from last to first, and the size check stops the loop if a pointPressed
        // call has shrunk the item list.
        for (int a = itemVector.size() - 1; a >= 0; a--){
            if (a >= itemVector.size()) {
                return;
            }
            AQItem tAQI = itemVector.elementAt(a);
           
            tAQI.pointPressed();
        }
        // The game-specific touch hook runs only after every item has seen the touch.
        pointInGame();
    }
    
    public void pointInGame(){
        
    }

    AQCommand exitYesC,exitNoC;
    @Override
    public void commandAction(AQCommand command) {
        if (command == chartC) {
        	// Focus 0 opens the account chart for this game number, 1 opens settings, and 2 opens
        	// the store search.
        	if (command.getFocusing() == 0) {
        		par.foregroundControl.addMode(new ModeAccount(par, gameNO));
        	} else if (command.getFocusing() == 1) {
                ModeShowSettings ms = new ModeShowSettings(par);
				par.foregroundControl.addMode(ms);
			} else if (command.getFocusing() == 2) {
				try {
					Intent intent = new Intent(
							Intent.ACTION_VIEW, Uri
									.parse("market://search?q=pub:\"Example Games\""));
					// MainView.exit is set only when startActivity returns; if it throws, the
					// catch leaves the game running.
					par.mCxt.mCxt.startActivity(intent);
					MainView.exit = true;
				} catch (Exception e) {
				}
			}
        }
        if (command == backC) {
            // Back while paused acts as resume and also removes any open exit dialog.
            if (pause) {
                if (status == STATUS_PLAY) {
                    startTime += System.currentTimeMillis() - pauseTime;
                    playMusic(MUSIC_PLAY);
                }
                pause = false;
                pauseC = new AQCommand(new String[]{"pause"}, new int[]{14},
                    AQCommand.LEFT, AQCommand.COMMAND_SINGLE);
                addCommand(pauseC);
                pauseC.addCommandListener(this);
                if (exitYesC != null) {
                    removeCommand(exitYesC);
                    exitYesC = null;
                }
                if (exitNoC != null) {
                    removeCommand(exitNoC);
                    exitNoC = null;
                }
                return;
            }
            if (status == STATUS_READY) {
                //go back to menu activities.
            	if (Core.currentGameIndex == 0) {
            		finish();
				} else {
					MainView.exit = true;
				}
            } else {
                // Back during a game pauses it and swaps the pause command for a Yes/No pair. Yes
                // is placed with its right edge 20 px left of centre, and No starts 20 px right of
                // centre.
                par.musicPlayer.enforceStopAudio();
                pauseTime = System.currentTimeMillis();
                pause = true;
                removeCommand(pauseC);
                exitYesC = new AQCommand(new String[]{"Yes"}, new int[]{13},
                    AQCommand.LEFT, AQCommand.COMMAND_SINGLE);
                exitYesC.addCommandListener(this);
                exitYesC.setPosition(SCREENWIDTH / 2 - exitYesC.getWidth() - 20, SCREENHEIGHT/2);

                exitNoC = new AQCommand(new String[]{"No"}, new int[]{0},
                    AQCommand.LEFT, AQCommand.COMMAND_SINGLE);
                exitNoC.addCommandListener(this);
                exitNoC.setPosition(SCREENWIDTH / 2 + 20, SCREENHEIGHT/2);
            }
        }
        // The pause command takes effect only in STATUS_PLAY; in STATUS_START it does nothing.
        if (command == pauseC && status == STATUS_PLAY) {
            par.musicPlayer.enforceStopAudio();
            pauseTime = System.currentTimeMillis();
            pause = true;

            removeCommand(pauseC);
        }
        if (command == vipC) {
            // The top frame is finished first to close the alert. Then focus 0 means Buy and any
            // other focus means Try, which starts the game.
            par.frameVector.lastElement().finish();
            if (command.getFocusing() == 0) {
                PlatformInfo.doVIPcommand(vipC);
            } else {
                gameStart();
            }
        }
        
        // Both answers clear the pause. Yes closes the game, while No restores the pause command
        // and resumes the timer and music during play. Either way both dialog commands are
        // removed.
        if (command == exitYesC || command == exitNoC) {
            pause = false;
            if (command == exitYesC) {
                closeGame();
            } else {
                pauseC = new AQCommand(new String[]{"pause"}, new int[]{14},
                    AQCommand.LEFT, AQCommand.COMMAND_SINGLE);
                addCommand(pauseC);
                pauseC.addCommandListener(this);
                if (status == STATUS_PLAY) {
                    startTime += System.currentTimeMillis() - pauseTime;
                    playMusic(MUSIC_PLAY);
                }
            }
            if (exitYesC != null) {
                removeCommand(exitYesC);
                exitYesC = null;
            }
            if (exitNoC != null) {
                removeCommand(exitNoC);
                exitNoC = null;
            }
        }
    }
    
    /**
     * Only the left soft-key goes back to the chart group here; status and items stay as they are.
     */
    public void closeGame(){
    	removeCommand(pauseC);
        chartC = new AQCommand(new String[]{"World Chart", "Setting", "More"}, new int[]{10, 4, 11}, AQCommand.LEFT, AQCommand.COMMAND_GROUP);
        addCommand(chartC);
        chartC.addCommandListener(this);
    }
    
    public void playMusic(int i) {

    }
    
    AQCommand backC;
    AQCommand chartC;
    AQCommand vipC;

    @Override
    public void buttonAction(AQButton button) {
        if (button == startB) {
        	boolean canRun = false;
        	// In app version 1, a locked entry in Core.miniGameLock shows the VIP alert instead;
        	// the game then starts only if Try is chosen there.
        	if (PlatformInfo.appVersion == 1) {
				if (Core.miniGameLock[Core.currentGameIndex] == 1) {
					vipC = null;
					vipC = new AQCommand(new String[]{"Buy","Try"}, new int[]{21,22},0, 1);
					vipC.addCommandListener(this);
					par.foregroundControl.getAlert(par, null, "Only the VIP customers can play the full game!", vipC);
				} else {
					canRun = true;
				}
			} else {
				canRun = true;
			}
        	
            if (canRun) {
            	gameStart();
            }
        }
    }
    
    /**
     * run_count and roundIndex are set again after newGame has already reset them. The chart
     * command is swapped for the pause command so the left soft-key pauses during play.
     */
    public void gameStart() {
        clearReady();
        newGame();
        run_count = 0;
        roundIndex = 1;
        status = STATUS_START;
        removeCommand(chartC);
        pauseC = new AQCommand(new String[]{"pause"}, new int[]{14},
                AQCommand.LEFT, AQCommand.COMMAND_SINGLE);
        addCommand(pauseC);
        pauseC.addCommandListener(this);
    }

    @Override
    public void buttonFocusing(AQButton button) {

    }
    
    public int getNumWid(int number){
        int wid = 0;
        // A do-while is used so that 0 still counts as one digit. For example, 305 adds the widths
        // of the images for 5, 0 and 3.
        do {
            wid += numberImages[number%10].width;
            number /= 10;
        } while(number != 0);
        return wid;
    }

    public void drawNumber(Graphics g, int number, int x, int y, int alignment) {
        int wid = getNumWid(number);
        int left = x;
        int top = y;
        // LEFT makes x the left edge and HCENTER the middle; with neither, x is the right edge.
        // Digits are drawn leftwards from this point.
        if ((alignment & Graphics.LEFT) == Graphics.LEFT) {
            // For example, with x 100 and a width of 30, LEFT starts at 130 and the digits fill
            // 100 to 130, while HCENTER starts at 115 and fills 85 to 115, centred on 100.
            left = x + wid;
        } else if ((alignment & Graphics.HCENTER) == Graphics.HCENTER) {
            left = x + wid / 2;
        }

        // BOTTOM moves the top up by a full digit height and VCENTER by half, so y becomes the
        // bottom or the middle.
        if ((alignment & Graphics.BOTTOM) == Graphics.BOTTOM) {
            top = y - numberImages[0].height;
        } else if ((alignment & Graphics.VCENTER) == Graphics.VCENTER) {
            top = y - numberImages[0].height / 2;
        }
        // digits are drawn from the last one leftwards
        do {
            // Stepping left by each digit's own width lets digits of different widths pack
            // tightly.
            g.drawImage(numberImages[number%10].bitmap, left, top, 6);
            left -= numberImages[number%10].width;
            number /= 10;
        } while(number != 0);
    }
    
    // fast approximation of the distance, without a square root
    public int fastDistance(int x,int y){
        x = Math.abs(x);
        y = Math.abs(y);
        // This subtracts about 0.6875 of the smaller leg from x + y. For example, (30, 40) gives
        // mn 30, then 70 - 15 - 7 + 1 = 49 against a true 50; (3, 4) gives 6 because the shifts
        // round down.
        int mn = MIN(x, y);
        return (x + y - (mn >> 1) - ( mn >> 2) + (mn >> 4));
    }
    
    public int MIN(int x,int y)
    {
    	return x>y? y:x;
    }
    
    public int MAX(int x,int y)
    {
       return x>y? x:y;
    }
    
    public void tryOver(){
        // The chart command is restored before the alert. The Buy-only alert then reaches
        // commandAction with focus 0, which runs the VIP purchase command.
        closeGame();
        vipC = null;
        vipC = new AQCommand(new String[]{"Buy"}, new int[]{21}, 0, 1);
        vipC.addCommandListener(this);
        par.foregroundControl.getAlert(par, null, "Sorry, only the VIP customers can play the full game!",
                vipC);
    }
}
