/*
 * Reads a product's name and price, by product id, from the "payData" object of the SDK
 * parameters.
 */
package org.cocos2dx.exten;

import com.soul.sdk.utils.json.KJSONObject;

/**
 * 查找支付数据
 */
public class VoPayParam {
	private KJSONObject			mPayDataJSON;
	
	public VoPayParam(KJSONObject pSdkParamsJSON){
		if(pSdkParamsJSON != null){
			mPayDataJSON = pSdkParamsJSON.getJSONObject("payData");
		}
	}

	public String getProductName(String pProductId) {
		String aName = "";
		if(mPayDataJSON != null){
			KJSONObject productDataJSON = mPayDataJSON.getJSONObject(pProductId);
			if(productDataJSON != null){
				aName = productDataJSON.getString("name", "");
			}
		}
		return aName;
	}
	
	public String getPayPrice(String pProductId){
		// Missing parameters, payData or product entry give "0" here and an empty name in
		// getProductName; the price stays a string.
		String aPrice = "0";
		if(mPayDataJSON != null){
			KJSONObject productDataJSON = mPayDataJSON.getJSONObject(pProductId);
			if(productDataJSON != null){
				aPrice = productDataJSON.getString("price", "0");
			}
		}
		return aPrice;
	}
	
	
}
