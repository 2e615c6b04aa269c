/*
 * Compile-time flag; while it is false, every LogDebug path that checks SANDBOX stays silent.
 */
package com.xd.NinjaRun.configure;

public class Configure {

	public static final boolean SANDBOX=false;
}
