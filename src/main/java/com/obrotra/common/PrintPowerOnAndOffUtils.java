/*
 * Reads and switches printer power through a per-object ZNGL1860Power; both switching calls also
 * set the static PrintUtils.printStatus to -5.
 */
package com.obrotra.common;

import android.content.Context;
import android.os.SystemClock;

import com.obrotra.common.utils.Logger;
import com.obrotra.utils.ZNGL1860Power;

public class PrintPowerOnAndOffUtils {
	
	private Context mContext;
	private ZNGL1860Power mZNGL1860Power;
	
	public PrintPowerOnAndOffUtils(Context context) {
		
		mContext = context;
		mZNGL1860Power = new ZNGL1860Power();
	}
	
	/**
	 * 检索打印机电源状态
	 * 
	 * @return true 上电  false 未上电
	 */
	public boolean checkPowerStatus() {
		
		int ret = mZNGL1860Power.PrinterGetPower();
		// Only a native result of exactly 1 counts as powered; any other value gives false.
		if (ret == 1 ) {
			return  true;
		}else{
			return false;
		}
	
	}
	
	/**
	 * 打印机上电
	 * @return
	 */
	public int powerOn() {
		
		int ret = mZNGL1860Power.PrinterPowerOn();
		PrintUtils.printStatus =-5;
		Logger.d("lss", "打印机上电结果  ret  = "+ret);
		// Blocks the calling thread for 100 ms after power-on before returning; powerOff has no
		// such wait.
		SystemClock.sleep(100);
		
		return ret;
	}
	
	/**
	 * 打印机下电
	 * @return
	 */
	public int powerOff() {
		 
		 int ret = mZNGL1860Power.PrinterPowerOff();
		 PrintUtils.printStatus =-5;
		 Logger.d("lss", "打印机下电结果  ret  = "+ret);
		 return ret;
	}

}
