/*
 * Preloads two raw sound samples into a SoundPool under keys 1 and 2 and plays one on request by
 * key.
 */
package com.obrotra.common.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundUtils {
	
	public SoundUtils(Context context) {
		this.mContext = context;
		// 创建一个最大播放数2的SoundPool.
		soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		soundMap = new HashMap<Integer, Integer>();
		// Loading is asynchronous, so a play right after construction can fail before loading
		// finishes.
		soundMap.put(1, soundPool.load(mContext, MResource.getIdByName(mContext,"raw","di"), 1));
		soundMap.put(2, soundPool.load(mContext, MResource.getIdByName(mContext,"raw","shao"), 1));
	}

	/** 播放声音池 **/
	private SoundPool soundPool;
	/** 资源ID对应表 **/
	private HashMap<Integer, Integer> soundMap;
	private Context mContext;

	/**播放声音**/
	public void playSound(int soundID) {
		// Keys other than 1 or 2 give null, which throws on unboxing; play returns 0 when it
		// fails.
		int streamID = soundPool.play(soundMap.get(soundID), 1, 1, 1, 0, 1);
		if(streamID==0){
			Logger.d("lss", "播放声音失败");
		}else{
			Logger.d("lss", "播放声音成功");
		}
	}

}
