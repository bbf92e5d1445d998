/*
 * Stand-in for the consent SDK's request parameters (the app names them l0.d_2) and their
 * builder l0.d_2.a_2. The stand-in's request reads none of them.
 */
package l0;

public class d_2 {

	public static class a_2 {

		/** Sets whether the user is under the age of consent. */
		public a_2 b(boolean underAgeOfConsent) {
			return this;
		}

		public d_2 a() {
			return new d_2();
		}
	}
}
