/*
 * Wraps an Android MediaPlayer for one clip taken from an app resource, a URL or a byte array,
 * chosen by which constructor ran. Nothing is created until initPlayer, which builds and prepares
 * the inner player for that type, sets looping from playType and registers this object for
 * completion and error callbacks. Those callbacks set playOver, which MMediaManager polls to drop
 * finished clips. start, stop and prepare do nothing without an inner player, and release tears it
 * down and clears it, so initPlayer must run again before replay.
 */
package com.dortatra;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.File;
import java.io.FileOutputStream;

public class MMediaPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener, MediaListener {
	/**
	 * ONCE and PLAYING share 0, and INITED and REPEAT share 1, but playType and status hold them
	 * in separate fields.
	 */
	public static final int INITED = 1;
	public static final int ONCE = 0; // 播放一次
	public static final int PLAYING = 0;
	public static final int REPEAT = 1; // 重复
	public static final int RELEASED = 3;
	public static final int STOPED = 2;
	public static final int TYPE_PAK = 0;
	public static final int TYPE_FILE = 1;
	public static final int TYPE_STREAM = 2;
	public static final int TYPE_BYTE = 3;
	Context context;
	MediaPlayer mplayer;
	String mTempPath;
	int playType = 0;
	boolean playOver = false;
	int resid;
	/**
	 * One of INITED, PLAYING, STOPED or RELEASED.
	 */
	int status = RELEASED; // 播放状态
	int type = -1; // 媒体类型: 0 pak, 1 file, 2 stream, 3 byte
	byte[] data;
	String url;
	boolean manuallyClear = false;

	MMediaPlayer(Context context, int resid, boolean loop) {
		this.context = context;
		this.resid = resid;
		type = MMediaPlayer.TYPE_PAK;
		manuallyClear = false;
	}

	MMediaPlayer(Context context, int resid) {
		this.context = context;
		this.resid = resid;
		type = MMediaPlayer.TYPE_PAK;
	}

	MMediaPlayer(Context context, String url) {
		type = MMediaPlayer.TYPE_STREAM;
		this.url = url;
		this.context = context;
	}

	MMediaPlayer(Context context, byte[] data) {
		this.context = context;
		type = MMediaPlayer.TYPE_BYTE;
		this.data = data;
	}

	MMediaPlayer() {
		status = MMediaPlayer.RELEASED;
	}

	public void initPlayer() {
		switch (type) {
		case MMediaPlayer.TYPE_PAK:{
			try {
				// MediaPlayer.create returns an already prepared player or null, and a null fails
				// at the next call and lands in the catch.
				mplayer = MediaPlayer.create(context, resid);
				mplayer.setOnCompletionListener(this);
				mplayer.setOnErrorListener(this);
				// Any playType other than ONCE loops, and MediaPlayer does not call onCompletion
				// for a looping clip.
				this.repeat(playType!=ONCE);
				status = MMediaPlayer.INITED;
			} catch (Exception e) {
				PlatformInfo.log("Sure", "init player: " + e.toString());
				// a clip that cannot play is over, so the manager drops it
				playOver = true;
			}
			break;
		}
		case MMediaPlayer.TYPE_STREAM:
			try {
				mplayer = new MediaPlayer();
				PlatformInfo.log("Sure", "MMediaPlayer=>url: " + url);
				mplayer.setDataSource(url);
				mplayer.setOnCompletionListener(this);
				mplayer.setOnErrorListener(this);
				mplayer.setOnBufferingUpdateListener(this);
				this.repeat(playType!=ONCE);
				// Prepared synchronously, so this call waits until the stream can play.
				mplayer.prepare();
				PlatformInfo.log("Sure", "MMediaPlayer=>player stream create");
			} catch (Exception ex) {

			}
			break;
		case MMediaPlayer.TYPE_BYTE:
			try {

				// The player is given a file path, so the bytes are first written to a temporary
				// file, which release later deletes using mTempPath.
				File temp = File.createTempFile("wordAudio", ".amr");
				mTempPath = temp.getAbsolutePath();
				PlatformInfo.log("Sure", "MMediaPlayer=>mTempPath: " + mTempPath);
				FileOutputStream fs = new FileOutputStream(temp);
				fs.write(data);
				fs.flush();
				fs.close();
				mplayer = new MediaPlayer();
				mplayer.setDataSource(mTempPath);
				mplayer.setOnCompletionListener(this);
				mplayer.setOnErrorListener(this);
				mplayer.setOnBufferingUpdateListener(this);
				this.repeat(playType!=ONCE);
				mplayer.prepare();
				PlatformInfo.log("Sure", "MMediaPlayer=>player create");
				status = MMediaPlayer.INITED;
			} catch (Exception ex) {
				PlatformInfo.log("Sure", "MMediaPlayer=>excep: " + ex.toString());
			}
			break;
		}

	}

	public void start() {
		if (mplayer != null)
		try {
			mplayer.start();
			status = MMediaPlayer.PLAYING;
		} catch (Exception e) {
			PlatformInfo.log("Sure", "start player: " + e.toString());
		}
	}

	public void stop() {
		if (mplayer != null)
		try {
			mplayer.stop();
			status = MMediaPlayer.STOPED;
		} catch (Exception e) {
			PlatformInfo.log("Sure", "stop player: " + e.toString());
		}

	}

	public void prepare() {
		if (mplayer != null)
			try {
				mplayer.prepare();
				status = MMediaPlayer.INITED;
			} catch (Exception e) {
				PlatformInfo.log("Sure", "prepare: " + e.toString());
			}
	}

	public void release() {
		// Each teardown step has its own try, so one failure does not skip the rest.
		if (mplayer != null) {
			try {
				mplayer.stop();
			} catch (Exception e) {
			}
			try {
				mplayer.release();
			} catch (Exception e) {
			}
			try {
				if (type == MMediaPlayer.TYPE_BYTE) {
					File temp = new File(mTempPath);
					temp.delete();
				}
			}catch(Exception e){}
			// Clearing mplayer turns start, stop, prepare and repeat into no-ops until initPlayer
			// runs again.
			mplayer = null;
			status = MMediaPlayer.RELEASED;
		}
	}

	public void repeat(boolean value) {
		if (mplayer != null) {
			try {
				mplayer.setLooping(value);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		PlatformInfo.log("Sure", "MMediaPlayer=>onCompletion");
		// Completion or an error sets playOver; MMediaManager relies on it to drop a finished clip.
		playOver = true;
	}

	@Override
	public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
		PlatformInfo.log("Sure", "MMediaPlayer=>onError");
		// Returning true marks the error handled, which keeps MediaPlayer from also calling
		// onCompletion, so the clip is over here.
		playOver = true;
		return true;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
		PlatformInfo.log("Sure", "MMediaPlayer=>onBufferingUpdate: " + percent);
	}

	/**
	 * Hands out this object as its MediaListener, through which MMediaManager starts play.
	 */
	public MediaListener getListener() {
		return this;
	}

	@Override
	public void startPlay() {
		PlatformInfo.log("Music play!!!");
		start();

	}

}
