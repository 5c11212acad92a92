/*
 * Runs a touch shooting mini-game in which the player flings tiles from a launcher at the bottom
 * of the screen at enemies that spawn along the top edge. The game moves through ready, start,
 * play and end states, and each state has its own run and paint method. On the ready screen,
 * tutorial demos cycle. The start state resets the round on a worker thread, and play moves
 * enemies and bullets, resolves hits and spawns waves from a 160-second countdown split into 40
 * four-second slots. Touch input read from MainView's static pointer fields fires shots, charges
 * skills and triggers bombs, while getItem, getScore, hurt and roundWin apply pickups, points,
 * damage and the end of a round.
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
import com.dortatra.common.Mode;
import com.dortatra.sexyman2in1lite.Pai;

import java.util.Random;
import java.util.Vector;

public class MiniGameSlide extends MiniGame implements AQCommandListener {// 滑动射击
	/**
	 * Indexes into the images array loaded from theme data set 10 in the constructor; the
	 * terminal, die, item, title and UI groups occupy 0 to 37.
	 */
	public static final int IMAGE_TERMINAL_0 = 21;
	public static final int IMAGE_TERMINAL_DD = 20;
	public static final int IMAGE_TERMINAL_ZZ = 19;
	public static final int IMAGE_TERMINAL_Z = 18;
	public static final int IMAGE_TERMINAL_X = 17;
	public static final int IMAGE_TERMINAL_Si = 16;
	public static final int IMAGE_TERMINAL_S = 15;
	public static final int IMAGE_TERMINAL_2000_3 = 14;
	public static final int IMAGE_TERMINAL_2000_2 = 13;
	public static final int IMAGE_TERMINAL_2000_1 = 12;
	public static final int IMAGE_TERMINAL_1000_4 = 11;
	public static final int IMAGE_TERMINAL_1000_3 = 10;
	public static final int IMAGE_TERMINAL_1000_2 = 9;
	public static final int IMAGE_TERMINAL_1000_1 = 8;
	public static final int IMAGE_TERMINAL_800_4 = 7;
	public static final int IMAGE_TERMINAL_800_3 = 6;
	public static final int IMAGE_TERMINAL_800_2 = 5;
	public static final int IMAGE_TERMINAL_800_1 = 4;
	public static final int IMAGE_TERMINAL_600_4 = 3;
	public static final int IMAGE_TERMINAL_600_3 = 2;
	public static final int IMAGE_TERMINAL_600_2 = 1;
	public static final int IMAGE_TERMINAL_600_1 = 0;
	public static final int IMAGE_TERMINAL_SKY = 22;
	public static final int IMAGE_TERMINAL_DRAGON = 23;
	public static final int IMAGE_TERMINAL_GOD = 24;
	
	public static final int IMAGE_DIE_1 = 25;
	public static final int IMAGE_DIE_2 = 26;
	public static final int IMAGE_DIE_3 = 27;
	
	public static final int IMAGE_ITEM_POWER = 28;
	public static final int IMAGE_ITEM_BOMB = 29;
	public static final int IMAGE_ITEM_LIFE = 30;
	public static final int IMAGE_ITEM_BULLET = 31;
	public static final int IMAGE_ITEM_DEFENCE = 32;
	
	public static final int IMAGE_TITLE_1 = 33;
	public static final int IMAGE_TITLE_2 = 34;
	public static final int IMAGE_TITLE_3 = 35;
	
	public static final int IMAGE_UI_BOMB_NUMBER = 36;
	public static final int IMAGE_UI_BOMB_FRAME = 37;

	/**
	 * Item codes double as offsets from IMAGE_ITEM_POWER, because paintPlay draws
	 * images[IMAGE_ITEM_POWER + getItemIndex], so both lists must stay in the same order.
	 */
	public static final int ITEM_POWER = 0;
	public static final int ITEM_BOMB = 1;
	public static final int ITEM_LIFE = 2;
	public static final int ITEM_BULLET = 3;
	public static final int ITEM_DEFENCE = 4;

	public static final int ROUND_1 = 1;
	public static final int ROUND_2 = 2;
	public static final int ROUND_3 = 3;
	public static final int ROUND_4 = 4;
	public static final int ROUND_5 = 5;
	public static final int ROUND_6 = 6;
	public static final int ROUND_7 = 7;
	public static final int ROUND_8 = 8;
	public static final int ROUND_9 = 9;
	public static final int ROUND_10 = 10;


	int px,py;
	int savepx,savepy;

	int top, left;// 坐标
	int HP = 100; // 角色HP
	int SP = 100;//角色scheme point
	int cells;
	/**
	 * Milliseconds left in the round's countdown; runPlay subtracts real elapsed time and stops at
	 * 0, which is when the boss slot fires.
	 */
	long time;// 剩余时间
	/**
	 * bullet is the magazine size and remainBullet the shots left in it; aimed shots spend
	 * remainBullet, and initTurn refills it to bullet.
	 */
	int bullet = 2; // 子弹数
	int remainBullet = 2;//剩余子弹
	int bomb = 2; // 大招
	int bulletPower = 1; // 子弹威力
	/**
	 * Y position of the protective line drawn across the screen, or -1 when none is up; shellTime
	 * counts down from 250 once per play tick.
	 */
	int shell = -1; // 防护罩
	int shellDefence = 6;//防护罩防御
	int shellTime = -1;//防护罩时间
	/**
	 * Set when a long press near the launcher has charged a skill; the next release then chooses
	 * between the six-way shot and the shell.
	 */
	boolean splitBullet = false; // 裂弹状态
	
	
	int BossHP;
	int BossMaxHP;
	/**
	 * Ticks the current press has been held in the launcher zone; it also sizes the charge circle
	 * in paintPlay.
	 */
	int dragTime = 0;
	int hurtTime = -1;
	
	/**
	 * Index into MainView.pai of the tile loaded in the launcher; nextBullet advances it after
	 * every shot or skill.
	 */
	int gun; // 当前可以消除的方块
	int gunTop;
	
	Pai startPai;
	boolean roundOver = false;// 一关结束
	/**
	 * One row per round, read with roundIndex - 1, and one column per four-second countdown slot.
	 * In each value the tens give the enemy type and the units the count, so 18 spawns eight of
	 * type 1 and 24 four of type 2; the last column is the boss, for example 1001 gives one enemy
	 * of type 100.
	 */
	int[][] enemyfeeds = { { 2, 2, 2, 2, 3, 3, 3, 3, 6, 6, 12, 12, 6, 6, 12, 12, 8, 8, 14, 14, 8, 8, 14, 14, 8, 8, 18, 18,  8, 8, 18, 18,  8, 8, 18, 18,  18, 18, 8, 1001},
			 { 2, 2, 2, 2, 3, 3, 3, 3, 16, 16, 16, 16, 8, 8, 8, 8, 8, 8, 8, 8, 21, 21, 14, 14, 22, 22, 24, 24, 22, 22, 24, 24, 8, 8, 18, 18, 22, 24, 24, 1011},
			 { 4, 4, 4, 4, 6, 6, 6, 6, 14, 14, 14, 14, 16, 16, 16, 16, 8, 8, 18, 18,  8, 8, 18, 18,  8, 8, 18, 18,  8, 8, 18, 18, 24, 24, 24, 24, 24, 24, 24, 1021},
			 { 4, 4, 4, 4, 6, 6, 6, 6, 14, 14, 14, 14, 16, 16, 16, 16, 8, 8, 18, 18,  8, 8, 18, 18,  8, 8, 18, 18,  8, 8, 18, 18, 24, 24, 24, 24, 24, 24, 24, 1031},
			 { 4, 4, 4, 4, 6, 6, 6, 6, 14, 14, 14, 14, 16, 16, 16, 16, 8, 8, 18, 18,  8, 8, 18, 18,  8, 8, 18, 18, 8, 8, 18, 18,  24, 24, 26, 26, 26, 26, 26, 1041},
			 { 4, 4, 4, 31,6, 6, 6, 31,14,14,14, 31,  16,16,16, 31,  8, 8,18, 32,  8, 8,18, 32, 8, 8,18, 32,  8, 8, 18, 33, 24,24,26,33, 26, 26, 26, 1051},
			 { 4, 4, 24, 31, 6, 6, 26, 31, 14, 14, 24, 32, 16, 16, 26, 32,8, 8,28, 32, 8, 8,28, 32, 8, 8, 28, 32, 8, 8, 28,33, 14, 18, 26, 33, 28, 28, 33,1061},
			 { 4, 4, 24, 31, 6, 6, 26, 31, 14, 14, 24, 32, 16, 16, 26, 32,8, 8,28, 32, 8, 8,28, 32, 8, 8, 28, 32, 8, 8, 28,33, 14, 18, 26, 33, 28, 28, 33, 1071},
			 { 34, 34, 24, 18, 38, 38, 28, 38, 14, 14, 24, 32, 16, 16, 26, 32,8, 8,28, 32, 8, 8,28, 32, 8, 8, 28, 32, 8, 8, 28,33, 14, 18, 26, 33, 28, 28, 33,1081},
			 { 34, 34, 24, 18, 38, 38, 28, 38, 38, 38, 28, 38, 38, 38, 28, 38,28, 28,38, 38, 28, 28,38, 38, 8, 18, 38, 28, 28, 28,28, 38, 38, 38, 38, 38, 38, 38, 38, 1091},};
	/**
	 * Points per enemy type: indexes 0 to 3 are plain types, and getScore maps boss types 100 to
	 * 109 onto indexes 4 to 13.
	 */
	int[] enemyScore = {10,30,50,100,10000,12000,14000,18000,20000,24000,28000,30000,35000,40000 };
	Vector<Enemy> enemys;
	Vector<Bullet> bullets;
	
	int getItemX = -1;
	int getItemY = -1;
	int getItemIndex= -1;
	/**
	 * -1 when no bomb runs, otherwise frames since the bomb was fired; enemy updates pause while
	 * it is not -1.
	 */
	int bombTime = -1;
	
	/**
	 * Countdown slot already spawned, 0 to 39; it starts at -1 so that slot 0 still counts as new.
	 */
	int roundProcess = -1;


	/**
	 * Prepares every shared tile for this game, takes the launcher size from the first tile and
	 * splits it into a 2 by 3 grid of cells that the split shot and bomb outlines use. Theme
	 * images are loaded only while images is still null.
	 */
	public MiniGameSlide(MainView motherView) {
		super(motherView, 2);
		needTextBackground = false;
		for (int a = 0; a < MainView.pai.length; a++) {
			MainView.pai[a].setForeImage(65, 65);
			MainView.pai[a].setPaintStatus(1);
			MainView.pai[a].lie = false;
		}
		paiW = MainView.pai[0].mImage.width; // 一格宽
		paiH = MainView.pai[0].mImage.height;
		cellW = MainView.pai[0].mImage.width / 2;
		cellH = MainView.pai[0].mImage.height / 3;
		newGame();
		ran = new Random();
		if (images == null) {
			images = MainView.themeContent.getImageFromDat(10, true);
		}
	}

	/**
	 * Restores the player's stats, replaces the enemy and bullet lists with fresh vectors and
	 * resets the demo tile. Unlike initTurn it also resets bombs, bullet power and magazine size,
	 * so it starts a whole game rather than a round.
	 */
	public void newGame() {
		super.newGame();
		gun = 0;
		HP = 100;
		SP = 100;
		bullet = 2;
		remainBullet = 2;
		bomb = 2; 
		bulletPower = 1; 
		shell = -1; 
		shellDefence = 6;
		shellTime = -1;
		splitBullet = false; 
		dragTime = 0;
		hurtTime = -1;
		getItemX = -1;
		getItemY = -1;
		getItemIndex= -1;
		bombTime = -1;
		
		BossMaxHP = 0;
		BossHP = 0;
		if (enemys != null) {
			enemys.removeAllElements();
			enemys = null;
		}
		enemys = new Vector<Enemy>(20);
		if (bullets != null) {
			bullets.removeAllElements();
			bullets = null;
		}
		bullets = new Vector<Bullet>(10);
		if (startPai != null) {
			startPai.clear();
			startPai = null;
		}
		startPai = new Pai(IMAGE_TERMINAL_0);
		startPai.setForeImage();
		startPai.setPaintStatus(1);
	}

	public void initItemUI() {
		super.initItemUI();
	}

	/**
	 * Releases the bullet and enemy lists, the spawn and score tables and the demo tile so they
	 * can be collected.
	 */
	public void clearInGame() {
		if (bullets != null) {
			bullets.removeAllElements();
			bullets = null;
		}
		if (enemys != null) {
			enemys.removeAllElements();
			enemys = null;
		}
		enemyfeeds = null;
		if (startPai != null) {
			startPai.clear();
			startPai = null;
		}
		enemyScore = null;
	}
	
	/**
	 * Runs the per-round reset on a separate thread and raises prepare last; runStart waits for
	 * prepare, so play begins only after the reset. The countdown starts at 160000 ms, which is 40
	 * slots of 4000 ms.
	 */
	public void initTurn()
	{
		Thread a = new Thread()
		{

			public void run() {
				if (bullets != null) {
					bullets.removeAllElements();
				}
				if (enemys != null) {
					enemys.removeAllElements();
				}
				splitBullet = false;
				dragTime = -1;
		    	roundProcess = -1;
				remainBullet = bullet;
		    	shell = -1;
		    	hurtTime = -1;
		    	HP = 100;
		    	SP = 100;
		    	time = 40000 * 4;
				roundOver = false;
				prepare = true;
			}
			
		};
		a.start();
	}
	
	int[] readyAli = { 10, 24, 9 };
	int readyType;
	int[] readyLeft = new int[] { -1, 0, 1 };
	int wrongPai = -1;
	int eraseR = 12;
	int max;

	Random ran;
	/**
	 * Cycles the tutorial from the slide demo (90 ticks) to the split demo and the shell demo (100
	 * ticks each), picking a random demo tile at every switch.
	 */
	public void runReady() {
		run_count++;
		if (readyType == 0) {
			if (run_count == 90) {
				readyType = 1;
				run_count = 0;
				changeReviewPai();
			}
		} else if (readyType == 1) {
				if (run_count == 100) {
					readyType = 2;
					run_count = 0;
					changeReviewPai();
				}
		} else if (readyType == 2) {
			if (run_count == 100) {
				readyType = 0;
				run_count = 0;
				changeReviewPai();
			}
		}
	}

	public void changeReviewPai() {
		if (startPai != null) {
			startPai.clear();
			startPai = null;
		}
		startPai = new Pai(Math.abs(ran.nextInt()) % MainView.pai.length);
		startPai.setForeImage();
		startPai.setPaintStatus(1);
	}

	/**
	 * On its first tick it clears prepare and starts the reset thread. Once run_count is past 80
	 * and prepare is back, it switches to play, stamps startTime for the countdown and starts the
	 * looping music.
	 */
	public void runStart() {
		if (run_count == 0)
		{
			prepare = false;
			initTurn();
		}
		if (run_count > 80 && prepare) {
			status = STATUS_PLAY;
			startTime = System.currentTimeMillis();
			playMusic(MUSIC_PLAY);
    		run_count = 0;
		} else {
			run_count++;
		}
	}

	/**
	 * Each tick either counts out the round-clear banner or, while HP lasts, moves enemies and
	 * bullets, resolves hits, runs the shell, flash and bomb timers and spawns from the countdown.
	 */
	public void runPlay() {
		if (roundOver)
		{
			run_count++;
			// After 60 banner ticks the next round goes through the start state; roundIndex 11
			// means all ten rows of enemyfeeds are done.
			if (run_count > 60) {
				status = STATUS_START;
				run_count = 0;
				roundOver = false;
				roundIndex++;
				if (PlatformInfo.appVersion == 1 && Core.giftCodeType != 1 &&
						roundIndex == 2)
					tryOver();
				if (roundIndex >= 11)
				{
					par.foregroundControl.getAlert(par,"Congratulations, You have finished this game!");
		        	closeGame();
		        	return;
				}
			}
		}
		else
		{
			if (HP <= 0)
			{
				playMusic(MUSIC_OVER);
				HP = 0;
				status = STATUS_END;
				run_count = 0;
			}
			else
			{
				// Enemies freeze while a bomb plays. A dead enemy stays until its run_count passes
				// 2 and is then removed; a-- keeps the loop from skipping the element that shifts
				// into the freed slot.
				if (enemys != null && bombTime == -1) {
					try{
						for (int a = 0; a < enemys.size(); a++) {
							Enemy enemy = (Enemy) enemys.get(a);
							if (enemy.die && enemy.run_count > 2)
							{
								enemy.run_count = 0;
								enemys.remove(enemy);
								a--;
							}
							else
							{
								enemy.ai();
								enemy.move();
							}
						}
	        		}
	        		catch(Exception e)
	        		{
	        			PlatformInfo.log("Control Enemy: " + e.toString());
	        		}
				}
				if (bullets != null) {
					for (Bullet b: bullets) {
						b.ai();
						b.move();
					}
				}
				if (bullets.size() > 0 && enemys.size() > 0) {
					for (Enemy e: enemys) {
						if (!e.die)
						{
							for (Bullet b: bullets) {
								// Overlap is tested per axis on the span between each object's
								// back and current coordinates widened by its size, so a bullet
								// that moved past an enemy within one tick still hits.
								if (!b.die && isTouchLine(b.backx, b.x, b.wid, e.backx, e.x, e.wid) && isTouchLine(b.backy, b.y, b.hei, e.backy, e.y, e.hei)) {
									// A split bullet (type 1) clears the enemy's aimed flag; the
									// enemy's beKnock result is fed to the bullet's beKnock, and a
									// bullet that dies is moved onto the enemy.
									if (b.type == 1)
										e.aimed = false;
									b.beKnock(e.beKnock(b.power));
									if (b.die)
									{
										b.x = e.x;
										b.y = e.y;
									}
								}
							}
						}
					}
					
				}
				if (shell != -1) {
					shellTime--;
					if (shellTime <= -1) {
						shell = -1;
					}
				}
				
				if (hurtTime > -1) {
					hurtTime--;
				}
				
				// bombTime advances once per play tick; paintPlay shows the burst from 0 to 50 and
				// spawns shards at 50, and at 55 every enemy takes the bomb.
				if (bombTime >= 0)
				{
					bombTime++;
					if (bombTime == 55){
						if (enemys != null) {
							for (Enemy e: enemys) {
								e.beBomb();
							}
						}
						bombTime = -1;
					}
				}

				// The countdown uses wall-clock time, so a long stall can jump over slots, and
				// those slots never spawn. a counts whole 4000 ms slots left: with time at 150000,
				// a is 37 and the slot is 39 - 37 = 2, while time reaching 0 gives slot 39, the
				// boss.
				if (time > 0) {
					time -= System.currentTimeMillis() - startTime;
					startTime = System.currentTimeMillis();
					if (time < 0)
					{
						time = 0;
					}
					int a = (int) time / 4000;
					try{
						if (roundProcess != (40 - 1) - a)
						{
							roundProcess = (40 - 1) - a;
							int enemyT = enemyfeeds[roundIndex - 1][roundProcess];
							// For enemyT 1011 this spawns one enemy of type 101.
							int len = enemyT % 10;
							for (int a1 = 0; a1 < len; a1++)
							{
								PlatformInfo.log("Add Enemy " + enemyT / 10);
								if (roundProcess == 40 - 1)
								{
									// The boss is centred at the top with fixed speeds; other
									// enemies get a random x that keeps them on screen, x speed 0
									// to 5 and y speed 1 to 5.
									Enemy en = new Enemy(this, enemyT / 10, SCREENWIDTH / 2 - 50, 0, 0, 1);
									en.x = SCREENWIDTH / 2 - en.wid / 2;
									enemys.addElement(en);
								}
								else
								{
									Enemy en = new Enemy(this, enemyT / 10);
									en.x = ran.nextInt(SCREENWIDTH - en.wid);
									en.y = 0;
									en.speedx = ran.nextInt(6);
									en.speedy = ran.nextInt(5) + 1;
									enemys.addElement(en);
								}
							}
							// Slots 4, 9, ..., 34 give an item to the newest enemy: defence, bomb,
							// bullet, power, life, bomb, power in turn. The boss slot gets none,
							// and an empty enemy list throws into the catch below.
							if (roundProcess % 5 == 4)
							{
								if (roundProcess != 40 - 1)
								{
									int[] itemT = new int[]{ITEM_DEFENCE, ITEM_BOMB, ITEM_BULLET, 0, ITEM_LIFE, ITEM_BOMB, 0, ITEM_DEFENCE};
									enemys.lastElement().itemIndex = itemT[roundProcess / 5];
								}
							}
						}
					}
					catch(Exception e)
					{
						PlatformInfo.log("Add Enemy " + e.toString());
					}
				}
				run_count++;
			}
		}
	}
	/**
	 * Treats each object as the interval from the smaller to the larger of its two coordinates,
	 * extended by its width; touching edges count. For a at 10 and 30 with width 5 and b at 36 and
	 * 40, 30 + 5 = 35 < 36, so it returns false.
	 */
	public boolean isTouchLine(int ax1, int ax2, int awid, int bx1, int bx2, int bwid) {
		if (MIN(ax1,ax2) > MAX(bx1,bx2)+ bwid) {
			return false;
		} else if (MAX(ax1, ax2) + awid < MIN(bx1, bx2)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Axis-aligned rectangle overlap with edges counted as touching.
	 */
	public boolean isTouch(int x1, int y1, int w1, int h1, int x2, int y2, int w2,
			int h2) {
		if (x1 + w1 < x2 || x1 > x2 + w2) {
			return false;
		} else if (y1 + h1 < y2 || y1 > y2 + h2) {
			return false;
		} else {
			return true;
		}
	}
	public void runEnd() {
		run_count++;
		if (run_count > 60) {
	    	closeGame();
        	return;
		}
	}

	int paiW, paiH;
	int cellW, cellH;

	/**
	 * Clips drawing to the area between header and soft keys, draws the demo chosen by readyType,
	 * then restores the full clip so the title is not cut.
	 */
	public void paintReady(Graphics g) {
		if (images != null && startPai != null) {
			g.setColor(0xFFFF0000);
			g.setClip(Mode.textMargineW + Mode.displayMargineW,
					MainView.backGroundHeadHeight+10, SCREENWIDTH
							- (Mode.textMargineW + Mode.displayMargineW) * 2,
					SCREENHEIGHT - MainView.backGroundHeadHeight - MainView.softkeyHeight);
			if (readyType == 0) {
				paintSlideAnimation(g, MainView.backGroundHeadHeight+ fontHeight + 10);
			} else if (readyType == 1)// 技能
			{
				paintSkillAnimation(g, MainView.backGroundHeadHeight+  fontHeight + 10,
						0);
			} else
			{
				paintSkillAnimation(g, MainView.backGroundHeadHeight+ fontHeight + 10,
						1);
			}
			g.setClip(0, 0, SCREENWIDTH, SCREENHEIGHT);
			g.setColor(0xFFFF0000);
			
			g.drawImage(images[IMAGE_TITLE_3].bitmap, SCREENWIDTH / 2,
					MainView.backGroundHeadHeight + fontHeight + 2, 20);
		}
	}
	/**
	 * 滑动演示
	 */
	public void paintSlideAnimation(Graphics g, int top) {
		// Each 30-tick cycle shows one direction, run_count / 30 % 3 picking left, up or right;
		// the tile rests for 15 ticks, then flies 15 px per tick up and sideways. At run_count 80
		// it is the right fling, 20 ticks in, so the tile sits 75 px right and 75 px up.
		if (run_count % 30 >= 15) {
			g.drawImage(startPai.mImage.bitmap, SCREENWIDTH / 2
					+ (run_count / 30 % 3 - 1) * (run_count % 30 - 15) * 15,
					top - (run_count % 30 - 15) * 15,
					20);
		} else {
			g.drawImage(startPai.mImage.bitmap, SCREENWIDTH / 2, top,
					20);
		}
		// The hint image sits on the side of the current direction, and its last argument is -45,
		// 0 or 45 for left, up and right.
		g.drawImage(images[IMAGE_TITLE_1],
				SCREENWIDTH / 2 + readyLeft[run_count / 30 % 3]
						* images[IMAGE_TITLE_1].width / 2, startPai.mImage.height
						+ top - images[IMAGE_TITLE_1].height / 2,
				(run_count / 30 % 3) * 45 - 45);
		// The finger shows for the first 20 ticks of a cycle, still for 10, then sliding 20 px per
		// tick the same way.
		if (run_count % 30 < 20) {
			if (run_count % 30 < 10) {
				left = SCREENWIDTH / 2;
				top = startPai.mImage.height + top - 30;
			} else {
				left = SCREENWIDTH / 2 + (run_count / 30 % 3 - 1)
						* (run_count % 30 - 10) * 20;
				top = startPai.mImage.height + top - 30
						- (run_count % 30 - 10) * 20;
			}
			g.drawImage(ForegroundControl.finger.bitmap, left, top,
					5);
		}
	}

	/**
	 * 消除和连打演示
	 */
	public void paintSkillAnimation(Graphics g, int t, int type) {
		// A 50-tick cycle: ticks 0 to 19 grow a circle (radius up to 57) while a finger rubs the
		// tile, 20 to 35 flash the six cell outlines, and from 30 the tile drops 100 px while type
		// 0 demonstrates the split shot and type 1 the shell.
		if (run_count % 50 >= 30) {
			t += 100;
		}
		g.drawImage(startPai.mImage.bitmap, SCREENWIDTH / 2, t,
				20);
		int cW = startPai.mImage.width / 2;
		int cH = startPai.mImage.height / 3;
		if (run_count % 50 >= 20 && run_count % 50 <= 35) {
			for (int a = 0; a < 6; a++) {
				if (run_count % 2 == 0) {
					g.setColor(0xFFFF0000);
				} else {
					g.setColor(0xFFFFFFFF);
				}
				g.drawRect(SCREENWIDTH / 2 - startPai.mImage.width / 2 + a % 2
						* cW, a / 2 * cH + t, cW, cH);
			}
		} else if (run_count % 50 < 20) {
			g.drawImage(images[IMAGE_TITLE_2].bitmap, SCREENWIDTH / 2,
					startPai.mImage.height / 2 + t, 48);
			
			g.setColor(180,255,255,255);
			g.fillCircle(SCREENWIDTH / 2, startPai.mImage.height / 2 + t,
					(run_count % 50) * 60 / 20);

			g.setColor(0xFFFF0000);
			// The finger steps a third of the tile width per tick, restarting every 4 ticks and
			// mirrored on alternate 4-tick groups, which gives a back-and-forth rub.
			left = (run_count % 50) % 4 * startPai.mImage.width / 3;
			if ((run_count % 50) / 4 % 2 == 1) {
				left = startPai.mImage.width - left;
			}
			left = SCREENWIDTH / 2 - startPai.mImage.width / 2 + left;
			top = startPai.mImage.height / 2 + t - 30;
			g.drawImage(ForegroundControl.finger.bitmap, left, top,
					5);
		}
		if (run_count % 50 >= 30) {
			if (type == 0) {
				// Ticks 40 to 49 burst the tile: each cell is clipped to itself, drawn from the
				// tile image and moved outward by a * 6 - 18 px and up by 10 px per tick; the
				// content clip is then restored.
				if (run_count % 50 >= 40) {
					for (int a = 0; a < 6; a++) {
						left = SCREENWIDTH / 2 - paiW / 2 + (a % 2) * cW
								+ (a * 6 - 18) * ((run_count % 50) - 40);
						top = a / 2 * cH + t - ((run_count % 50) - 35) * 10;
						g.setClip(left, top, cW, cH);
						g.drawImage(startPai.mImage.bitmap, left - a % 2 * cW, top
								- a / 2 * cH, 5);
					}
					g.setClip(Mode.textMargineW + Mode.displayMargineW,
							MainView.backGroundHeadHeight+10, SCREENWIDTH
									- (Mode.textMargineW + Mode.displayMargineW)
									* 2, SCREENHEIGHT - MainView.backGroundHeadHeight
									- MainView.softkeyHeight);
				} else {
					g.drawImage(images[IMAGE_TITLE_1].bitmap, SCREENWIDTH / 2, t + 30,
							24);
					
					g.drawImage(ForegroundControl.finger.bitmap, SCREENWIDTH / 2 - 30, t + 30
							- (run_count % 50 - 30) * 10,
							5);
				}
			} else {
				if (run_count % 50 < 40) {
					g.drawImage(images[IMAGE_TITLE_1], SCREENWIDTH / 2,
							t - 50 - 15 + images[IMAGE_TITLE_1].height / 2,
							90);
					
					g.drawImage(ForegroundControl.finger.bitmap, SCREENWIDTH / 2 - 35
							+ (run_count % 50 - 30) * 10, t - 50 - 15 - 30,
							5);
				} else {
					// The shell demo line is drawn at t - 50, above the tile that has been moved
					// down by 100.
					g.setColor(0xFFFF0000);
					ForegroundControl.drawStrikColor(g, 0, t - 50,
							SCREENWIDTH, t - 50);
					g.setColor(0xFFFF0000);
				}
			}
		}

	}

	/**
	 * Shows the round number on a round's first sub-round and the sub-round number otherwise.
	 */
	public void paintStart(Graphics g) {
		paintUI(g);
		top = MainView.backGroundHeadHeight+ fontHeight + 30;
		if (subRound == 1) {
			g.setFont(MainView.fontBoLar);
			g.drawImage(minigameImages[IMAGE_ROUND].bitmap, SCREENWIDTH / 2, top,
					20);
			drawNumber(g, roundIndex, SCREENWIDTH / 2
					+ minigameImages[IMAGE_ROUND].width / 2 + 10, top,
					5);
			top += minigameImages[IMAGE_ROUND].getHeight() + 10;
		} else {
			g.drawImage(minigameImages[IMAGE_TURN].bitmap, SCREENWIDTH / 2, SCREENHEIGHT / 2,
					48);
			drawNumber(g, subRound, SCREENWIDTH / 2
					+ minigameImages[IMAGE_TURN].width / 2 + 10, SCREENHEIGHT / 2,
					33);
		}
	}

	/**
	 * Draws back to front: hit flash, enemies, bullets, launcher with its charge outline, shell
	 * line and charge circle, then HUD, bomb burst, flying pickup and round-clear banner on top.
	 */
	public void paintPlay(Graphics g) {
		if (hurtTime > -1) {
			g.setColor(((hurtTime % 2) == 0 ? 0x99FF0000 : 0x99FFFFFF));
			g.fillRect(0, MainView.backGroundHeadHeight, SCREENWIDTH,
					SCREENHEIGHT - MainView.backGroundHeadHeight);
			g.setColor(0xFF000000);
		}
		g.setColor(0xFF000000);
		if (enemys != null) {
			for (int a = 0; a < enemys.size(); a++) {
				enemys.get(a).paint(g);
			}
		}
		g.setColor(0xFF000000);
		if (bullets != null) {
			for (int a = 0; a < bullets.size(); a++) {
				bullets.get(a).paint(g);
			}
		}
		// gunTop is set only here, and pointInGame and getItem read it, so input handled before
		// the first paint sees 0.
		gunTop = SCREENHEIGHT - MainView.softkeyHeight - 40 - paiH;
		MainView.pai[gun] .paint(g, SCREENWIDTH / 2 - paiW / 2, gunTop, 0);
		if (splitBullet) {
			for (int a = 0; a < 6; a++) {
				if (run_count % 2 == 0) {
					g.setColor(0xFFFF0000);
				} else {
					g.setColor(0xFFFFFFFF);
				}
				g
						.drawRect(SCREENWIDTH / 2 - paiW / 2 + a % 2 * cellW,
								gunTop + a / 2 * cellH, cellW, cellH);
			}
		}
		if (shell != -1)
		{
			// The shell blinks over its last 50 ticks, showing while shellTime / 4 is even; alpha
			// shellDefence * 255 / 10 draws the skill shell (6) at 153 and the pickup shell (8) at
			// 204.
			if (shellTime <= 50 && shellTime / 4 % 2 == 0 || shellTime > 50)
			{
				g.setColor(shellDefence * 255/10,255,255,255);
				ForegroundControl.drawStrikColor(g, 0, shell, SCREENWIDTH, shell);
			}
		}
		g.setColor(0xFFFFFFFF);
		if (dragTime > 0)
		{
			g.setColor(180,255,255,255);
			// The radius grows 5 px per held tick, reaching 45 before the charge completes at 10.
			g.fillCircle(SCREENWIDTH / 2, gunTop + paiH / 2 , dragTime * 50/10);
		}
		g.setColor(0xFFFFFFFF);
		paintUI(g);
		if (bombTime >= 0 && bombTime <= 50)
		{
			// The burst shows tiles 22, 36, 50 and 64 side by side; they fade in over 20 frames,
			// then are outlined as 2 by 2 cells to frame 30 and 4 by 4 cells to frame 50.
			for (int a = 0; a < 4; a++)
			{
				if (bombTime <= 20)
				{
					g.setColor(bombTime * 255/20,255,255,255);
				}
				g.drawImage(MainView.pai[a * 14 + 22].mImage.bitmap, SCREENWIDTH / 2 + (a - 2) * paiW, SCREENHEIGHT / 2, 33);
				if (bombTime > 20 && bombTime <= 50)
				{
					int fixa = 2;
					int sW = paiW / 2;
					int sH = paiH / 2;
					if (bombTime > 30)
					{
						fixa = 4;
						sW = paiW / 4;
						sH = paiH / 4;
					}
					if (run_count % 2 == 0) {
						g.setColor(0xFFFF0000);
					} else {
						g.setColor(0xFFFFFFFF);
					}
					for (int b = 0; b < fixa * fixa; b++)
					{
						g.drawRect(SCREENWIDTH / 2 + (a - 2) * paiW + b % fixa * sW, SCREENHEIGHT / 2 - paiH / 2 + (b / fixa) * sH, sW, sH);
					}
					// Bomb shards are spawned from the paint path, at the single paint call where
					// bombTime is 50; the bullet list is cleared before the first tile and each of
					// the 4 tiles adds 16 pieces with speeds fanned by b%4 and signed by b/4.
					if (bombTime == 50)
					{
						if (a == 0)
							bullets.removeAllElements();
						for (int b = 0; b < fixa * fixa; b++)
						{
							bullets.addElement(new Bullet(this, a * 14 + 22, 1, b % 6, SCREENWIDTH / 2 + (a - 2) * paiW + b % fixa * sW, SCREENHEIGHT / 2 - paiH / 2 + (b / fixa) * sH, 10 * (b % 4) * (b / 4 % 2 == 0?1:-1) / 3, 10 * (3 - b % 4) * (b / 4 % 2 == 0?1:-1) / 3));
						}
					}
				}
			}
		}
		g.setColor(0xFFFFFFFF);
		if (getItemIndex != -1)
		{
			int tarX = 0;
			int tarY = 0;
			switch(getItemIndex)
			{
			case ITEM_POWER:
				tarX = (SCREENWIDTH - 20) / 4 + 10 + (SCREENWIDTH - 20) / 8;
				tarY = SCREENHEIGHT - MainView.softkeyHeight - 30 + 20;//power
				break;
			case ITEM_BOMB:
				tarX = SCREENWIDTH - 10 - (SCREENWIDTH - 20) / 8;
				tarY = SCREENHEIGHT - MainView.softkeyHeight - 30 + 10;//bomb
				break;
			case ITEM_LIFE:
				tarX = (SCREENWIDTH - 20) / 8 + 10;
				tarY = SCREENHEIGHT - MainView.softkeyHeight - 10;//life
				break;
			case ITEM_BULLET:
				tarX = (SCREENWIDTH - 20) / 4 + 10 + (SCREENWIDTH - 20) / 8;
				tarY = SCREENHEIGHT - MainView.softkeyHeight - 30 + 10;//bullet
				break;
			case ITEM_DEFENCE:
				tarX = (SCREENWIDTH / 2 - paiW / 2);
				tarY = gunTop - 20;//shell
				break;
			}
			// The pickup icon moves toward its HUD slot by at most 10 px per axis each frame; from
			// (100, 50) to (130, 400) it reaches x after 3 frames and y after 35, and then the
			// item and head text clear.
			getItemX += (tarX > getItemX?1:-1) * MIN(10,Math.abs(tarX - getItemX));
			getItemY += (tarY > getItemY?1:-1) * MIN(10,Math.abs(tarY - getItemY));
			g.drawImage(images[IMAGE_ITEM_POWER + getItemIndex].bitmap, getItemX, getItemY, 5);
			if (getItemX == tarX && getItemY == tarY)
			{
				getItemIndex = -1;
				removeHeadText();
			}
		}
		if (roundOver)
		{
			g.drawImage(minigameImages[IMAGE_COOL].bitmap, SCREENWIDTH / 2, SCREENHEIGHT / 2, 48);
		}
	}
	/**
	 * Keeps the last play frame under the game-over image.
	 */
	public void paintEnd(Graphics g) {
		paintPlay(g);
		paintUI(g);
		g.drawImage(minigameImages[IMAGE_GAMEOVER].bitmap, SCREENWIDTH / 2, SCREENHEIGHT / 2, 48);
	}
	/**
	 * Lays a 40 px bar above the soft keys in four columns of (SCREENWIDTH - 20) / 4: HP and SP
	 * bars, magazine and power pips, countdown or BOSS, and the bomb button with its count; the
	 * score goes under the header.
	 */
	public void paintUI(Graphics g)
	{
		left = 10;
		top = SCREENHEIGHT - MainView.softkeyHeight - 40;
		ForegroundControl.drawPageSplit(g, 0, top, SCREENWIDTH, 40);
		int cw = (SCREENWIDTH - 20) / 4;
		g.setFont(MainView.fontSM);
		g.setColor(0xFFFFFFFF);
		g.drawString("HP", left, top + 10, 5);
		g.drawString("SP", left, top + 20, 5);
		left += 20;
		cw = cw - 26 - 2;
		g.setColor(0xAAFFFFFF);
		g.fillRect(left, top+ 10 + MainView.fontSM.getHeight() / 2- 4,  cw, 8);
		g.setColor(0xFF62FF15);
		// Fill scales with the stat out of 100: HP 50 on a 60 px track fills 58 * 50 / 100 = 29
		// px.
		g.fillRect(left + 1, top+ 10 + MainView.fontSM.getHeight() / 2- 3,  (cw - 2) * HP / 100, 6);
		g.setColor(0xAAFFFFFF);
		g.fillRect(left, top+ 20 + MainView.fontSM.getHeight() / 2- 4,  cw, 8);
		g.setColor(0xFF1143FF);
		g.fillRect(left + 1, top+ 20 + MainView.fontSM.getHeight() / 2- 3,  (cw - 2) * SP / 100, 6);
		left = (SCREENWIDTH - 20) / 4 + 10;
		cw = (SCREENWIDTH - 20) / 4;
		g.setColor(0xFFFFFFFF);
		g.drawString("NUM", left, top + 10, 5);
		g.drawString("POW", left, top + 20, 5);
		left += 30;
		cw = (cw - 30) / 5;
		// Bright pips for shots left, dim ones for spent shots within the magazine, grey beyond
		// it.
		for (int a = 0; a < 5; a++)
		{
			if (a < remainBullet)
				g.setColor(0xFFFB4D00);
			else if (a < bullet)
				g.setColor(0x99FB4D00);
			else
				g.setColor(0xAAFFFFFF);
			g.fillRect(left + a * cw, top + 20 - (cw - 2), cw - 2, cw - 2);
		}
		for (int a = 0; a < 5; a++)
		{
			if (a < bulletPower)
				g.setColor(0xFFB70000);
			else
				g.setColor(0xAAFFFFFF);
			g.fillRect(left + a * cw, top + 30 - (cw - 2), cw - 2, cw - 2);
		}
		left = (SCREENWIDTH - 20) / 2 + 10;
		cw = (SCREENWIDTH - 20) / 4;
		if (time > 0)
		{
			// The colon blinks every 500 ms; 95000 ms shows 01:35.
			long min = time / (60 * 1000);
			long sec = time % (60 * 1000) / 1000;
			g.setFont(MainView.fontMID);
			g.setColor(0xFFFFFFFF);
			g.drawString("0" + min + (time / 500 % 2 == 0?":":" ") + sec, left + cw / 2, top + 30, 24);
		}
		else
		{
			g.setFont(MainView.fontMID);
			g.setColor(0xFFFFFFFF);
			g.drawString("BOSS", left + cw / 2, top + 30, 24);
		}
		left = (SCREENWIDTH - 20) * 3 / 4 + 10;
		cw = (SCREENWIDTH - 20) / 4;
		g.setFont(MainView.fontSM);
		left += cw / 2;
		g.drawImage(images[IMAGE_UI_BOMB_FRAME].bitmap, left, top+ 15, 48);
		// The bomb icon's alpha pulses over 20 ticks, falling from 255 to 165 and then rising from
		// 155 to 245.
		if (run_count / 10 % 2 == 0)
		{
			g.setColor(255 - run_count % 10 * 100 /10,255,255,255);
		}
		else
		{
			g.setColor(run_count % 10 * 100 /10 + 155,255,255,255);
			
		}
		g.drawImage(images[IMAGE_ITEM_BOMB].bitmap, left, top+ 15, 48);
		g.setColor(0xFFFFFFFF);
		g.drawImage(images[IMAGE_UI_BOMB_NUMBER].bitmap, left + 18, top+ 15 - 18, 48);
		g.drawString(bomb + "", left + 18, top+ 15 - 20, 48);
		g.setColor(0xFFFFFFFF);
		g.setFont(MainView.fontBoSM);
		g.drawString("Score: " + score, 10, MainView.backGroundHeadHeight+ 5, 5);
	}
	/**
	 * Handles MainView's pointer fields during play and sets them back to -1 once used; the tap
	 * position is cleared on every call.
	 */
	public void pointInGame() {
		if (status == STATUS_PLAY)
		{
		// Holding from 20 px above gunTop downward charges a skill over 10 ticks; at tick 5 the
		// count restarts whenever SP is below 33, so the charge cannot finish.
		if (MainView.pointDragX != -1 && !splitBullet && MainView.pointDragY >= gunTop - 20)
		{
			dragTime++;
			if (dragTime == 5)
			{
				if (SP < 33)
				{
					dragTime = 0;
				}
			}
			if (dragTime >= 10)
			{
				dragTime = 0;
				splitBullet = true;
			}
		}
		if (MainView.pointReleaseX != -1)
		{
			// With a charge, a release moved over 50 px vertically fires six split bullets, one
			// per cell; otherwise a horizontal move over 30 px raises a shell if none is up.
			// Either costs 33 SP and loads the next tile, and a release that does neither keeps
			// the charge.
			if (splitBullet)
			{
				if (Math.abs(MainView.pointReleaseY - MainView.pointDragOldY) > 50)
				{
					bullets.addElement(new Bullet(this, gun, 1, 0,SCREENWIDTH / 2 - cellW * 3, gunTop, 0,-10));
					bullets.addElement(new Bullet(this, gun, 1, 1,SCREENWIDTH / 2 - cellW * 2, gunTop, 0,-10));
					bullets.addElement(new Bullet(this, gun, 1, 2,SCREENWIDTH / 2 - cellW, gunTop, 0,-10));
					bullets.addElement(new Bullet(this, gun, 1, 3,SCREENWIDTH / 2, gunTop, 0,-10));
					bullets.addElement(new Bullet(this, gun, 1, 4,SCREENWIDTH / 2 + cellW * 2, gunTop, 0,-10));
					bullets.addElement(new Bullet(this, gun, 1, 5,SCREENWIDTH / 2 + cellW * 3, gunTop, 0,-10));
					nextBullet();
					splitBullet = false;
					SP -= 33;
					setHeadTextColor(0xFFFF0000);
					setHeadText("Angry Fire!!!");
					headNewsTime = 20;
				}
				else
				{
					if (shell == -1 && Math.abs(MainView.pointReleaseX - MainView.pointDragOldX) > 30)
					{
						shell = gunTop - 20;
						shellDefence = 6;
						shellTime = 25 * 10;
						splitBullet = false;
						nextBullet();
						SP -= 33;
						setHeadTextColor(0xFFFF0000);
						setHeadText("Defence Shell");
						headNewsTime = 20;
					}
				}
			}
			else if (remainBullet > 0)
			{
				// A plain shot needs a shot left and a drag that began in a box twice the tile
				// width and 40 px taller around the launcher and is longer than 30 by
				// fastDistance. Speed is a third of the drag, so (240, 700) to (240, 580) fires at
				// (0, -40).
				if (ForegroundControl.isInRect(MainView.pointDragOldX, MainView.pointDragOldY, SCREENWIDTH / 2 - paiW, gunTop - 20, paiW * 2, paiH + 40, false))
				{
					if (fastDistance(MainView.pointDragOldX - MainView.pointReleaseX, MainView.pointDragOldY - MainView.pointReleaseY) > 30)
					{
						int speedx = (MainView.pointReleaseX - MainView.pointDragOldX) / 3;
						int speedy = (MainView.pointReleaseY - MainView.pointDragOldY) / 3;
						bullets.addElement(new Bullet(this, gun, 0, 0, SCREENWIDTH / 2 - paiW / 2, gunTop, speedx, speedy));
						remainBullet--;
						nextBullet();
					}
				}
			}
			// Every release clears dragTime, so the next hold charges from zero.
			dragTime = 0;
			MainView.pointReleaseX = -1;
			MainView.pointReleaseY = -1;
			MainView.pointDragOldX = -1;
			MainView.pointDragOldY = -1;
		}
		// A tap in the 50 px square at the bottom right above the soft keys spends a bomb when
		// none is running.
		if (MainView.pointX != -1 && bombTime == -1 && bomb > 0)
		{
			if (ForegroundControl.isInRect(MainView.pointX, MainView.pointY, SCREENWIDTH - 50, SCREENHEIGHT- MainView.softkeyHeight - 50, 50, 50))
			{
				if (bomb > 0)
				{
					bomb--;
					bombTime = 0;
				}
			}
		}
		}
		MainView.pointX = -1;
		MainView.pointY = -1;
	}
	/**
	 * Cycles the launcher through pai indexes 0 to 77, then wraps to 0.
	 */
	public void nextBullet()
	{
		gun++;
		if (gun >= 13 * 6)
		{
			gun = 0;
		}
	}
	/**
	 * Returns to the ready state with run_count cleared, then stores the score and calls
	 * initReady.
	 */
	public void closeGame() {
		super.closeGame();
		run_count = 0;
		status = STATUS_READY;
		// The best score is kept in the game's slot, gameNO - 1, and saved on every close.
		if (Core.miniGame[gameNO - 1] < score)
		{
			Core.miniGame[gameNO - 1] = score;
		}
		Core.saveUserData();
		initReady();
	}
	public void paintItem(Graphics g, int index, int x , int y)
	{
		switch(index)
		{
		case ITEM_POWER:
			g.drawImage(images[IMAGE_ITEM_POWER].bitmap, x, y, 20);
			break;
		case ITEM_BOMB:
			g.drawImage(images[IMAGE_ITEM_BOMB].bitmap, x, y, 20);
			break;
		case ITEM_LIFE:
			g.drawImage(images[IMAGE_ITEM_LIFE].bitmap, x, y, 20);
			break;
		case ITEM_BULLET:
			g.drawImage(images[IMAGE_ITEM_BULLET].bitmap, x, y, 20);
			break;
		case ITEM_DEFENCE:
			g.drawImage(images[IMAGE_ITEM_DEFENCE].bitmap, x, y, 20);
			break;
		}
	}
	/**
	 * Power is capped at 5 and life at 100, bombs have no cap, and the defence pickup raises a
	 * stronger shell (8) than the skill's (6) for the same 250 ticks. A magazine pickup adds a
	 * shot only while the new size stays below 5.
	 */
	public void getItem(int index)
	{
		switch(index)
		{
		case ITEM_POWER: 
		{
			bulletPower++;
			if (bulletPower >= 5)
			{
				bulletPower = 5;
			}
			setHeadText("Power Upgrade");
		}
		break;
		case ITEM_BOMB: 
			bomb++;
			setHeadText("Bomb +1");
			break;
		case ITEM_LIFE: 
		{
			HP += 50;
			if (HP >= 100)
			{
				HP = 100;
			}
			setHeadText("Life +50");
			break;
		}
		case ITEM_BULLET:
		{
			bullet++;
			if (bullet >= 5)
			{
				bullet = 5;
			}
			else
			{
				remainBullet++;
			}
			setHeadText("Max Bullet +1");
			break;
		}
		case ITEM_DEFENCE: 
		{
			shell = gunTop - 20;
			shellDefence = 8;
			shellTime = 25 * 10;
			setHeadText("Defence Shell");
			break;
		}
		}
		setHeadTextColor(0xFFFF0000);
		headNewsTime = 20;
	}
	/**
	 * Boss types follow the four plain types in enemyScore, so type 103 scores index 7, which is
	 * 18000.
	 */
	public void getScore(int enemyI)
	{
		if (enemyI >= 100)
		{
			enemyI = enemyI - 100 + 4;
		}
		score += enemyScore[enemyI];
	}
	/**
	 * Starts the 60-tick clear banner that runPlay counts before the next round.
	 */
	public void roundWin()
	{
		roundOver = true;
		run_count = 0;
		playMusic(MUSIC_CLEAR);
	}
	/**
	 * A hit costs 10 HP and starts a 10-frame flash; it also lowers bullet power and magazine size
	 * by one while they are above 2 and 3, leaving loaded shots as they are.
	 */
	public void hurt()
	{
		HP -= 10;
		hurtTime = 10;
		if (bulletPower > 2)
		{
			bulletPower--;
		}
		if (bullet > 3)
		{
			bullet--;
		}
		PlatformInfo.doVibration(500);
	}
	
	/**
	 * Stops current audio before starting the new track: play music repeats, while clear and game
	 * over play once; any other code changes nothing.
	 */
	public void playMusic(int music)
	{
		
		switch (music)
		{
		
		case MUSIC_PLAY: 
		{
			
			par.musicPlayer.enforceStopAudio();
			par.musicPlayer.createPlayer(MMediaManager.PLAYER_STARE_PLAY, MMediaPlayer.REPEAT);
			break;
		}
		case MUSIC_CLEAR: 
		{
			par.musicPlayer.enforceStopAudio();
			par.musicPlayer.createPlayer(MMediaManager.PLAYER_CLEAR, MMediaPlayer.ONCE);
			break;
		}
		case MUSIC_OVER: 
		{
			par.musicPlayer.enforceStopAudio();
			par.musicPlayer.createPlayer(MMediaManager.PLAYER_GAMEOVER, MMediaPlayer.ONCE);
			break;
		}
		}
	}
}
