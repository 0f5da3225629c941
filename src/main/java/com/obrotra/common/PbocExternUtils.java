package com.obrotra.common;

import android.content.Context;
import android.util.Log;

import com.obrotra.utils.PbocExternjni;

import java.io.UnsupportedEncodingException;

public class PbocExternUtils {
	
	private Context mContext;
	private PbocExternjni mPbocExternjni;

	public PbocExternUtils(Context context) {
		
		mContext = context;
		mPbocExternjni = new PbocExternjni();
	}
	
	
	/**
	 * Description：检测密钥文件是否存在
	 * @param rootDirectory  根目录
	 * @param fileName  文件名
		<br>
	 */
	
	public  int detectKeyFileExist(String rootDirectory, String fileName){
		
		// The native result code is returned unchanged.
		return mPbocExternjni.DetectKeyFileExist(rootDirectory.getBytes(), rootDirectory.getBytes().length, fileName.getBytes(), fileName.getBytes().length);
		
	}
	
	
	/**
	 * Description：检测USB中文件所在的路径
	 * @param rootDirectory  根目录
	 * @param fileName  文件名
	 * @return 文件路径，失败时为空字符串
	 * <br>
	 */
	public String  detectUsbFileDir(String rootDirectory, String fileName){
	
		String	filePath ="";
		int  ret = 0;
		// The path is read into a fixed 512-byte buffer.
		byte[] out = new byte[512];
		 ret = mPbocExternjni.DetectUsbFileDir(rootDirectory.getBytes(), rootDirectory.getBytes().length, fileName.getBytes(), fileName.getBytes().length, out);
		
		// 返回值大于0时为路径的长度
		if (ret > 0) {
			
			try {
				
				// Decodes the first ret bytes. A ret above 512 would make new String throw.
				filePath = new String(out, 0, ret, "UTF-8");
				Log.d("lss", " filePath = "+filePath);
				return filePath;
			} catch (UnsupportedEncodingException e) {
				
				// filePath is still "" here, so an empty string is returned.
				e.printStackTrace();
			}
		}else{
		
			filePath = "";
		}
		return filePath;
	}

	
}
