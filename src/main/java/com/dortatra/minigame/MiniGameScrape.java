/*
 * A scratch-card mini game. Each turn a background thread draws a set of distinct random images as
 * options, picks one of them as the target and covers it with a grey pixel layer. The player rubs
 * the layer away by touching or dragging, then taps the matching option before time runs out. The
 * run* methods form a state machine driven by status and run_count (ready, start, play, end), and
 * the paint* methods draw from the same fields, including left and top, which several painters
 * overwrite. Each turn's remaining milliseconds are added to the score, and closeGame keeps the
 * best score.
 */
package com.dortatra.minigame;

import com.dortatra.Graphics;
import com.dortatra.MMediaManager;
import com.dortatra.MMediaPlayer;
import com.dortatra.MainView;
import com.dortatra.PlatformInfo;
import com.dortatra.common.AQCommandListener;
import com.dortatra.common.Core;
import com.dortatra.common.ForegroundControl;
import com.dortatra.sexyman2in1lite.Pai;

import java.util.Random;
import java.util.Vector;

public class MiniGameScrape extends MiniGame implements AQCommandListener{
	public static final int IMAGE_TITLE = 0;
	/**
	 * Its pixels act as a bitwise AND mask for erasing; the constructor copies them once into
	 * eraseMark.
	 */
	public static final int IMAGE_ERASE=1;

	public static final int ROUND_1 = 1;
	public static final int ROUND_2 = 2;
	public static final int ROUND_3 = 3;
	public static final int ROUND_4 = 4;
	public static final int ROUND_5 = 5;
	
	public static final int ROUND_6 = 6;
	public static final int ROUND_7=7;
	public static final int ROUND_8 = 8;
	public static final int ROUND_9 = 9;
	public static final int ROUND_10 = 10;

	public static final int ROUND_11 = 11;
	public static final int ROUND_12 = 12;
	public static final int ROUND_13 = 13;
	public static final int ROUND_14 = 14;
	public static final int ROUND_15 = 15;

	public static final int ROUND_16 = 16;
	public static final int ROUND_17 = 17;
	public static final int ROUND_18 = 18;
	public static final int ROUND_19 = 19;
	public static final int ROUND_20 = 20;

	public static final int ROUND_21 = 21;
	public static final int ROUND_22 = 22;
	public static final int ROUND_23 = 23;
	public static final int ROUND_24 = 24;
	public static final int ROUND_25 = 25;
	public static final int ROUND_26 = 26;

	//图片选项
	int[] answerNum= new int[]{2,3,4,5,6,2,3,4,5,6,3,4,5,6,3,4,5,6,3,4,5,6,3,4,5,6};

	Pai markPai; //要刮的图像
	int markW;
	int markH;
	/**
	 * Opaque grey cover of markW*markH ARGB pixels drawn over the target. Erasing only ANDs mask
	 * bits into it, so cleared pixels stay cleared until initTurn builds a new array.
	 */
	int[] markArray;
	Vector<Pai> answerPai; //可选项图像
	// 拆图方块数
	int cells;
	/**
	 * Set in runStart only on rounds 11 and 19, from the preview image, and kept for the rounds
	 * that follow; round 19 gives cells=6, i.e. 2 columns by 3 rows.
	 */
	int cellW;
	int cellH;
	Pai startPai;
	String tempTime;
	
	int left;
	int top;
	/**
	 * Columns (h) and rows (v) of the option grid: one column below 4 options, otherwise 2 columns
	 * with v = ceil(size/2), so 5 options give h=2, v=3.
	 */
	int h;
	int v;
	int pW;
	int pH;
	
	/**
	 * Remaining milliseconds of the turn; runPlay counts it down and the leftover is added to the
	 * score.
	 */
	long timeLimit;
	int timeWid;
 	int[] eraseMark=null;
 	// 标题动画点
 	int[][] titleAnimi=new int[][]{
 			{33,18},{71,8},{46,59},{83,33},{93,73},{115,73}
 	};
	/**
	 * Touch position relative to the cover, or -1 when the current touch does not hit it.
	 */
	int px;
	int py;
	/**
	 * Previous drag point, used to fill the gap between two drag samples; reset to -1 when nothing
	 * is touched.
	 */
	int savepx;
	int savepy;
	int newHei=0;
	int newWid=0;

	/**
	 * Offset, in cells, by which the image is shifted inside the current clip cell.
	 */
	int ca=0; //新方块移动grid寻址
	int cb=0;
	/**
	 * _id of the wrongly tapped option, or -1.
	 */
	int wrongPai=-1;
	/**
	 * Half the side of the square erased around a touch; i and j run from -12 to 11, so one tap
	 * clears 24x24 pixels.
	 */
	int eraseR=12;
	int max=0;
	
	public MiniGameScrape(MainView gc) {
		super(gc, 1);

		if(images==null){
			images=MainView.themeContent.getImageFromDat(9, true);
		}
		// The erase loops read this copy at offsets up to 2*eraseR in each direction, so the erase
		// image needs at least that width and height.
		eraseMark = new int[images[IMAGE_ERASE].width*images[IMAGE_ERASE].height];
		images[IMAGE_ERASE].bitmap.getPixels(eraseMark, 0, images[IMAGE_ERASE].width, 0, 0, images[IMAGE_ERASE].width, images[IMAGE_ERASE].height);

		initItemUI();
	}

	public void initItemUI() {
		super.initItemUI();
		// Option size: the height fits three rows between the header, two text lines and the
		// softkey bar, less a 4 px gap. For example, a height of 480 with 20, 40 and 40 for those
		// gives (480-40-40-40)/3-4 = 116.
		newHei=(SCREENHEIGHT- (fontHeight*2)-MainView.backGroundHeadHeight-MainView.softkeyHeight)/3-4;
		newWid=(SCREENWIDTH -(textMargineW+displayMargineW)*2-135)/2;
		// Rescales options that already exist when the layout is recomputed.
		if(answerPai!=null){
			for(int i=0;i<answerPai.size();i++){
				answerPai.elementAt(i).setForeImage(newWid,newHei);
			}
		}
	}

	public void newGame(){
		super.newGame();
	}
	public void clearInGame(){
		if(markPai!=null){
			markPai.clear();
			markPai=null;
		}
		if(answerPai!=null){
			for(int i=0;i<answerPai.size();i++){
				answerPai.elementAt(i).clear();
			}
			answerPai.removeAllElements();
			answerPai=null;
		}
		markArray=null;
		answerNum=null;
	}
	
	public void initTurn(){
		// The work runs off the game loop; runStart clears prepare before calling this, and the
		// thread sets prepare last, so play only starts once answerPai and markPai are ready.
		Thread t=new Thread(){ 
			public void run() {
				wrongPai=-1;
				//随机生成一组无重复伴
				Random r=new Random();
				int id=0; 
				if(answerPai!=null){
					for(int i=0;i<answerPai.size();i++){
						answerPai.elementAt(i).clear();
					}
					answerPai.removeAllElements();
				}else{
					answerPai=new Vector<Pai>(6);
				}
				// n flags ids already used so the options are distinct; nextInt(77) yields 0..76.
				int[] n=new int[78];
				for(int i=0;i<answerNum[roundIndex-1];i++){
					do{
						id=r.nextInt(77);
					}while(n[id]==1);
					Pai p=new Pai(id);
					p.setForeImage(newWid,newHei);
					p.setPaintStatus(1);
					answerPai.addElement(p);
					n[id]=1;
				}
				PlatformInfo.log("init answerPai "+answerPai.size());
				//选择要刮的图像
				pW=answerPai.elementAt(0).mImage.width;
				pH=answerPai.elementAt(0).mImage.height;
				// The target is picked from the options already drawn, which guarantees it appears
				// among them. Its index is in 0..count-1.
				id=r.nextInt(answerNum[roundIndex-1]);
				if(markPai!=null){
					markPai.clear();
					markPai=null;
				}
				PlatformInfo.log("markPai id = "+id);
				markPai = new Pai(answerPai.elementAt(id)._id);
				markPai.setForeImage();
				markPai.setPaintStatus(1);
				//需要刮掉的部分，保存在这个数组。
				markArray=null;
				// The cover is 2 pixels smaller than the target in each dimension.
				markW=markPai.mImage.width-2;
				markH=markPai.mImage.height-2;
				markArray=new int[markW*markH];
				for(int i=0;i<markArray.length;i++){
					markArray[i]=0xFFA4A4A4;
				}
				PlatformInfo.log("init markArray "+markArray.length);
				prepare=true;	
			}};
		t.start();
	}
	
	/**
	 * Cycles run_count through 0..100 for the title animation in paintReady.
	 */
	public void runReady() {
		run_count++;
		if(run_count>100){
			run_count=0;
		}
	}
	/**
	 * At run_count 0 it starts initTurn, creating the preview image on rounds 11 and 19. It keeps
	 * counting until more than 10 frames have passed and prepare is true. On the first sub-round
	 * of those rounds it holds until 40 so the cell preview in paintStart, which changes at 10 and
	 * 20, can play out.
	 */
	public void runStart() {
		if(run_count==0){
			if(roundIndex==ROUND_11||roundIndex==ROUND_19){
				startPai=new Pai(0);
				startPai.setForeImage();
				startPai.setPaintStatus(1);
			}
			prepare=false;
			initTurn();
		}
		
		if(!(run_count>10&&prepare==true)){
			run_count++;
		}else{
			if(roundIndex==ROUND_11||roundIndex==ROUND_19){
				if(subRound==1&&run_count<40){
					run_count++;
					return;
				}
				cells=roundIndex<ROUND_19?4:6;
				cellW=startPai.mImage.width/2;
				cellH=startPai.mImage.height/(cells/2);
			}
			
			playMusic(MUSIC_PLAY);
			// 这些回合限时5秒
			if((roundIndex>=ROUND_1&&roundIndex<=ROUND_5)||(roundIndex>=ROUND_11&&roundIndex<=ROUND_14)||(roundIndex>=ROUND_19&&roundIndex<=ROUND_22)){
				timeLimit=5000;
			}else{
				timeLimit=3000;			
			}
			status=STATUS_PLAY;
			if(startPai!=null){
				startPai.clear();
				startPai=null;
			}
			run_count=0;
		}
	}
	/**
	 * Frame 0 records the start time. While run_count is below 10 it is reset to 1 and
	 * incremented, so it stays at 2 as the timer runs down. A correct tap sets it to 10, which
	 * starts the success sequence: 1200 ms left adds 1200 to the score at frame 15, and frame 18
	 * moves to the next sub-round.
	 */
	public void runPlay() {
		if (run_count == 0) {
			startTime=System.currentTimeMillis();
		} else if(run_count<10){
			// play
			run_count=1;
			timeLimit-=(System.currentTimeMillis()-startTime);
			startTime=System.currentTimeMillis();
			if (timeLimit <= 0) {
				timeLimit=0;
				status = STATUS_END;
				run_count=0;
				playMusic(MUSIC_OVER);
			} 
		}else if(run_count>=10){
			 if(run_count==15){
				score+=timeLimit;
			}
			// pass over
			if (run_count >= 18) {
				status = STATUS_START;
				run_count = 0;
				subRound++;
				// Three sub-rounds per round; the fourth wraps to sub-round 1 of the next round.
				if (subRound >= 4) {
					// to next round
					subRound = 1;
					roundIndex++;
					// for trial version
					if (PlatformInfo.appVersion == 1 && Core.giftCodeType != 1 && roundIndex == 3) {
						tryOver();
					}
					if (roundIndex > 26) {
						par.foregroundControl.getAlert(par,"Congratulations, You have finished this game!");
						closeGame();
						// game clear
						return;
					}
				}
				return;
			}
		}
		run_count++;
	}
	/**
	 * Leaves the game-over screen up for 60 frames before closing.
	 */
	public void runEnd() {
		run_count++;
		if (run_count > 60) {
			closeGame();
		}
	}
	public void paintReady(Graphics g) {
		if (images != null) {
			g.drawImage(images[IMAGE_TITLE].bitmap, SCREENWIDTH / 2, MainView.backGroundHeadHeight+  fontHeight + 10,
					20);
			if(run_count<50){
			// Moves the finger along the titleAnimi path: segment run_count/10 is interpolated in
			// tenths by run_count%10. For run_count=23, from (46,59) to (83,33):
			// left=46+3*37/10=57, top=59+3*(-26)/10=52, since Java division truncates toward zero.
			left=titleAnimi[run_count/10][0]+(run_count%10)*(titleAnimi[run_count/10+1][0]-titleAnimi[run_count/10][0])/10;
			top=titleAnimi[run_count/10][1]+(run_count%10)*(titleAnimi[run_count/10+1][1]-titleAnimi[run_count/10][1])/10;
				g.drawImage(ForegroundControl.finger.bitmap, SCREENWIDTH / 2-images[IMAGE_TITLE].width/2+left,MainView.backGroundHeadHeight+  fontHeight + 10+top,
						5);
			}else{
				g.drawImage(ForegroundControl.finger.bitmap, SCREENWIDTH / 2-images[IMAGE_TITLE].width/2+titleAnimi[5][0],MainView.backGroundHeadHeight+  fontHeight + 10+titleAnimi[5][1],
						5);
			}
		}
	}
	public void paintStart(Graphics g) {
		paintUI(g);
		top=fontHeight +  MainView.backGroundHeadHeight+2;
		ForegroundControl.drawPageSplit(g, 5, top, SCREENWIDTH-10, SCREENHEIGHT-top-MainView.softkeyHeight);
		top += 28;
		if(subRound==1){
			g.setFont(MainView.fontBoLar);
			g.drawImage(minigameImages[IMAGE_ROUND].bitmap, SCREENWIDTH/2, top, 20);
			drawNumber(g, roundIndex,SCREENWIDTH/ 2 + minigameImages[IMAGE_ROUND].width / 2+10, top, 5);
			top+=minigameImages[IMAGE_ROUND].getHeight()+10;
			g.drawImage(minigameImages[IMAGE_TURN].bitmap, SCREENWIDTH/2, top, 20);
			drawNumber(g, subRound,SCREENWIDTH/ 2 + minigameImages[IMAGE_TURN].width / 2+10, top, 5);
			top+=minigameImages[IMAGE_TURN].getHeight()+20;
			// 闪烁提示
			if(roundIndex==ROUND_6||roundIndex==ROUND_15||roundIndex==ROUND_23){
				if(run_count/2%2==0){
					g.drawImage(minigameImages[IMAGE_FASTER].bitmap, SCREENWIDTH/2, top, 20);
				}
				top+=minigameImages[IMAGE_FASTER].getHeight()+10;
			}
			// 拼图提示
			if((roundIndex==ROUND_11||roundIndex==ROUND_19)&&startPai!=null){
				int cells=roundIndex==11?4:6;
				int cellW=startPai.mImage.width/2;
				int cellH=startPai.mImage.height/(cells/2);

				// After frame 20 each cell shows its clockwise neighbour's section around the ring
				// of cells, the same shift paintPlay uses for the target.
				if(run_count>20){
					// 拼完后显示分块
					g.setColor(0xFFFFFF00);
					int ca=0;
					int cb=0;
					for(int i=0;i<2;i++){
						for(int j=0;j<cells/2;j++){
							g.setClip(left+i*cellW,top+j*cellH,cellW,cellH);
							if(i==0&&j>0){
								ca=0;
								cb=1;
							}else if(i==1&&j<cells/2-1){
								ca=0;
								cb=-1;
							}else if(j==0&&i<1){
								ca=-1;
								cb=0;
							}else if(j==cells/2-1&&i>0){
								ca=1;
								cb=0;
							}
							startPai.paint(g, left+ca*cellW, top+cb*cellH, 0);
							g.drawRect(left+i*cellW, top+j*cellH, cellW, cellH);
						}
					}
					g.setClip(0,0,SCREENWIDTH,SCREENHEIGHT);
				}
				else{
					// 拼好的图
					left=SCREENWIDTH/2-startPai.mImage.width/2;
					startPai.paint(g, left, top, 0);
					if(run_count>10){
						// 分块
						g.setColor(0xFFFFFF00);
						for(int i=0;i<2;i++){
							for(int j=0;j<cells/2;j++){
								g.drawRect(left+i*cellW, top+j*cellH, cellW, cellH);
							}
						}
					}
				}
			}
		}else{
			g.drawImage(minigameImages[IMAGE_TURN].bitmap, SCREENWIDTH/2, SCREENHEIGHT/2, 48);
			drawNumber(g, subRound,SCREENWIDTH/ 2 + minigameImages[IMAGE_TURN].width / 2+10, SCREENHEIGHT/2, 33);
		}
	}
	/**
	 * Options are laid out row by row with h per row, at index j*h+i. Game over marks the wrong
	 * pick, and the correct option is marked during the success animation (frames 10-15) and after
	 * game over.
	 */
	public void paintPlay(Graphics g) {
		top=fontHeight +  MainView.backGroundHeadHeight+2;
		ForegroundControl.drawPageSplit(g, 5, top, SCREENWIDTH-10, SCREENHEIGHT-top-MainView.softkeyHeight);
		
		top+=10;
		//选项图形（需要找的那个）
		if(answerPai.size()<4){
			h=1;
			v=answerPai.size();
		}else{
			h=2;
			v=(answerPai.size()/2+(answerPai.size()%2==0?0:1));
		}
		left=displayMargineW+textMargineW;
		for (int i = 0; i < h; i++) {
			for (int j = 0; j < v; j++) {
				// Skips the empty last slot when the option count is odd.
				if(h*j+i<answerPai.size()){
					answerPai.elementAt(j*h+i).paint(g, 
							left+pW*i, top+(pH+4 )*j, 0);
					if(status==STATUS_END){
						if(wrongPai==answerPai.elementAt(j*h+i)._id){
							g.drawImage(ForegroundControl.iconImage[0].bitmap, 
										left+pW*i+pW/2, top+(pH+4 )*j+pH/2,
										48);
						}
					}
					if((status!=STATUS_END&&run_count>=10&&run_count<=15)||status==STATUS_END){
						if(answerPai.elementAt(j*h+i)._id==markPai._id){
							g.drawImage(ForegroundControl.iconImage[13].bitmap, 
									left+pW*i+pW/2, top+(pH+4 )*j+pH/2,
									48);
						}
					}
				}
			}
		}
		//刮图的图形
		left+=pW*2;
		// Centres the target in the space to the right of two option columns.
		left=left+(SCREENWIDTH-left-displayMargineW-textMargineW)/2-markPai.mImage.width/2;
		top=SCREENHEIGHT/2-markPai.mImage.height/2;
		
		// For (i,j) the clip shows the image section at column i-ca, row j-cb: the left column
		// shows the cell above, the right column the cell below, top-left shows top-right and
		// bottom-right shows bottom-left.
		if(roundIndex>=11){
			ca=0;
			cb=0;
			for(int i=0;i<2;i++){
				for(int j=0;j<cells/2;j++){
					g.setClip(left+cellW*i,top+cellH*j,cellW,cellH);
					if(i==0&&j>0){
						ca=0;
						cb=1;
					}else if(i==1&&j<cells/2-1){
						ca=0;
						cb=-1;
					}else if(j==0&&i<1){
						ca=-1;
						cb=0;
					}else if(j==cells/2-1&&i>0){
						ca=1;
						cb=0;
					}
					markPai.paint(g, left+ca*cellW, top+cb*cellH, 0);
				}
			}
			g.setClip(0,0,SCREENWIDTH,SCREENHEIGHT);
			
		}else{
			markPai.paint(g, left, top, 0);
		}
		//要刮的图
		g.drawRGBPixels(markArray, 0, markW, left, top, markW, markH);
		
		paintUI(g);

		// 答对时显示得分提示
		if(status!=STATUS_END&&run_count>=10&&run_count<=15){
			// Index subRound+2 gives each sub-round its own image.
			g.drawImage(minigameImages[subRound+3-1].bitmap, SCREENWIDTH/2, SCREENHEIGHT/2, 48);
			g.setFont(MainView.fontSM);
			int tLeft=(15-run_count)*(SCREENWIDTH-5-50)/5+50;
			int tTop=MainView.backGroundHeadHeight+  fontHeight+(15-run_count)*(SCREENHEIGHT-MainView.softkeyHeight*2-MainView.backGroundHeadHeight-  fontHeight)/5;
			g.drawString(timeLimit+"", tLeft, tTop, 10);
		}		
	}
	
	public void paintEnd(Graphics g) {
		paintPlay(g);
		paintUI(g);
		g.drawImage(minigameImages[IMAGE_GAMEOVER].bitmap, SCREENWIDTH/2, SCREENHEIGHT/2, 48);									
	}

	/**
	 * Header bar with score, round out of 26 and remaining time in seconds; 2350 ms shows as
	 * "Time: 2.35 s".
	 */
	public void paintUI(Graphics g){
		ForegroundControl.drawPageSplit(g, 5, 
				MainView.backGroundHeadHeight/2,
				MainView.width-10, 
				MainView.backGroundHeadHeight/2+(MainView.fontSM.getHeight()
				+1)+10+5);
		
		left=textMargineW+displayMargineW;
		tempTime="Time: "+(float)timeLimit/1000+" s";
		g.setFont(MainView.fontBoSM);
		g.setColor(0xffffffff);
		g.drawString("Score: "+score+" ("+roundIndex+"/26)", left,
				MainView.backGroundHeadHeight+4, 5);
		g.drawString(tempTime, SCREENWIDTH-left,
				MainView.backGroundHeadHeight+4, 6);
	}
	
	/**
	 * While playing, a drag erases along a line from the last drag point, a tap stamps one square,
	 * and a tap on an option decides the turn.
	 */
	public void pointInGame() {
		if(status==STATUS_PLAY){
			// 拖拽
			px=-1;
			py=-1;
			if(MainView.pointDragX!=-1){
				//消耗图范围
				if(ForegroundControl.isInRect(MainView.pointDragX, MainView.pointDragY, SCREENWIDTH/2, MainView.backGroundHeadHeight, SCREENWIDTH/2, SCREENHEIGHT-MainView.backGroundHeadHeight-MainView.softkeyHeight, false)){
					px=MainView.pointDragX-(SCREENWIDTH*3/4-markW/2);
					py=MainView.pointDragY-(SCREENHEIGHT/2-markH/2);
				}
			}else if(MainView.pointX!=-1){
				if(ForegroundControl.isInRect(MainView.pointX, MainView.pointY, SCREENWIDTH*3/4-markW/2, SCREENHEIGHT/2-markH/2, markW, markH, false)){
					px=MainView.pointX-(SCREENWIDTH*3/4-markW/2);
					py=MainView.pointY-(SCREENHEIGHT/2-markH/2);
				}
			}else{
				savepx=-1;
				savepy=-1;
			}

			// 获取要消去的范围，清除图像
			if(px!=-1){
				if(savepx==-1){
					for(int i=eraseR*-1;i<eraseR;i++){
						for(int j=eraseR*-1;j<eraseR;j++){
							// For non-negative values, (x)/markW<1 is the same as x<markW, so this
							// bounds-checks both axes.
							if(px+i>=0&&(px+i)/markW<1&&py+j>=0&&(py+j)/markH<1){
								// ANDing clears every bit that is clear in the mask: a 0x00000000
								// mask pixel makes the cover pixel fully transparent, and
								// 0xFFFFFFFF leaves it unchanged.
								markArray[(py+j)*markW+(px+i)]&=eraseMark[(eraseR+j)*images[IMAGE_ERASE].width+(eraseR+i)];
							}
						}
					}
				}else{
					// 45 减少插值计算
					if(Math.abs(savepx-px)>Math.abs(savepy-py)){
						for(int i=Math.min(savepx,px);i<=Math.max(savepx,px);i++){
							int tempy=(i-savepx)*(savepy-py)/(savepx-px)+savepy;
							for(int j=eraseR*-1;j<eraseR;j++){
								if(i>=0&&i/markW<1&&tempy+j>=0&&(tempy+j)/markH<1){
									// Only the centre column of the mask is used for line strokes.
									markArray[(tempy+j)*markW+i]&=eraseMark[(eraseR+j)*images[IMAGE_ERASE].width+(eraseR)];
								}
							}
						}
					}else{
						for(int y=Math.min(savepy,py);y<=Math.max(savepy,py);y++){
							// This mirrors the branch above with the axes swapped; the divisor
							// (savepy-py) is zero only when the point did not move.
							int tempx=savepy==py?px:(y-savepy)*(savepx-px)/(savepy-py)+savepx;
							for(int j=eraseR*-1;j<eraseR;j++){
								if(y>=0&&y/markH<1&&tempx+j>=0&&(tempx+j)/markW<1){
									markArray[(y)*markW+(tempx+j)]&=eraseMark[(eraseR)*images[IMAGE_ERASE].width+(eraseR+j)];
								}
							}
						}						
					}
				}
				// Only drags store the point, so a tap never starts a line.
				if(MainView.pointDragX!=-1){
					savepx=px;
					savepy=py;
				}
			}
			
			// 点击
			if(MainView.pointX!=-1&&run_count<10){
				top=fontHeight +  MainView.backGroundHeadHeight+2;
				//选项图形（需要找的那个）
				if(answerPai.size()<4){
					h=1;
					v=answerPai.size();
				}else{
					h=2;
					v=(answerPai.size()/2+(answerPai.size()%2==0?0:1));
				}

				for (int i = 0; i < h; i++) {
					for (int j = 0; j < v; j++) {
						if(j*h+i<answerPai.size()&&ForegroundControl.isInRect(MainView.pointX, MainView.pointY, SCREENWIDTH/4-h*pW/2+ pW*i, top+(pH+4 )*j, pW, pH)){
							if(answerPai.elementAt(j*h+i)._id==markPai._id){
								// Setting run_count to 10 hands control to the success sequence in
								// runPlay.
								run_count=10;
								par.musicPlayer.enforceStopAudio();
								playMusic(MUSIC_CLEAR);
							}else{
								playMusic(MUSIC_OVER);
								PlatformInfo.doVibration(500);
								wrongPai=answerPai.elementAt(j*h+i)._id;
								status = STATUS_END;
								run_count=0;
							}
							// Consumes the tap so the next frame does not handle it again.
							MainView.pointX=-1;
							MainView.pointY=-1;
							return;
						}
					}
				}
			}
		}
		MainView.pointX=-1;
		MainView.pointY=-1;
	}
	
	/**
	 * Keeps the higher of the stored and current score for this game, saves it, and returns to the
	 * title state.
	 */
	public void closeGame() {
		super.closeGame();
		run_count=0;
		if(Core.miniGame[gameNO - 1]<score){
			Core.miniGame[gameNO - 1]=score;
		}
		Core.saveUserData();
		initReady();
		status = STATUS_READY;
	}
	
	/**
	 * Each case stops the current audio first; the 5-second rounds use the normal tracks and the
	 * other rounds the fast ones.
	 */
	public void playMusic(int music){
		switch (music) {
		case MUSIC_PLAY:
			par.musicPlayer.enforceStopAudio();
			if((roundIndex>=ROUND_1&&roundIndex<=ROUND_5)||(roundIndex>=ROUND_11&&roundIndex<=ROUND_14)||(roundIndex>=ROUND_19&&roundIndex<=ROUND_22)){
				par.musicPlayer.createPlayer(MMediaManager.PLAYER_SCRAPE_PLAY, MMediaPlayer.REPEAT);
			}else{
				par.musicPlayer.createPlayer(MMediaManager.PLAYER_SCRAPE_PLAY_FAST, MMediaPlayer.REPEAT);
			}
			break;
		case MUSIC_CLEAR:
			par.musicPlayer.enforceStopAudio();
			if((roundIndex>=ROUND_1&&roundIndex<=ROUND_5)||(roundIndex>=ROUND_11&&roundIndex<=ROUND_14)||(roundIndex>=ROUND_19&&roundIndex<=ROUND_22)){
				par.musicPlayer.createPlayer(MMediaManager.PLAYER_CLEAR, MMediaPlayer.ONCE);
			}else{
				par.musicPlayer.createPlayer(MMediaManager.PLAYER_CLEAR_FAST, MMediaPlayer.ONCE);
			}
			break;
		case MUSIC_OVER:
			par.musicPlayer.enforceStopAudio();
			par.musicPlayer.createPlayer(MMediaManager.PLAYER_GAMEOVER, MMediaPlayer.ONCE);
			break;
		default:
			break;
		}
	}	
}
