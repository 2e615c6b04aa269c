package com.xd.NinjaRun.umeng;

import com.umeng.analytics.game.UMGameAgent;
import com.xd.NinjaRun.NinjaRun;

/**
 * Static pass-throughs to UMGameAgent. These wrappers put source before the item or coin fields,
 * while the agent takes it last.
 */
public class UmengGameSDKHelper {
	/** * 充值接口 * 
	 * @param cash 用户充值的现金金额
	 * @param source 充值渠道
	 * @param coin 用户本次应用内支付游戏币的币值
	 * */
	public static void pay(double cash, int source, double coin)
	{
		// The agent's order is cash, coin, source, which differs from this method's parameter
		// order.
		UMGameAgent.pay(cash, coin, source); 
	}
	
	/**
	 * * 充值接口
	 * @param cash 用户充值的现金金额
	 * @param source 充值渠道
	 * @param item 自定义购买物品的说明 
	 * @param amount 该物品的单位数量
	 * @param price 该物品的单价
	 * */ 
	public static void pay(double cash, int source, String item, int amount, double price)
	{
		// Here too source moves from second to last position.
		UMGameAgent.pay(cash, item, amount, price, source);
	}
	
	/** * 购买虚拟币的接口 * 
	 * @param item 自定义购买物品的说明 
	 * @param amount 该物品的单位数量
	 * @param price 该物品的单价
	 * */
	public static void buy(String item, int amount, double price)
	{
		UMGameAgent.buy(item, amount, price);
	}
	
	/** * 虚拟币消耗接口 *
	 * @param item 消耗的物品
	 * @param amount 消耗的数量
	 * @param price 单价
	 */
	public static void use(String item, int amount, double price)
	{
		UMGameAgent.use(item, amount, price);
	}

	/** * 奖励虚拟币接口 * 
	 * @param amount 获得的游戏币数量 
	 * @param source 游戏币的获得事件类型 */
	public static void bonus(double amount, int source)
	{
		UMGameAgent.bonus(amount, source);
	}
	
	/** * 获赠虚拟币的接口 * @param item 物品编码
	 * @param amount 物品的数量 
	 * @param price 物品的单价
	 * @param source 虚拟币获赠事件类型
	 * 
	 */
	public static void bonus(String item, int amount, double price, int source)
	{
		UMGameAgent.bonus(item, amount, price, source);
	}
	
	/** * 自定义事件 * 
	 * @param eventID 用户自定义事件的id */
	public static void customEvent(String eventID)
	{
		// This is the only call in the class that needs the main context.
		UMGameAgent.onEvent(NinjaRun.getContext(), eventID);
	}
	
}
