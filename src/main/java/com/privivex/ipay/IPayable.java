package com.privivex.ipay;

import android.app.Activity;
import android.content.Context;

public interface IPayable {
	
	//init the payer, after init you can check init status
	public  void     init(Activity activity, IPayCallback pcb);
	
	//whether the payer has finished initializing
	public  boolean  isInitFinish();
	
	public  boolean  isPayingFlag();
	
	//start paying for a product
	public  void     pay(String product);

	/**
	 * Price and description of the product last passed to pay(). AbstractPay returns 0.0 and ""
	 * before any pay.
	 */
	public  float    getPrice();
	
	public  String   getDescribe();
	
	//call when the activity call activity.onResume()
	public  void     onResume(Context context);
	//call when the activity call activity.onPause()
	public  void     onPause(Context context);
	//call when the activity call activity.onDestroy()
	public  void     onDestroy(Context context);
	//call when player exit game
	public  void    exitGame(Activity context);

	//get product price 
	public  float    getPriceByProduct(String product);

	public  void     pauseGame(Context context);

    public void      moreGame(Context context);

	public  boolean  isOpenMusic();

	/**
	 * Count of payments reported as failed, that is, events with type -1. SoulPay uses a value
	 * above 0 to send requests straight to failBack.
	 */
	public  int      getPayFailCount();
}
