/*
 * Holds one public static int identifier; it is not final, so any code can reassign it.
 */
package app.resources;

public abstract class ResourceIdBlockA {

	public static int drawableIdA = 2131034121;
}
