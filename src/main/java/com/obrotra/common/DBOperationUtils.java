/*
 * Stores, searches and deletes trade records through the native SmartCardJni obtained from
 * InitSmartCard. Only insert runs on its own thread; every other method runs synchronously on the
 * caller's thread and returns its result directly. Most calls also post their native return code
 * to commuHandler, which only logs it, except for the old-record delete, whose case writes shared
 * preferences. Cursor searches follow a fixed order: open with newQueryTradeDetail or
 * newQueryTradeDetail2, read rows with queryTradeDetailStep until it returns an empty map, then
 * close with deleteQueryTradeDetail. Native output buffers pass through PosUtils.getLLVValues and
 * are then parsed into string maps.
 */
package com.obrotra.common;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.obrotra.common.init.InitSmartCard;
import com.obrotra.common.utils.Logger;
import com.obrotra.common.utils.PosUtils;
import com.obrotra.common.utils.SharePreUtil;
import com.obrotra.common.utils.Utils;
import com.obrotra.utils.SmartCardJni;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DBOperationUtils {

	private Context mContext;
	/**
	 * Native handle fetched once in the constructor; every database call in this class goes
	 * through it.
	 */
	private SmartCardJni mSmartCardJni;

	/**
	 * These are Message.what codes for commuHandler; VOUCHER_NUMBER_SELECT_RES is also used by
	 * QueryTradeDetailCurrentDandB, and NEW_QUERY_TRADE_RES by both search openers.
	 */
	private final static int INSERT_DATA_RES = 140; // 保存记录结果
	private final static int VOUCHER_NUMBER_AFTER_SIX_SELECT_RES = 141;// 凭帐号后六位查询
	private final static int VOUCHER_NUMBER_SELECT_RES = 142;// 凭帐号查询结果
	private final static int NEW_QUERY_TRADE_RES = 143;// 检索返回值
	private final static int DETAILED_SELECT_RES = 144; // 明细查询
	private final static int SEARCH_END_RES = 145; // 检索结束
	private final static int DELECT_OLD_INFO_RES = 146; // 删除旧信息

	public DBOperationUtils(Context context) {
		mContext = context;
		mSmartCardJni = InitSmartCard.getInstance();
	}
	

	/**
	 * Built with no Looper argument, so it binds to the thread that constructs this object. That
	 * thread must have a Looper. Native results are posted here, and only logged: the cursor is
	 * left to the search's own thread, which may have opened the next search by the time a message
	 * is handled.
	 */
	private Handler commuHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case INSERT_DATA_RES: {
				if (msg.arg1 == 0) {
					Logger.d("lss", " 保存记录成功了");
				} else {
					Logger.d("lss", " 保存记录失败了  "+Integer.toHexString(msg.arg1));
				}
				break;
			}
			// queryTradeDetailFuzzy also posts its 20493 size reply here, so it is logged with the
			// failure text; the caller handles the resize itself.
			case VOUCHER_NUMBER_AFTER_SIX_SELECT_RES :
				if (msg.arg1 == 0) {
					Logger.d("lss", "查询交易成功");
				} else {
					Logger.d("lss", "查询交易失败  = "+Integer.toHexString(msg.arg1));
				}
				break;
			case VOUCHER_NUMBER_SELECT_RES :
				if (msg.arg1 == 0) {
					Logger.d("lss", "查询交易成功");
				} else {
					Logger.d("lss", "查询交易失败  = "+Integer.toHexString(msg.arg1));
				}
				break;
			case NEW_QUERY_TRADE_RES:
				if (msg.arg1 == 0) {
					Logger.d("lss", "检索成功");
				} else if(msg.arg1 == 0x7009){
					Logger.d("lss", "检索失败，没有记录");
				}else{
					Logger.d("lss", "检索失败  error = " + Integer.toHexString(msg.arg1));
				}
				break;
			case DETAILED_SELECT_RES:
				
				// 0x700A (no more rows) is no failure. Failed steps are retried in
				// queryTradeDetailStep, and the caller ends the search on the empty map.
				if (msg.arg1 == 0 || msg.arg1 == 0x700A) {
				
				}else{
					Logger.d("lss", "查询失败");
				}
					
				break;
			case SEARCH_END_RES:
				if (msg.arg1 == 0) {
					Logger.d("lss", "检索结束成功");
				} else {
					Logger.d("lss", "检索结束失败 = " + Integer.toHexString(msg.arg1));
				}
				break;
	
			case DELECT_OLD_INFO_RES:
				// On success the time from Utils.getYearTime is stored under delectTime; a failed
				// delete stores an empty string under the same key instead.
				if (msg.arg1 == 0) {
					
					SharePreUtil.putString(mContext,"delectTime", Utils.getYearTime());
					Logger.d("liss", "删除旧信息成功");
				} else {
					
					SharePreUtil.putString(mContext,"delectTime", "");
					Logger.d("liss", "删除旧信息失败  = " + Integer.toHexString(msg.arg1));
				}
				break;
	
			default:
	
				break;
	
			}
		}
		
	};
	
	/**
	 * Retries of the current step query; queryTradeDetailStep starts it at 0 for each step.
	 */
	int error = 0;
	
	/**
	 * 将数据存入数据库
	 * @param insertInfo  存入的数据
	 * 
	 */
	public void insert(final   String  insertInfo) {

		// The native insert runs on a new thread, so insert returns before the record is saved and
		// its outcome reaches only the handler log; insertReturnRet is the synchronous form that
		// returns the code.
		new Thread(new Runnable() {
			@Override
			public void run() {

				int ret = -1;
				Message msg = new Message();
				 // getBytes uses the platform default charset, and the byte count, not the string
				 // length, is passed as the data length.
				 byte[] insertData = insertInfo.getBytes();
				 ret = mSmartCardJni.InsertTradeDetail(insertData,
						 insertData.length); // 保存记录
				if (ret == 0) {
					msg.what = INSERT_DATA_RES;
					msg.arg1 = 0;
					commuHandler.sendMessage(msg);

				} else {
					msg.what = INSERT_DATA_RES;
					msg.arg1 = ret;
					commuHandler.sendMessage(msg);

				}

			}
		}).start();

	}
	
	
	/**
	 * Description：更新数据库信息
	 * <br>
	 */
	public int updateTradeDetail(String    orderId,  String updateData){
		
		// Returns the native code directly with nothing posted to the handler; each string is
		// encoded twice with the default charset, once for the bytes and once for their length.
		return mSmartCardJni.UpdateTradeDetail(orderId.getBytes(), orderId.getBytes().length, updateData.getBytes(), updateData.getBytes().length);
	} 
	
	
	/**
	 * Description：凭账号查询
	 * jserial : 账号
	 * jseriallen账号长度
	 * return  
	 */
	public Map<String, String> useVoucherNumberSelectDeal(byte[] jserial, int jseriallen){
		
		Map<String, String> map = new HashMap<String, String>();
			

			Message msg = new Message();
			// The output buffer is fixed at 2048 bytes, and no larger retry is made here.
			byte[] jbuffer = new byte[2048];
			int ret = mSmartCardJni.QueryTradeDetail(jserial, jseriallen, jbuffer, 2048);
			
			// On a non-zero code the map stays empty, and the code itself only reaches the handler
			// log.
			if (ret == 0) {
				String  info = PosUtils.getLLVValues(jbuffer);
				 map = PosUtils.getValues(info);
				Logger.d("lss", "查询数据 map = " + map.toString());
				msg.what = VOUCHER_NUMBER_SELECT_RES;
				msg.arg1 = 0;
				commuHandler.sendMessage(msg);

			} else {
				msg.what = VOUCHER_NUMBER_SELECT_RES;
				msg.arg1 = ret;
				commuHandler.sendMessage(msg);
			}

		
		return map;
	} 
	
	
	/**
	 * Description：根据交易号、D/B类型、二维码状态从当前数据库中查询数据
	 * jserial : 查询条件
	 * jseriallen : 查询条件长度
	 * return : 返回查询到的数据
	 */
	public Map<String, String> QueryTradeDetailCurrentDandB(byte[] jserial, int jseriallen){
		//查询数据
		Map<String, String> map = new HashMap<String, String>();
		Message msg = new Message();
		byte[] jbuffer = new byte[2048];
		// Same fixed 2048-byte buffer as the account query; results are posted under
		// VOUCHER_NUMBER_SELECT_RES.
		int ret = mSmartCardJni.QueryTradeDetailCurrentDandB(jserial, jseriallen, jbuffer, jbuffer.length);
	
		if (ret == 0) {
			String  info = PosUtils.getLLVValues(jbuffer);
			Logger.d("lss", " 查询数据  info = " + info );
			map = PosUtils.getValues(info);
			msg.what = VOUCHER_NUMBER_SELECT_RES;
			msg.arg1 = 0;
			commuHandler.sendMessage(msg);

		} else {
			msg.what = VOUCHER_NUMBER_SELECT_RES;
			msg.arg1 = ret;
			commuHandler.sendMessage(msg);
		}

		return  map;
	}

	/**
	 * Description：凭账号后六位查询
	 * jserial : 账号后六位
	 * jseriallen : 账号后六位长度
	 * return : 返回查询到的数据
	 */
	public List<Map<String, String>> useVoucherNumberAfterSixSelectDeal(byte[] jserial, int jseriallen){
		
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();

		// The first call uses a 2048-byte buffer. If its single entry carries out_lenth, say
		// "5120", the query is repeated once with a 5120-byte buffer; result rows without that key
		// leave outlen at 0 and are returned as they are.
		list = queryTradeDetailFuzzy(jserial, jseriallen,
				2048);

		if (list.size() > 0) {
			
			String out_lenth = list.get(0).get("out_lenth");
			int outlen = 0;
			if (!TextUtils.isEmpty(out_lenth)) {
				
				// When it comes from queryTradeDetailFuzzy's size reply, the text is the decimal
				// form of an int, so it parses back to that int.
				outlen = Integer.parseInt(out_lenth);
			}
			// 缓冲区不足时按返回的长度重新查询
			if (outlen != 0) {
				
				// The second result replaces the first whatever its outcome; no third attempt is
				// made.
				list = queryTradeDetailFuzzy(jserial, jseriallen,
						outlen);
			}
		}
		return list;

	}
	
	
															
	/**
	 * 查询申请退货退款状态信息
	 * @param auditNumber
	 * @param serverAuditNumber
	 * 
	 */
	
	public LinkedList<Map<String, String>> queryRefundInfo(String auditNumber, String serverAuditNumber){
	
		LinkedList<Map<String, String>> list = new LinkedList<Map<String, String>>();
		
		 // Builds two key:value; pairs, e.g. auditNumber "123" and serverAuditNumber "456" give
		 // "all_AuditNumber:123;all_ServerAuditNumber:456;". A null argument is concatenated as
		 // the text "null".
		 String  auditNumberS   =  "all_AuditNumber:" + auditNumber + ";";
		 String  serverAuditNumberS  = "all_ServerAuditNumber:" + serverAuditNumber + ";";
		  String    selectCondition = auditNumberS + serverAuditNumberS;
		 
		


		int newRet = newQueryTradeDetail(selectCondition);

		// When opening fails, no read or close follows and the list is returned empty.
		if (newRet == 0) {
			
			// Only the first matching row is read; the cursor is then closed.
			Map<String, String> map = queryTradeDetailStep();

			if (!map.isEmpty()) {
				list.add(map);
			}
			deleteQueryTradeDetail();
		
		}

		return list;
	}
				
		
	/**
	 * 通过外部订单号查询
	 * @param sql 检索条件
	 * @return
	 */
	public LinkedList<Map<String, String>> queryOrderInfoByExternalNo(String sql){
		
		LinkedList<Map<String, String>> list = new LinkedList<Map<String, String>>();

		boolean isQuery = true;
		
		// Passes the caller's condition unchanged to the second native opener.
		int newRet = newQueryTradeDetail2(sql);
		if (newRet == 0) {

			// Reads rows until queryTradeDetailStep yields an empty map, which happens both at the
			// end of the rows and after its retries fail. The cursor is closed only on that exit.
			while (isQuery) {

				Map<String, String> map = queryTradeDetailStep();

				if (!map.isEmpty()) {
					list.add(map);
				} else {
					isQuery = false;
					deleteQueryTradeDetail();
				}
			}
		}

		return list;
	
	}
	
	
	/**
	 * Description：凭账号后六位模糊查询
	 * jserial : 账号后六位
	 * jseriallen : 账号后六位长度
	 * OutBufferLen : 缓冲区大小
	 * return : 返回查询到的数据
	 * <br>
	 */
	public List<Map<String, String>> queryTradeDetailFuzzy(byte[] jserial, int jseriallen, int OutBufferLen){
		
		Message msg = new Message();
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Map<String, String> map = new HashMap<String, String>();
		// The buffer is sized by the caller: useVoucherNumberAfterSixSelectDeal passes 2048 first,
		// then the size reported back.
		byte[] jbuffer = new byte[OutBufferLen];
		int ret = mSmartCardJni.QueryTradeDetailFuzzy(jserial, jseriallen, jbuffer, OutBufferLen);
		if (ret == 0) {
			String  info = PosUtils.getLLVValues(jbuffer);
			 list = PosUtils.getDealValues(info);
			msg.what = VOUCHER_NUMBER_AFTER_SIX_SELECT_RES;
			msg.arg1 = 0;
			commuHandler.sendMessage(msg);

		} else if (ret == 20493) {
			
			// For return code 20493 the first two output bytes are combined by
			// PosUtils.createByteSize into a length. That length is returned as the only entry,
			// out_lenth, so the caller can query again with a buffer of that size.
			int OutLen = PosUtils.createByteSize(jbuffer[0], jbuffer[1]);
			map.put("out_lenth", OutLen+"");
			list.add(map);
			msg.what = VOUCHER_NUMBER_AFTER_SIX_SELECT_RES;
			msg.arg1 = ret;
			commuHandler.sendMessage(msg);
			
		} else {
			// Any other non-zero code returns an empty list.
			msg.what = VOUCHER_NUMBER_AFTER_SIX_SELECT_RES;
			msg.arg1 = ret;
			commuHandler.sendMessage(msg);
		}

		return list;
	} 
	
	
	/**
	 * Description：新检索
	 * QueryNumberCondition : 检索条件
	 */
	public int newQueryTradeDetail(String QueryNumberCondition) {

		// Returns 0 on success or the native code unchanged. After a 0, rows are read with
		// queryTradeDetailStep and the cursor must be closed with deleteQueryTradeDetail.
		Message msg = new Message();

		// Passes the byte count of the default charset's encoding as the length.
		int ret = mSmartCardJni.NewQueryTradeDetail(
				QueryNumberCondition.getBytes(), QueryNumberCondition.getBytes().length);

		if (ret == 0) {
			msg.what = NEW_QUERY_TRADE_RES;
			msg.arg1 = 0;
			commuHandler.sendMessage(msg);
			return 0;
		} else {
			msg.what = NEW_QUERY_TRADE_RES;
			msg.arg1 = ret;
			commuHandler.sendMessage(msg);
			return ret;
		}

	
	}

	
	/**
	 * Description：新检索2
	 * @param QueryNumberCondition
	 * 
	 */
	public int  newQueryTradeDetail2(String  QueryNumberCondition){
		
		// Same contract as newQueryTradeDetail, but through NewQueryTradeDetail2; both post under
		// NEW_QUERY_TRADE_RES, so the handler log does not tell them apart.
		Message msg = new Message();

		int ret = mSmartCardJni.NewQueryTradeDetail2(
				QueryNumberCondition.getBytes(), QueryNumberCondition.getBytes().length);

		if (ret == 0) {
			msg.what = NEW_QUERY_TRADE_RES;
			msg.arg1 = 0;
			commuHandler.sendMessage(msg);
			return 0;
		} else {
			msg.what = NEW_QUERY_TRADE_RES;
			msg.arg1 = ret;
			commuHandler.sendMessage(msg);
			return ret;
		}
		
	}
	

	/**
	 * Description：检索明细
	 * <br>
	 */
	public Map<String, String> queryTradeDetailStep() {
		

			Map<String, String> map = new HashMap<String, String>();
			Message msg = new Message();
			int jbufferlen = 2048;
			byte[] jbuffer = new byte[jbufferlen];

			int ret = mSmartCardJni.QueryTradeDetailStep(jbuffer, jbufferlen);
			// 失败时重试，超过次数后结束检索: the retries run here, on the caller's thread, so the
			// row a retry reads is returned; the caller ends the search on the empty map.
			for (error = 0; ret != 0 && ret != 0x700A && error < 2; error++) {
				ret = mSmartCardJni.QueryTradeDetailStep(jbuffer, jbufferlen);
			}
			// Trace: if the first call fails with a code other than 0x700A, error goes 0 to 1 to 2
			// across two more calls. If both fail, the map stays empty and only the last code is
			// posted.
			if (ret == 0) {
				String  info = PosUtils.getLLVValues(jbuffer);
				 map = PosUtils.getValues(info);
				msg.what = DETAILED_SELECT_RES;
				msg.arg1 = 0;
				commuHandler.sendMessage(msg);

			} else {					
				msg.what = DETAILED_SELECT_RES;
				msg.arg1 = ret;
				commuHandler.sendMessage(msg);
			}
		
		return map;

	}
	
	/**
	 * Description：删除游标
	 * 
	 */
	public void deleteQueryTradeDetail() {


			Message msg = new Message();
			// Called once per successful open, after the last row has been read.
			int ret = mSmartCardJni.DeleteQueryTradeDetail();
			if (ret == 0) {

				msg.what = SEARCH_END_RES;
				msg.arg1 = 0;
				commuHandler.sendMessage(msg);

			} else {
				msg.what = SEARCH_END_RES;
				msg.arg1 = ret;
				commuHandler.sendMessage(msg);
			}

	}
	
	
	
	/**
	 * 查询最新一笔交易明细
	 * @return
	 */

	public Map<String, String> queryLastTradeDetail() {
		
		int Len = 2048;
		byte[] dealByte = new byte[Len];
		Map<String, String> map = new HashMap<String, String>();
		// Unlike the cursor queries, a failure here is logged directly, with nothing posted to the
		// handler; the map stays empty.
		int ret = mSmartCardJni.QueryLastTradeDetail(dealByte, Len);
		if (ret == 0) {
			String returnInfo = PosUtils.getLLVValues(dealByte);
			 map=PosUtils.getValues(returnInfo);

		} else {
			Logger.d("lss", "查询最新一笔失败了 = " + Integer.toHexString(ret));
		}

		return map;
	}

	
	/**
	 * 查询交易汇总
	 * @return
	 */
	public Map<String, String> queryTotalTradeDetail() {

		
		// The totals query uses a smaller 1024-byte buffer than the other queries.
		int joutLens = 1024;
		byte[] jout = new byte[joutLens];
		int ret = mSmartCardJni.QueryTotalTradeDetail(jout, joutLens);
		Map<String, String> map = new HashMap<String, String>();
		if (ret == 0) {
			
			String  returnInfo = PosUtils.getLLVValues(jout);
			Logger.d("liss", "查询交易汇总 returnInfo  = " + returnInfo);
			map=PosUtils.getValues(returnInfo);
			Logger.d("liss", "查询交易汇总 map  = " + map.size());
		} else {
			Logger.d("liss", "查询交易汇总失败了  = " + Integer.toHexString(ret));
		}

		return map;
	}
	
	
	

	/**
	 * 删除数据库中的旧的信息
	 */
	public int deleteOldTradeDetail() {
		
	   int ret  = 0;
	   // The native result is returned as is and posted to the handler, which stores the delete time.
	   ret = mSmartCardJni.DeleteOldTradeDetail();
	   commuHandler.obtainMessage(DELECT_OLD_INFO_RES, ret, 0).sendToTarget();
	   return ret;

	}
	
	
	/**
	 * 将数据存入数据库,并返回相应的结果
	 * @param insertInfo  存入的数据
	 * @return  保存记录的结果
	 * 
	 */
	public int insertReturnRet(final String insertInfo) {

			// Same native insert as insert, but run on the caller's thread so the code can be
			// returned; the handler still logs the result.
			int ret = -1;
			Message msg = new Message();
			byte[] insertData = insertInfo.getBytes();
			ret = mSmartCardJni.InsertTradeDetail(insertData,
					insertData.length); // 保存记录
			if (ret == 0) {
				msg.what = INSERT_DATA_RES;
				msg.arg1 = 0;
				commuHandler.sendMessage(msg);
				
			} else {
				msg.what = INSERT_DATA_RES;
				msg.arg1 = ret;
				commuHandler.sendMessage(msg);

			}
			return ret;
		}
	

	
}
