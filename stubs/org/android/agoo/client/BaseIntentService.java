/*
 * Stand-in for agoo's (Umeng push's transport) intent service. The real one routes agoo's
 * intents to these callbacks; with no agoo channel here, each intent it is started with goes to
 * onMessage on its worker thread.
 */
package org.android.agoo.client;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class BaseIntentService extends IntentService {

	public BaseIntentService() {
		super("BaseIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		onMessage(this, intent);
	}

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected abstract void onError(Context context, String error);

	public abstract Class<?> callAgooElectionReceiver();

	public abstract Class<?> callAgooMessageReceiver();

	public abstract Class<?> callAgooRegistrationReceiver();

	public abstract Class<?> callAgooSystemReceiver();
}
