/*
 * Flies, aims, draws and retires one shot for its MiniGameSlide owner, reading and updating the
 * owner's bullets, enemys, remainBullet, bullet and bulletPower. ai() handles aiming and the end
 * of life, move() the flight and paint() the drawing. Once die is set, run_count counts explosion
 * frames, one shot is refunded to remainBullet, and the bullet then removes itself from bullets.
 */
package com.dortatra.minigame;

import java.util.Iterator;

import com.dortatra.Graphics;
import com.dortatra.MainView;

class Bullet {

    int type;
    int index;
    int splitIndex;
    int power;
    int x;
    int y;
    int backx;
    int backy;
    int speedx;
    int speedy;
    int cellW;
    int cellH;
    int run_count;
    Enemy aim;
    boolean die;
    MiniGameSlide par;

    public static final int NORMAL = 0;
    public static final int SPLIT = 1;
    public static final int JUMP = 2;
    int wid;
    int hei;

    Bullet(MiniGameSlide thePar) {
        die = false;
        aim = null;
        par = thePar;
        initBody();
    }

    Bullet(MiniGameSlide thePar, int theIndex, int theType, int theSplitIndex, int theX, int theY, int theSpeedX, int theSpeedY) {
        die = false;
        aim = null;
        par = thePar;
        index = theIndex;
        splitIndex = theSplitIndex;
        type = theType;
        x = theX;
        y = theY;
        speedx = theSpeedX;
        speedy = theSpeedY;
        if (type == SPLIT) {
            // The card image is cut into 2 columns by 3 rows, so splitIndex runs 0 to 5 and the
            // bullet is one cell in size.
            cellW = MainView.pai[index].mImage.width / 2;
            cellH = MainView.pai[index].mImage.height / 3;
            wid = cellW;
            hei = cellH;
        } else {
            wid = par.paiW;
            hei = par.paiH;
        }
        initBody();
    }

    public void initBody() {
        if (type == NORMAL) {
            power = par.bulletPower;
        } else {
            power = 1;
        }
    }

    public void ai() {
        run_count++;
        if (die) {
            // Only the first tick after death refunds the shot, capped at the owner's bullet
            // count; removal waits until run_count passes 2 so paint() can show the explosion.
            if (run_count == 1) {
                par.remainBullet++;
                if (par.remainBullet > par.bullet) {
                    par.remainBullet = par.bullet;
                }
            }
            if (run_count > 2) {
                par.bullets.removeElement(this);
            }
        } else if (type == SPLIT) {
            if (aim != null && par.enemys.contains(aim)) {
                if (x > aim.x) {
                    x -= 10;
                }
                if (x < aim.x) {
                    x += 10;
                }
                if (y > aim.y) {
                    y -= 10;
                }
                if (y < aim.y) {
                    y += 10;
                }
            } else if (par.enemys.size() > 0) {
                Enemy e;
                for (Iterator iterator = par.enemys.iterator(); iterator.hasNext();) {
                    e = (Enemy) iterator.next();
                    // Takes the first enemy not yet aimed at, or any with type 100 or more, which
                    // many bullets may share; if none qualifies, aim stays null and move() flies
                    // it straight.
                    if (!(e.aimed && e.type < 100)) {
                        aim = e;
                        e.aimed = true;
                        break;
                    }
                }
            }
        }
    }

    public void move() {
        if (!die) {
            backx = x;
            backy = y;
            // A jump bullet steps, bounces off the left, right and bottom edges and dies at the
            // top, then also takes the general step below. It therefore moves twice per call, the
            // second time in any reversed direction.
            if (type == JUMP) {
                x += speedx;
                y += speedy;
                if (x <= 0 && speedx < 0) {
                    speedx *= -1;
                }
                if (y <= 0) {
                    die = true;
                    run_count = 0;
                }
                if (x + wid >= MainView.width && speedx > 0) {
                    speedx *= -1;
                }
                if (y + hei >= MainView.height && speedy > 0) {
                    speedy *= -1;
                }
            }
            //a split bullet with a live target is steered by ai() instead
            if (type == SPLIT && aim != null && par.enemys.contains(aim)) {
                return;
            }

            x += speedx;
            y += speedy;
            if (x < 0 || x + wid >= MainView.width || y < 0 || y + hei >= MainView.height) {
                die = true;
                run_count = 0;
            }
        }
    }

    public void paint(Graphics g) {
        if (die) {
            g.drawImage(par.images[25 + run_count].bitmap, x + wid / 2, y + hei / 2, 48);
        } else {
            // only a split bullet is one cell of its card; the others are the whole card
            if (type != SPLIT) {
                MainView.pai[index].paint(g, x, y, 0);
            } else {
                g.setClip(x, y, cellW, cellH);
                // Cell splitIndex lands on x, y under the clip: splitIndex 3 is column 1, row 1,
                // so the card is drawn at x - cellW, y - cellH.
                MainView.pai[index].paint(g, x - (splitIndex % 2) * cellW, y - (splitIndex / 2) * cellH, 0);
                g.setClip(0, 0, MainView.width, MainView.height);
            }
        }
    }

    /**
     * remainPower is what the caller leaves after a hit; at 0 or below the bullet dies, starting
     * its refund and explosion.
     */
    public void beKnock(int remainPower) {
        if (!die) {
            power = remainPower;
            if (power <= 0) {
                die = true;
                run_count = 0;
            }
        }
    }
}
