/*
 * Stand-in for the consent SDK's request parameters and their builder. The stand-in's request
 * reads none of them.
 */
package com.google.android.ump;

public class ConsentRequestParameters {

	public static class Builder {

		/** Sets whether the user is under the age of consent. */
		public Builder setTagForUnderAgeOfConsent(boolean underAgeOfConsent) {
			return this;
		}

		public ConsentRequestParameters build() {
			return new ConsentRequestParameters();
		}
	}
}
