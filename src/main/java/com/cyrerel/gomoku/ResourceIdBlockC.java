/*
 * Holds one public static int identifier; it is not final, so any code can reassign it.
 */
package com.cyrerel.gomoku;

public abstract class ResourceIdBlockC {
	
	public static int drawableIdC = 2131230720;
}
