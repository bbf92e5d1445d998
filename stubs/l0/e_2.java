/*
 * Stand-in for the consent SDK's form error (the app names it l0.e_2); the stand-in never fails.
 */
package l0;

public class e_2 {
}
