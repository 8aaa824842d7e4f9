/*
 * Stand-in for China Unicom's shield wrapper, which unpacks the protected app before it runs.
 * Nothing is packed here, so it is a plain Application.
 */
package com.unicom.shield;

import android.app.Application;

public class UnicomApplicationWrapper extends Application {
}
