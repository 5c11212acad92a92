/*
 * Keeps a queue of MMediaPlayer clips in musicV and plays them one at a time from its head.
 * createPlayer appends a player for one of the resources in playerSrcId, or reuses the queued one
 * for the same resource, and returns null when Core.sound is off. handleWordSoundVector, run
 * repeatedly, initialises and starts the head clip, follows its position and drops it once it has
 * stalled and playOver is set; enforceStopAudio drops it at once. wordSoundIsPlaying tracks
 * whether the head clip is in progress.
 */
package com.dortatra;

import android.content.Context;
import android.media.AudioManager;

import com.dortatra.common.Core;
import com.dortatra.sexyman2in1lite.R;

import java.util.Vector;

public  class MMediaManager {
	public static final int PLAYER_TITLE = 0;
	public static final int PLAYER_PLAY = 1;
	public static final int PLAYER_SCRAPE_PLAY = 2;
	public static final int PLAYER_SCRAPE_PLAY_FAST = 3;
	public static final int PLAYER_SLIDE_PLAY = 4;
	public static final int PLAYER_STARE_PLAY = 5;
	public static final int PLAYER_CLEAR = 6;
	public static final int PLAYER_CLEAR_FAST = 7;
	public static final int PLAYER_GAMEOVER = 8;

	/**
	 * Indexed by the PLAYER_* constants, so flag must lie in 0..8.
	 */
	private static final int[] playerSrcId = {

	R.raw.music_title, R.raw.music_play, R.raw.music_game_scrape_play, R.raw.music_game_scrape_play_fast, R.raw.music_game_slide_play, R.raw.music_game_stare_play, R.raw.music_game_clear, R.raw.music_game_clear_fast, R.raw.music_game_over, };

	MyContext context;
	Vector<MMediaPlayer> musicV;
	public MMediaPlayer createPlayer(int flag,int playType) {
		if(Core.sound){
			// Matching on resource id keeps the same track from being queued twice.
			for(int i=0;i<this.musicV.size();i++){
				MMediaPlayer tmp = musicV.elementAt(i);
				if(tmp.resid == playerSrcId[flag]){
					try {
						tmp.playType= playType;
						tmp.mplayer.prepare();
					} catch (Exception e) {
						// a queued player has no inner player yet, and a started one is prepared
						e.printStackTrace();
					}
					return tmp;
				}
			}
			// New players are only queued here; initPlayer runs when they reach the head.
			MMediaPlayer mplayer = new MMediaPlayer(context.mCxt, playerSrcId[flag],true);
			mplayer.playType = playType;
			musicV.addElement(mplayer);
			return mplayer;
		}else{
			return null;
		}
	}

	  MMediaManager(MyContext myContext){
		context = myContext;
		musicV = new Vector<MMediaPlayer>();
		AudioManager mAudio = (AudioManager)myContext.mCxt.getSystemService(Context.AUDIO_SERVICE);
		int vol = mAudio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Sets music volume to 80% of the maximum, truncated, so a maximum of 15 gives 12.
		mAudio.setStreamVolume(AudioManager.STREAM_MUSIC, (int)(vol*0.8), 0);
	}
	
	//word sound
	boolean wordSoundIsPlaying = false;
	long lastAudioPosition = 0;
	//定时handle器
	public  void handleWordSoundVector() {		
		if(musicV.size() >0 && !wordSoundIsPlaying){
			// Only the head of the queue plays at any time.
			MMediaPlayer mplayer = musicV.elementAt(0);
			mplayer.initPlayer();
			mplayer.getListener().startPlay();
			lastAudioPosition = 0;
			wordSoundIsPlaying = true;
		}
		
		try{
			if(wordSoundIsPlaying){
				MMediaPlayer audio = musicV.elementAt(0);	
				// A rising position means audio is still playing; removal is only checked once it
				// stalls or the player could not be made.
				if(audio.mplayer != null && lastAudioPosition<audio.mplayer.getCurrentPosition()){
					lastAudioPosition = audio.mplayer.getCurrentPosition();
				}else{
					if(audio.playOver){
						//播放结束
						if(!musicV.elementAt(0).manuallyClear)
							musicV.elementAt(0).release();
						// Removing the head lets the next queued clip start on a later call.
						musicV.removeElementAt(0);
						wordSoundIsPlaying = false;
					}				
				}
			}
			
		}catch(Exception e){
			
		}
		
	}

	public  void enforceStopAudio() {
		try{
			if(wordSoundIsPlaying){
				MMediaPlayer playerInfo = musicV.elementAt(0);
				if(!playerInfo.manuallyClear)
					playerInfo.release();
				musicV.removeElementAt(0);
				wordSoundIsPlaying = false;
			}
		}catch(Exception e){
			PlatformInfo.log("enforceStopAudio=>"+e.toString());
		}
	}



}
