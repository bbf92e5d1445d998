/*
 * Stand-in for the consent SDK's entry point (the app names it l0.f_2): hands out the consent
 * information.
 */
package l0;

import android.content.Context;

public class f_2 {

	public static c_2 a(Context context) {
		return new c_2();
	}
}
