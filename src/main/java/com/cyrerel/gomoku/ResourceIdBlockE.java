/*
 * Holds six public static int identifiers whose values are not consecutive; none is final, so any
 * code can reassign them.
 */
package com.cyrerel.gomoku;

public abstract class ResourceIdBlockE {
	
	public static int layoutIdA = 2131427349;
	public static int layoutIdB = 2131427350;
	public static int layoutIdC = 2131427357;
	public static int layoutIdD = 2131427369;
	public static int layoutIdE = 2131427378;
	public static int layoutIdF = 2131427380;
}
