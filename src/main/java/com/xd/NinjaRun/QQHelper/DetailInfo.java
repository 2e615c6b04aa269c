/*
 * Pairs a purchase label shown to the user with a drawable resource ID.
 */
package com.xd.NinjaRun.QQHelper;

class DetailInfo {
	public String detail = "";
	public int resID = 0;
	
	public DetailInfo(String str, int resID) {
		this.detail = str;
		this.resID = resID;
	}
}
