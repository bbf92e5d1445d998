/*
 * Holds one public static int identifier; it is not final, so any code can reassign it.
 */
package com.cyrerel.gomoku;

public abstract class ResourceIdBlockB {
	
	public static int drawableIdB = 2131099705;
}
