// Stand-in for the game analytics SDK: logs each call and its arguments under tag UMGameAgent.
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class UMGameAgent {
	/**
	 * Only logs; the real agent records each call as an analytics event, which this stub never
	 * sends.
	 */
	private static void log(String name, Object... args) {
		Log.i("UMGameAgent", name + Arrays.toString(args));
	}
	
	public static void pay(double cash, double coin, int source) {
		log("pay", cash, coin, source);
	}
	
	public static void pay(double cash, String item, int amount, double price, int source) {
		log("pay", cash, item, amount, price, source);
	}
	
	public static void buy(String item, int amount, double price) {
		log("buy", item, amount, price);
	}
	
	public static void use(String item, int amount, double price) {
		log("use", item, amount, price);
	}
	
	public static void bonus(double coin, int source) {
		log("bonus", coin, source);
	}
	
	public static void bonus(String item, int amount, double price, int source) {
		log("bonus", item, amount, price, source);
	}
	
	public static void onEvent(Context context, String eventID) {
		log("onEvent", context, eventID);
	}
}
