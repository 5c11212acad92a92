/*
 * Enemies and bosses for a vertical shooter minigame. Each one holds a position, a speed, a
 * durability count in knockTime and a type. Per-type behaviour in ai() changes the speed and adds
 * new enemies to par.enemys. move() applies the speed and handles edges, the shell line and the
 * bottom of the screen. beKnock() and beBomb() apply damage, and die() gives out score and items.
 * Types from 100 up are bosses: they set par.BossMaxHP when created, report par.BossHP when
 * damaged, and end the round through par.roundWin() when they die.
 */
package com.dortatra.minigame;

import com.dortatra.Graphics;
import com.dortatra.MainView;
import com.dortatra.MyImage;
import com.dortatra.common.Mode;

class Enemy {
	/**
	 * Ordinary kinds 0 to 3; initBody and paint use image groups starting at 0, 4, 8 and 12 in
	 * par.images.
	 */
	public static final int Terminal_600 = 0;
	public static final int Terminal_800 = 1;
	public static final int Terminal_1000 = 2;
	public static final int Terminal_2000 = 3;

	/**
	 * Boss kinds; type-100 indexes both the durability table in initBody and the image at
	 * 15+(type-100).
	 */
	public static final int Terminal_S = 100;
	public static final int Terminal_Si = 101;
	public static final int Terminal_X = 102;
	public static final int Terminal_Z = 103;
	public static final int Terminal_ZZ = 104;
	public static final int Terminal_DD = 105;

	public static final int Terminal_0 = 106;
	public static final int Terminal_SKY = 107;
	public static final int Terminal_DRAGON = 108;
	public static final int Terminal_GOD = 109;

	int type;
	/**
	 * Once set, ai only counts frames, and move, beKnock and beBomb return at once.
	 */
	boolean die = false;
	int x, y;
	/**
	 * Position before the last move; move compares it with the new position to detect crossing the
	 * shell line.
	 */
	int backx, backy;
	int speedx, speedy;
	MiniGameSlide par;
	/**
	 * Incremented by every ai call, even after death, and reset to 0 at death so paint can play
	 * explosion frames 0 to 2.
	 */
	int run_count = 0;
	int knockTime = 3;
	int wid, hei;
	/**
	 * -1 until a Terminal_2000 lights its fuse; it then counts frames until the split.
	 */
	int bomb = -1;
	boolean aimed = false;
	/**
	 * -1 means the enemy carries no item.
	 */
	int itemIndex=-1;

	Enemy(MiniGameSlide par, int type) {
		this.par = par;
		this.type = type;
		initBody();

	}

	Enemy(MiniGameSlide par, int type, int x, int y, int speedx, int speedy) {
		this.par = par;
		this.type = type;
		this.x = x;
		this.y = y;
		this.speedx = speedx;
		this.speedy = speedy;
		initBody();

	}

	/**
	 * Bosses take durability from the table, e.g. Terminal_Z (103) gets m[3]=300 and image 18. The
	 * same value becomes par.BossMaxHP, the divisor of the HP bar in paint. Ordinary durability
	 * grows with par.roundIndex; at roundIndex 5 the four kinds get 3, 4, 5 and 5*3/10+4=5. Any
	 * other type below 100 keeps knockTime 3 and size 0.
	 */
	public void initBody() {
		if (type >= 100) {
			int[] m = new int[] { 100, 200, 250, 300, 350, 400, 450, 500, 550, 600 };
			knockTime = m[type - 100];
			wid = par.images[type-100+15].width;
			hei = par.images[type-100+15].height;
			par.BossMaxHP = knockTime;
		} else if (type == Terminal_600) {
			knockTime = par.roundIndex / 2 + 1;
			wid = par.images[0].width;
			hei = par.images[0].height;
		} else if (type == Terminal_800) {
			knockTime = par.roundIndex / 2 + 2;
			wid = par.images[4].width;
			hei = par.images[4].height;
		} else if (type == Terminal_1000) {
			knockTime = par.roundIndex / 2 + 3;
			wid = par.images[8].width;
			hei = par.images[8].height;
		} else if (type == Terminal_2000) {
			knockTime = par.roundIndex *3 / 10 + 4;
			wid = par.images[12].width;
			hei = par.images[12].height;

		}

	}

	public void ai() {
		// The count rises before the die check so the explosion in paint keeps advancing.
		run_count++;
		if (die)
			return;
		switch (this.type) {
		case Terminal_600:
			// Keeps any vertical speed given at spawn; only a still one starts falling at 4.
			if (speedy == 0) {
				speedy += 4;
			}
			break;
		case Terminal_800:
			// Reverses sideways every 20 frames (run_count 19, 39, ...).
			if (run_count % 20 == 19)
				speedx *= -1;
			if (speedy == 0) {
				speedy += 4;
			}

			break;
		case Terminal_1000:
			// Descends at 4 while inside the top band. Below it, a frame-1 speedx keeps its sign
			// but becomes 10 (e.g. -6 to -10). The enemy then hovers until frame 50, when it drops
			// straight down at 12, pulled back inside the screen width.
			if (y < MainView.backGroundHeadHeight + Mode.fontHeight + 10) {
				speedy = 4;
			} else {
				if (run_count == 1 && speedx != 0)
					speedx = speedx / Math.abs(speedx) * 10;
				if (run_count < 50)
					speedy = 0;
				else if (run_count == 50) {
					speedx = 0;
					speedy = 12;
					if (x <= 0)
						x = 0;
					if (x > MainView.width - wid) {
						x = MainView.width - wid;
					}
				}
			}
			break;
		case Terminal_2000:
			// Fuse starts at frame 50. At bomb 11 it splits into eight enemies in a ring and dies
			// without die(), so it gives no score or item.
			if (bomb == -1) {
				if (run_count >= 50) {
					bomb = 0;
				}
			} else {
				bomb++;
				if (bomb > 10) {
					par.enemys.addElement(new Enemy(par, Terminal_800, x, y - 10, 0, -6));
					par.enemys.addElement(new Enemy(par, Terminal_800, x + 10, y - 10, 6, -6));

					par.enemys.addElement(new Enemy(par, Terminal_1000, x + 10, y, 10, 0));

					par.enemys.addElement(new Enemy(par, Terminal_600, x + 10, y + 10, 6, 6));
					par.enemys.addElement(new Enemy(par, Terminal_600, x, y + 10, 0, 6));
					par.enemys.addElement(new Enemy(par, Terminal_600, x - 10, y + 10, -6, 6));

					par.enemys.addElement(new Enemy(par, Terminal_1000, x - 10, y, -10, 0));

					par.enemys.addElement(new Enemy(par, Terminal_800, x - 10, y - 10, -6, -6));
					die = true;
					run_count = 0;
				}
			}
			break;
		case Terminal_S:
			// Drifts right from frame 100 and stops descending once below the band. It fires in
			// odd 30-frame windows every 10th frame. run_count/60%5 picks one of five lanes dis
			// apart; e.g. run_count 90 gives 90/30=3, odd, and lane 1.
			if (run_count == 100) {
				speedx = 1;
			}
			if (y < MainView.backGroundHeadHeight + Mode.fontHeight + 10) {
				speedy = 2;
			} else {
				speedy = 0;
				if (run_count / 30 % 2 == 1 && run_count % 30 % 10 == 0) {
					int dis = (MainView.width - 60) / 4;
					par.enemys.addElement(new Enemy(par, Terminal_600, run_count / 60 % 5 * dis + 20, y + hei, 0, 6));
				}
			}
			break;
		case Terminal_Si:
			if (run_count == 100) {
				speedx = 6;
			}
			if (y < MainView.backGroundHeadHeight + Mode.fontHeight + 10) {
				speedy = 2;
			} else {
				speedy = 0;
				// In odd windows it drops a Terminal_600 from its centre every 6th frame.
				if (run_count / 30 % 2 == 1 && run_count % 30 % 6 == 0) {
					par.enemys.addElement(new Enemy(par, Terminal_600, x + wid / 2 - 10, y + hei, 0, 6));
				}
			}
			break;
		case Terminal_X:
			if (run_count == 100) {
				speedx = 6;
			}
			if (y < MainView.backGroundHeadHeight + Mode.fontHeight + 10) {
				speedy = 2;
			} else {
				speedy = 0;
				// In even windows, every 5th frame, speedx 5-(run_count%30/5)*2 runs 5, 3, 1, -1,
				// -3, -5, spreading the shots in a fan.
				if (run_count / 30 % 2 == 0 && run_count % 30 % 5 == 0) {
					par.enemys.addElement(new Enemy(par, Terminal_800, x + wid / 2 - 10, y + hei,
							5 - run_count % 30 / 5 * 2, 3));
				}
			}
			break;
		case Terminal_Z:
			if (run_count == 100) {
				speedx = 2;
			}
			if (y < MainView.backGroundHeadHeight + Mode.fontHeight + 10) {
				speedy = 2;
			} else {
				speedy = 0;
				// Same fan formula every 3rd frame, so shots 3 frames apart can share a direction
				// (frames 0 and 3 both give 5).
				if (run_count / 30 % 2 == 0 && run_count % 30 % 3 == 0) {
					par.enemys.addElement(new Enemy(par, Terminal_800, x + wid / 2 - 10, y + hei,
							5 - run_count % 30 / 5 * 2, 3));
				}
			}
			break;
		case Terminal_ZZ:
			if (y < MainView.backGroundHeadHeight + Mode.fontHeight + 10) {
				speedy = 1;
			} else {
				speedy = 0;
				// In odd 100-frame windows it fires Terminal_600 upward at -8 every 4th frame and
				// climbs at 2. In even windows it sinks at 2 until its bottom is 50 pixels above
				// par.gunTop.
				if (run_count / 100 % 2 == 1) {
					if (run_count % 30 % 4 == 0) {
						par.enemys.addElement(new Enemy(par, Terminal_600, x + wid / 2 - 10, y + hei,
								7 - run_count % 30 / 4 * 2, -8));

					}
					if (y > MainView.backGroundHeadHeight) {
						speedy = -2;
					}
				}else if(y+hei<par.gunTop-50){
					speedy = 2;
				}

			}
			break;
		case Terminal_DD:
			// From frame 100 it moves diagonally; move bounces it off every edge.
			if (run_count == 100) {
				speedx = 8;
				speedy = 8;
			}
			break;
		case Terminal_0:
			if (run_count == 100) {
				speedx = 6;
			}
			if (y < MainView.backGroundHeadHeight + Mode.fontHeight + 10) {
				speedy = 2;
			} else {
				speedy = 0;
				// Drops still Terminal_1000s, which begin their own descent in their own ai.
				if (run_count / 80 % 2 == 1 && run_count % 80 % 6 == 0) {
					par.enemys.addElement(new Enemy(par, Terminal_1000, x + wid / 2 - 10, y + hei, 0, 0));
				}
			}
			break;
		case Terminal_SKY:
			if (run_count == 100) {
				speedx = 2;
			}
			if (y < MainView.backGroundHeadHeight + Mode.fontHeight + 10) {
				speedy = 2;
			} else {
				speedy = 0;
				// Drops still Terminal_2000s, which burst after their 50-frame fuse.
				if (run_count / 60 % 2 == 1 && run_count % 60 % 6 == 0) {
					par.enemys.addElement(new Enemy(par, Terminal_2000, x + wid / 2 - 10, y + hei, 0, 0));
				}
			}
			break;
		case Terminal_DRAGON:
			// In odd 100-frame windows it stands still. Every 10th frame it fires a Terminal_2000
			// fan with speedx 5-(run_count%100/10)*2, from 5 at frame 100 to -13 at 190, and a row
			// of five Terminal_600 spaced 30 apart. In even windows it moves and sprays faster.
			if (y < MainView.backGroundHeadHeight + Mode.fontHeight + 10) {
				speedy = 2;
			} else {
				speedy = 0;
				if (run_count / 100 % 2 == 1) {
					if (run_count % 100 % 10 == 0)
						par.enemys.addElement(new Enemy(par, Terminal_2000, x + wid / 2 - 10, y + hei,
								5 - run_count % 100 / 10 * 2, 4));
					if (run_count % 50 % 10 == 0) {
						int centerX = x + wid / 2;
						par.enemys.addElement(new Enemy(par, Terminal_600, centerX - 70, y + hei, 0, 2));
						par.enemys.addElement(new Enemy(par, Terminal_600, centerX - 40, y + hei, 0, 2));
						par.enemys.addElement(new Enemy(par, Terminal_600, centerX - 10, y + hei, 0, 2));
						par.enemys.addElement(new Enemy(par, Terminal_600, centerX + 20, y + hei, 0, 2));
						par.enemys.addElement(new Enemy(par, Terminal_600, centerX + 50, y + hei, 0, 2));
					}

					speedx = 0;
				} else {
					if (run_count % 100 == 0) {
						speedx = 4;
					}
					if (run_count % 30 % 4 == 0) {
						par.enemys.addElement(new Enemy(par, Terminal_2000, x + wid / 2 - 10, y + hei,
								7 - run_count % 30 / 4 * 2, 8));

					}
					if (run_count % 25 % 4 == 0) {
						par.enemys.addElement(new Enemy(par, Terminal_1000, x + wid / 2 - 10, y + hei, 0, 0));
					}
				}
			}
			break;
		case Terminal_GOD:
			// Like DRAGON, but rows alternate Terminal_800 (run_count%10 of 0) and Terminal_600
			// (5), and even-window shots come every 3rd frame.
			if (y < MainView.backGroundHeadHeight + Mode.fontHeight + 10) {
				speedy = 2;
			} else {
				speedy = 0;

				if (run_count / 100 % 2 == 1) {
					if (run_count % 100 % 10 == 0)
						par.enemys.addElement(new Enemy(par, Terminal_2000, x + wid / 2 - 10, y + hei,
								5 - run_count % 100 / 10 * 2, 4));
					if (run_count % 50 % 10 == 0) {
						int centerX = x + wid / 2;
						par.enemys.addElement(new Enemy(par, Terminal_800, centerX - 70, y + hei, 0, 2));
						par.enemys.addElement(new Enemy(par, Terminal_800, centerX - 40, y + hei, 0, 2));
						par.enemys.addElement(new Enemy(par, Terminal_800, centerX - 10, y + hei, 0, 2));
						par.enemys.addElement(new Enemy(par, Terminal_800, centerX + 20, y + hei, 0, 2));
						par.enemys.addElement(new Enemy(par, Terminal_800, centerX + 50, y + hei, 0, 2));
					}
					if (run_count % 50 % 10 == 5) {
						int centerX = x + wid / 2;
						par.enemys.addElement(new Enemy(par, Terminal_600, centerX - 70, y + hei, 0, 2));
						par.enemys.addElement(new Enemy(par, Terminal_600, centerX - 40, y + hei, 0, 2));
						par.enemys.addElement(new Enemy(par, Terminal_600, centerX - 10, y + hei, 0, 2));
						par.enemys.addElement(new Enemy(par, Terminal_600, centerX + 20, y + hei, 0, 2));
						par.enemys.addElement(new Enemy(par, Terminal_600, centerX + 50, y + hei, 0, 2));
					}

					speedx = 0;
				} else {
					if (run_count % 100 == 0) {
						speedx = 4;
					}

					if (run_count % 30 % 3 == 0) {
						par.enemys.addElement(new Enemy(par, Terminal_2000, x + wid / 2 - 10, y + hei,
								7 - run_count % 30 / 4 * 2, 8));

					}
					if (run_count % 25 % 3 == 0) {
						par.enemys.addElement(new Enemy(par, Terminal_1000, x + wid / 2 - 10, y + hei, 0, 0));
					}
				}
			}
			break;
		}

	}

	public void move() {
		if (die)
			return;
		backx = x;
		backy = y;
		x += speedx;
		y += speedy;
		// Each bounce flips speed only when moving toward that edge, so an enemy already heading
		// away is not flipped back.
		if (x <= 0 && speedx < 0)
			speedx *= -1;
		if (y <= 0 && speedy < 0)
			speedy *= -1;
		if (x + wid >= MainView.width && speedx > 0)
			speedx *= -1;
		// par.shell is a y line, -1 when absent. It triggers when the bottom edge moves from above
		// or on it to on or below it in one step. Each downward enemy it stops uses one
		// shellDefence, and at 0 the shell is removed.
		if (par.shell!=-1 && backy + hei <= par.shell&&y + hei >= par.shell) {
			if (speedy > 0) {
				speedy *= -1;
				par.shellDefence--;
				if (par.shellDefence <= 0) {
					par.shell = -1;
					par.shellTime = -1;
				}
			}
		}
		// Terminal_2000 bounces off the bottom harmlessly and DD bounces but hurts the player. Any
		// other type hurts the player, dies without die() and still adds 5 SP, capped at 100.
		if (y + hei >= MainView.height) {
			if (type == Terminal_2000) {
				speedy *= -1;
			} else if (type == Terminal_DD) {
				speedy *= -1;
				par.hurt();
			} else {
				par.hurt();
				die = true;
				run_count = 0;
				
				par.SP+=5;
				if(par.SP>100)par.SP=100;
			}

		}
	}

	/**
	 * 一般敌人每次被击中耐久减一，耐久为0时死亡；boss按子弹威力掉血，掉到0才死亡。返回子弹剩余威力。
	 */
	public int beKnock(int bulletPower) {
		// A dead enemy absorbs nothing, so the bullet keeps its full power.
		if (die)
			return bulletPower;
		switch (this.type) {
		case Terminal_600:
		case Terminal_800:
		case Terminal_1000:
			// Each hit costs 1 durability and 1 bullet power; e.g. power 3 on durability 2 leaves
			// 1 and returns 2.
			knockTime--;
			if (knockTime == 0) {
				die(type);
				
				par.SP+=10;
				if(par.SP>100)par.SP=100;
			}
			bulletPower--;
			break;
		case Terminal_2000:
			knockTime--;
			if (knockTime == 0) {
				die(type);
				
				par.SP+=10;
				if(par.SP>100)par.SP=100;
			} else {
				// A surviving Terminal_2000 bounces vertically.
				speedy *= -1;
			}
			bulletPower--;
			break;
		case Terminal_DD:
			// A boss takes the whole bullet power at once, clamped at 0, and absorbs the bullet.
			knockTime -= bulletPower;
			if (knockTime <= 0) {
				knockTime = 0;
				die(type);
			} else
				speedy *= -1;
			par.BossHP = knockTime;
			bulletPower = 0;
			break;
		default:
			knockTime -= bulletPower;
			if (knockTime <= 0) {
				knockTime = 0;
				die(type);
			}
			par.BossHP = knockTime;
			bulletPower = 0;
			break;
		}

		return bulletPower;

	}

	/**
	 * Ordinary kinds die outright with score and item. Bosses lose 50, so a Terminal_S with 100
	 * needs two bombs.
	 */
	public void beBomb() {
		if (die)
			return;
		switch (this.type) {
		case Terminal_600:
		case Terminal_800:
		case Terminal_1000:
		case Terminal_2000:
			die(type);
			break;
		default:
			knockTime -= 50;
			if (knockTime <= 0) {
				knockTime = 0;
				die(type);
			}
			par.BossHP = knockTime;
			break;
		}
	}

	public void paint(Graphics g) {
		if (die) {
			// ai keeps counting after death, so images 25 to 27 play once and then nothing is
			// drawn.
			if (run_count <= 2) {
				g.drawImage(par.images[25+run_count].bitmap, x + wid / 2, y + hei / 2, 48);
			}
			return;
		}

		switch (type) {
		case Terminal_600:
			// The last argument follows the sign of speedx; zero counts with negative.
			g.drawImage(par.images[0+run_count/4%4], x + wid / 2, y + hei / 2, speedx > 0?0:16777216);

			break;
		case Terminal_800:
			// Images 6 to 7 while moving sideways, 4 to 5 otherwise.
			g.drawImage(par.images[4+(speedx!=0?2:0)+run_count/4%2], x + wid / 2, y + hei / 2, speedx>0?0:16777216);
			break;
		case Terminal_1000:
			// Cycles images 9 to 11 each frame while hovering, then shows 8 during the dive. It is
			// drawn from x, y rather than from its centre.
			if (run_count < 50) {
				g.drawImage(par.images[9+run_count%3].bitmap, x, y, 5);
			}else {
				g.drawImage(par.images[8].bitmap, x , y, 5);
			}
			break;
		case Terminal_2000:
			// Explosion bursts at scattered offsets over bomb 0 to 9; the last phase restarts at
			// image 25 from bomb 7.
			if (bomb != -1) {
				if (bomb < 3)
					g.drawImage(par.images[25+bomb%3].bitmap, x - 2, y - 2, 5);
				if (bomb >= 3 && bomb < 6) {
					g.drawImage(par.images[25+bomb%3].bitmap, x + 5, y + hei / 2, 5);
					g.drawImage(par.images[25+bomb%3].bitmap, x + wid + 5, y + hei + 5, 5);
				}
				if (bomb >= 6 && bomb < 9)
					g.drawImage(par.images[25+bomb%3].bitmap, x + wid + 5, y, 5);
				if (bomb >= 7 && bomb < 10)
					g.drawImage(par.images[25+(bomb-7)].bitmap, x + wid / 2, y + hei / 2, 5);
			} else {
				g.drawImage(par.images[12+run_count/4%3], x + wid / 2, y + hei / 2,speedx>0?0:16777216 );

			}
			break;

		case Terminal_S:
			g.drawImage(par.images[15], x + wid / 2, y + hei / 2, speedx>0?0:16777216);
			break;
		case Terminal_Si:
			g.drawImage(par.images[16], x + wid / 2, y + hei / 2, speedx>0?0:16777216);
			break;
		case Terminal_X:
			g.drawImage(par.images[17], x + wid / 2, y + hei / 2, speedx>0?0:16777216);
			break;
		case Terminal_Z:
			g.drawImage(par.images[18], x + wid / 2, y + hei / 2, speedx>0?0:16777216);
			break;
		case Terminal_ZZ:
			g.drawImage(par.images[19], x + wid / 2, y + hei / 2, speedx>0?0:16777216);
			break;
		case Terminal_DD:
			g.drawImage(par.images[20], x + wid / 2, y + hei / 2, speedx>0?0:16777216);
			break;

		case Terminal_0:
			g.drawImage(par.images[21], x + wid / 2, y + hei / 2, speedx>0?0:16777216);
			break;
		case Terminal_SKY:
			g.drawImage(par.images[22], x + wid / 2, y + hei / 2, speedx>0?0:16777216);
			break;
		case Terminal_DRAGON:
			g.drawImage(par.images[23], x + wid / 2, y + hei / 2, speedx>0?0:16777216);
			break;

		case Terminal_GOD:
			g.drawImage(par.images[24], x + wid / 2, y + hei / 2, speedx>0?0:16777216);
			break;
		}
		// Red bar at full width, green part scaled by BossHP/BossMaxHP; e.g. wid 64 at 150 of 300
		// gives (60*150)/300=30.
		if(type>=100){
			g.setColor(0xffff0000);
			g.fillRect(x+2, y-2, wid-4, 2);
			g.setColor(0xcc00ff00);
			g.fillRect(x+2, y-2, (wid-4)*par.BossHP/par.BossMaxHP, 2);
		}
		if(itemIndex!=-1){
			// A carried item is drawn below the enemy's bottom centre.
			par.paintItem(g, itemIndex, x+wid/2, y+hei);
		}
	}

	public void die(int type) {
		// The item goes to par with the death position, and itemIndex is cleared so it cannot be
		// granted twice. run_count restarts for the explosion.
		die = true;
		if(itemIndex!=-1){
			par.getItem(itemIndex);
			par.getItemX=x;
			par.getItemY=y;
			par.getItemIndex=itemIndex;
			itemIndex=-1;
		}
		par.getScore(type);
		run_count = 0;

		if (type >= 100)
			par.roundWin();

	}
}
