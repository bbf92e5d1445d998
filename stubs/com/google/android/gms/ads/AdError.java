/*
 * Stand-in for Google Mobile Ads' error type; the stand-ins never fail.
 */
package com.google.android.gms.ads;

public class AdError {
}
