/*
 * Holds five public static int identifiers with consecutive values; none is final, so any can be
 * reassigned.
 */
package com.cyrerel.gomoku;

public abstract class ResourceIdBlockD {
	
	public static int stringIdA = 2131361792;
	public static int stringIdB = 2131361793;
	public static int stringIdC = 2131361794;
	public static int stringIdD = 2131361795;
	public static int stringIdE = 2131361796;
}
