/*
 * Stand-in for the joyme multidex loader, which installs the app's secondary dex files. On this
 * host every class is on the class path already, so there is nothing to install.
 */
package joyme.support.multidex;

import android.content.Context;
import android.util.Log;

public class JMDex {

	public static void init(Context context) {
		Log.i("JMDex", "init: all classes on the class path");
	}
}
