/*
 * A draggable tile cut from a card image. It paints one cell of the card, follows the pointer
 * while held, snaps into a hole of MiniGameStare's card when dropped near one, and drifts inside
 * the box on the right. MiniGameStare owns the list, calls move every frame and paint to draw it,
 * and calls pointEvent for input. List order is paint order, so gotoTopStack moves a piece to the
 * end to draw it on top.
 */
package com.dortatra.minigame;

import com.dortatra.Graphics;
import com.dortatra.MainView;
import com.dortatra.PlatformInfo;
import com.dortatra.common.ForegroundControl;
import com.dortatra.common.Mode;
import com.dortatra.sexyman2in1lite.Pai;

class Piece {
	int x, y;
	int wid, hei;
	int _id;
	/**
	 * Card cell shown: column sub_id % 2, row sub_id / 2, each wid by hei.
	 */
	int sub_id;
	int speedx = 0, speedy = 0;
	/**
	 * Movement mode, taken from MiniGameStare.isStop.
	 */
	boolean stop = true;
	
	/**
	 * hold: being dragged, which the READY demo also sets. onAnswer: locked in a correct hole and
	 * ignoring input.
	 */
	boolean hold = false;
	boolean onAnswer = false;
	MiniGameStare par;
	Piece(MiniGameStare par){this.par = par;}
	Piece(MiniGameStare par,int x,int y,int wid,int hei,int _id,int sub_id, boolean isStop){
		this.par = par;
		this.x = x;this.y = y;
		this.wid = wid;this.hei = hei;
		this._id = _id;
		this.sub_id = sub_id;
		stop = isStop;
	}
	public void paint(Graphics g){
		try {
			g.setColor(0xffffffff);
			// A held piece gets a two-color frame behind it.
			if (hold){
				g.setColor(0xff000000);
				g.fillRect(x - 3, y - 3, wid + 6, hei + 6);
				g.setColor(0xffff0000);
				g.fillRect(x - 2, y - 2, wid + 4, hei + 4);
			}
			g.setClip(x, y, wid, hei);
			g.drawImage(MainView.pai[_id].mImage.bitmap, x - (sub_id % 2) * wid, y - (sub_id / 2) * hei, 5);
			g.setClip(0, 0, MainView.width, MainView.height);
		} catch (Exception e) {
			PlatformInfo.log("Piece paint " + _id + ": " + e.toString());
		}
	}
	
	public void pointEvent(){
		if(!onAnswer){
			if (MainView.pointX != -1 && ForegroundControl.isInRect(MainView.pointX, MainView.pointY, x, y, wid, hei)){
				gotoTopStack();
			}
			// Grabbing uses a 10-pixel margin. Clearing the drag origin stops later pieces in the
			// same pass from grabbing too.
			if (MainView.pointDragOldX != -1 && !hold && ForegroundControl.isInRect(MainView.pointDragOldX, MainView.pointDragOldY, x - 10, y - 10, wid + 20, hei + 20)){
				gotoTopStack();
				hold = true;
				MainView.pointDragOldX = MainView.pointDragOldY = -1;
			}
			if (MainView.pointDragX != -1 && hold){
				// The piece sits up and left of the pointer, then is clamped below the header and
				// above the softkeys.
				x = MainView.pointDragX  - wid - 20;
				y = MainView.pointDragY - hei-20;

				if (x <= 0) x = 0;
				if (x + wid > MainView.width) x = MainView.width - wid;
				if (y <= MainView.backGroundHeadHeight + Mode.fontHeight + 12) y = MainView.backGroundHeadHeight + Mode.fontHeight + 12;
				if (y >= MainView.height - MainView.softkeyHeight - hei - 10) y = MainView.height - MainView.softkeyHeight - hei - 10;
			}else if (MainView.pointDragX != -1){}
			
			if (MainView.pointReleaseX != -1 && hold){
				PlatformInfo.log("MainView.pointReleaseX: " + MainView.pointReleaseX);
				hold = false;
				// Only drops left of the box are tested. A center within 20 of a hole center snaps
				// into that hole.
				if (x < Pai.paiBackWidth + 10){
					boolean inTheHole = false;
					for (int a = 0, xo, yo; a < par.choise.length; a++){
						xo = 15 + par.choise[a] % 2 * wid + wid / 2;
						yo = MainView.height / 2 - Pai.paiBackHeight / 2 + par.choise[a] / 2 * hei + hei / 2;
						if (par.fastDistance(xo - (x + wid / 2), yo - (y + hei / 2)) <= 20){
							x = xo - wid / 2; y = yo - hei / 2;
							// Correct only for the mark card's tile that markPaiSplit shows in
							// that hole. A wrong piece still snaps in, but stays movable and
							// vibrates.
							if (par.markPai._id == _id && par.markPaiSplit[par.choise[a]] - 1 == sub_id){
								par.correctAnswer++;
								onAnswer = true;
								// The last correct hole sets run_count 10, which starts runPlay's
								// clear sequence.
								if (par.correctAnswer >= par.choise.length){
									par.run_count = 10;
									par.playMusic(MiniGame.MUSIC_CLEAR);
								}
							}else{
								PlatformInfo.doVibration(50L);
							}
							inTheHole = true;
							break;
						}
					}
					if (!inTheHole){
						// A drop that misses every hole is pushed back right, into the box.
						x = (Pai.paiBackWidth + 10) / 2 + MainView.width / 2;
					}
				}
				MainView.pointReleaseX = MainView.pointReleaseY = -1;
				MainView.pointDragOldX = MainView.pointDragOldY = -1;
			}
		}
	}

	public void move(){
		// Moves only when free and inside the box, and either in moving mode or, in stop mode,
		// while speedx is non-zero. Each wall clamps the piece, reverses its speed and calls
		// hitReduce.
		if (!hold && x >= Pai.paiBackWidth + 10 && ((stop && speedx != 0) || !stop)){
			x += speedx; y += speedy;
			if (x <= Pai.paiBackWidth + 15 && speedx < 0){x = Pai.paiBackWidth + 15; speedx *= -1; hitReduce();}
			if (y <= MainView.backGroundHeadHeight + Mode.fontHeight + 12 && speedy < 0){y = MainView.backGroundHeadHeight + Mode.fontHeight + 12; speedy *= -1; hitReduce();}
			if (x + wid >= MainView.width && speedx > 0){x = MainView.width - wid; speedx *= -1; hitReduce();}
			if (y + hei >= MainView.height - MainView.softkeyHeight - 10 && speedy > 0){y = MainView.height - MainView.softkeyHeight - hei - 10; speedy *= -1; hitReduce();}
			
			// Stop mode steps both speeds one unit toward zero each frame. Moving mode grows
			// magnitudes below 3, e.g. 0 to -1 to -2 to -3.
			if (stop){
				speedx += speedx > 0 ? -1 : 1;
				speedy += speedy > 0 ? -1 : 1;
			}else{
				if (Math.abs(speedx) < 3) speedx += speedx > 0 ? 1 : -1;
				if (Math.abs(speedy) < 3) speedy += speedy > 0 ? 1 : -1;
			}
		}
	}
	/**
	 * In moving mode a bounce trims speeds above 3 by one, so they settle at 3.
	 */
	public void hitReduce(){
		if (!stop){
			if (Math.abs(speedx) > 3) speedx += speedx > 0 ? -1 : 1;
			if (Math.abs(speedy) > 3) speedy += speedy > 0 ? -1 : 1;
		}
	}
	public void gotoTopStack(){
		if (par.pieces.lastElement() != this){
			par.pieces.removeElement(this);
			par.pieces.addElement(this);
		}
	}
}
