/*
 * Stand-in for the consent SDK's consent information (the app names it l0.c_2). A request always
 * succeeds and sets the status to `answer`: 1 (not required) unless a test sets 0 (unknown),
 * 2 (required) or 3 (obtained). No consent form is shown.
 */
package l0;

import android.app.Activity;

import java.util.function.Consumer;

public class c_2 {
	public static int answer = 1;
	private int status = 0;

	/** Requests the consent status, then calls onSuccess, or onFailure with the error. */
	public void a(Activity activity, d_2 parameters, Runnable onSuccess, Consumer<e_2> onFailure) {
		status = answer;
		onSuccess.run();
	}

	/** The consent status: 0 unknown, 1 not required, 2 required, 3 obtained. */
	public int b() {
		return status;
	}
}
