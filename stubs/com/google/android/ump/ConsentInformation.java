/*
 * Stand-in for the consent SDK's consent information. A request always succeeds and sets the
 * status to `answer`: 1 (not required) unless a test sets 0 (unknown), 2 (required) or
 * 3 (obtained). No consent form is shown.
 */
package com.google.android.ump;

import android.app.Activity;

public class ConsentInformation {
	public static int answer = 1;
	private int status = 0;

	public interface OnConsentInfoUpdateSuccessListener {
		void onConsentInfoUpdateSuccess();
	}

	public interface OnConsentInfoUpdateFailureListener {
		void onConsentInfoUpdateFailure(FormError formError);
	}

	/** Requests the consent status, then calls onSuccess, or onFailure with the error. */
	public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
			OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
		status = answer;
		onSuccess.onConsentInfoUpdateSuccess();
	}

	/** The consent status: 0 unknown, 1 not required, 2 required, 3 obtained. */
	public int getConsentStatus() {
		return status;
	}
}
