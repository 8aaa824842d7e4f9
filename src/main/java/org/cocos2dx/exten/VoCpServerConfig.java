/*
 * Holds a set of int and boolean switches. It starts them at defaults, then fills them from JSON
 * that SGProxy supplies. The callback constructor registers mCpServerConfigRequestCallback with
 * SGProxy, reads the JSON SGProxy already holds, and applies it through setData. A later server
 * response goes through the same setData and then notifies the caller's ServerCallback. The field
 * initializer for mCpServerConfigRequestCallback runs inside this(), so it is set before the
 * registration uses it. currDate is static and shared by every instance.
 */
package org.cocos2dx.exten;

import com.soul.sdk.SGProxy;
import com.soul.sdk.common.CpServerConfigRequestCallback;
import com.soul.sdk.utils.SGDebug;
import com.soul.sdk.utils.json.KJSONObject;

public class VoCpServerConfig {
	public interface ServerCallback{
		public void onCallback(VoCpServerConfig pVoCpServerConfig);
	}
	
	/**
	 * Null after the no-arg constructor; the request callback checks for null before calling it.
	 */
	private	ServerCallback					serverCallback;
	/**
	 * Set only by the callback constructor and used as the log tag.
	 */
	private VoCpServerConfig				self;
	
	private int 							nButton;
	private boolean 						nWord;			
	private boolean 						nPlayPop;		
	private boolean 						nStartPop;		
	private boolean 						nSuccessPop;	
	private boolean 						nFailPop;		
	private boolean 						nGoldPop;		
	private boolean 						nGamePop;		
	private boolean 						nEnergyPop;	
	private boolean 						nPword;		
	private boolean 						nDiaPop;		
	private boolean 						nRoleGiftPop;	
	private int 							ads;
	private static String					currDate = "2016-08-26";
	
	/**
	 * These defaults stay when the JSON lacks a key: nButton 3, ads 0, nStartPop true, every other
	 * boolean false.
	 */
	public VoCpServerConfig(){
		nButton = 3;
		nWord = false;
		nPlayPop = false;
		nStartPop = true;
		nSuccessPop = false;
		nFailPop = false;
		nGoldPop = false;
		nGamePop = false;
		nEnergyPop = false;
		nPword = false;
		nDiaPop = false;
		nRoleGiftPop = false;
		ads = 0;
	}
	
	public VoCpServerConfig(ServerCallback pServerCallback){
		this();
		
		self = this;
		serverCallback = pServerCallback;
		
		// Registering before reading the held JSON lets a response that arrives later still update
		// this instance.
		SGProxy.getInstance().setCpServerConfigRequestCallback(mCpServerConfigRequestCallback);
		KJSONObject pDataJson = SGProxy.getInstance().getCpServerConfigJSON();
		SGDebug.v(self, "VoCpServerConfig()构造函数 pDataJson >>> "+pDataJson);
		setData(pDataJson);
	}

	/**
	 * Each current value is passed as the fallback, so a missing key leaves that field as it is.
	 * For example, {"ads":2} sets ads to 2 while nButton stays 3. A null object changes nothing.
	 */
	private void setData(KJSONObject pDataJson) {
		if(pDataJson != null){
			try {
				nButton			= pDataJson.optInt("nButton",		nButton);
				nWord			= pDataJson.optBoolean("nWord",		nWord);
				nPlayPop		= pDataJson.optBoolean("nPlayPop",	nPlayPop);
				nStartPop		= pDataJson.optBoolean("nStartPop",	nStartPop);
				nSuccessPop		= pDataJson.optBoolean("nSuccessPop",nSuccessPop);
				nFailPop		= pDataJson.optBoolean("nFailPop",	nFailPop);
				nGoldPop		= pDataJson.optBoolean("nGoldPop",	nGoldPop);
				nGamePop		= pDataJson.optBoolean("nGamePop",	nGamePop);
				nEnergyPop		= pDataJson.optBoolean("nEnergyPop",nEnergyPop);
				nPword			= pDataJson.optBoolean("nPword",	nPword);
				nDiaPop			= pDataJson.optBoolean("nDiaPop",	nDiaPop);
				nRoleGiftPop	= pDataJson.optBoolean("nRoleGiftPop",nRoleGiftPop);
				ads				= pDataJson.optInt("ads",			ads);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	//服务器配置请求回调
	private CpServerConfigRequestCallback			mCpServerConfigRequestCallback = new CpServerConfigRequestCallback() {
		@Override
		public void onCallback(KJSONObject pDataJSON) {
			SGDebug.i(self, "CpServerConfigRequestCallback >>> "+pDataJSON);
			if(pDataJSON != null){
				setData(pDataJSON);
			}
			// The listener is notified even when the response is null, and then it sees the values
			// already held.
			if(serverCallback != null){
				serverCallback.onCallback(VoCpServerConfig.this);
			}
		}
	};
	
	public int getnButton() {
		return nButton;
	}
	public boolean isnWord() {
		return nWord;
	}
	public boolean isnPlayPop() {
		return nPlayPop;
	}
	public boolean isnStartPop() {
		return nStartPop;
	}
	public boolean isnSuccessPop() {
		return nSuccessPop;
	}
	public boolean isnFailPop() {
		return nFailPop;
	}
	public boolean isnGoldPop() {
		return nGoldPop;
	}
	public boolean isnGamePop() {
		return nGamePop;
	}
	public boolean isnEnergyPop() {
		return nEnergyPop;
	}
	public boolean isnPword() {
		return nPword;
	}
	public boolean isnDiaPop() {
		return nDiaPop;
	}
	public boolean isnRoleGiftPop() {
		return nRoleGiftPop;
	}
	public int getAds() {
		return ads;
	}

	public static String getCurrDate() {
		return currDate;
	}
	public static void setCurrDate(String date) {
		VoCpServerConfig.currDate = date;
	}
	
	
	
	
	
	
}
