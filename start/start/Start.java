/*
 * The start (README): boots the app under Robolectric as a phone would and then takes the game's
 * Lua calls from standard input (see Session). Options: --channel NAME, --imsi IMSI|none,
 * --switches FILE (what the pay-switch server stand-in serves), --files DIR (its files folder).
 */
package start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public class Start {

	public static void main(String[] args) {
		for (int i = 0; i + 1 < args.length; i += 2) {
			System.setProperty("start." + args[i].replaceFirst("^--", ""), args[i + 1]);
		}
		Result result = new JUnitCore().run(Session.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
