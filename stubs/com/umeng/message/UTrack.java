/* Stand-in for Umeng push's click statistics, which go to Umeng's service; here, to the Android log. */
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UTrack {

	public static UTrack getInstance(Context context) {
		return new UTrack();
	}

	public void trackMsgClick(UMessage msg, boolean fromNotification) {
		Log.i("UTrack", "trackMsgClick " + msg.title + " notification=" + fromNotification);
	}
}
