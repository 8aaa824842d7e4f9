/* Stand-in for the maker's SG SDK data bundle: keyed values that the SDK hands to the game. */
package com.soul.sdk.common;

import android.os.Bundle;

public class DataBundle {
	private final Bundle values = new Bundle();

	public long getLongExtra(String key, long defaultValue) {
		return values.getLong(key, defaultValue);
	}
}
