/*
 * Base for payment backends. init keeps the activity and callback and starts the plugin wrapper.
 * pay records the product, a fresh trade id, and the price and description looked up by product,
 * without charging anything itself. onPayEvent reports each outcome and counts failures.
 * initFinish and payingFlag start false and are not changed in this class, and its lifecycle,
 * pause and more-game hooks are empty.
 */
package com.privivex.ipay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ixderia.analytics.SGAgent;
import com.privivex.payer.PlugWrapper;
import com.privivex.util.Convert;
import com.privivex.util.NetworkUtil;

public abstract class AbstractPay implements IPayable{
	/**
	 * Set by init and null until then.
	 */
	protected Activity                activity = null;
    protected IPayCallback                pcb = null;
	
    /**
     * Read directly by AgenPay, and through it by SoulPay, before SoulPay lets pay run.
     */
    protected boolean              initFinish = false;
    protected boolean              payingFlag = false;
    
	/**
	 * Per-request values that each pay call overwrites, so they describe only the most recent
	 * purchase.
	 */
	protected float                   fPrice = 0.0f;
    protected String                    code = "";
    protected String               describe  = "";
    protected String                product  = "";
    
    /**
     * A new value is taken on each pay call and sent with every reported event.
     */
    protected String                 tradeId = "";	
    /**
     * Only ever increases; SoulPay.pay(product, callback) refuses to start a payment once this is
     * above 0.
     */
    protected int                payFailCount = 0;

    @Override
    public
	void init(Activity activity,IPayCallback pcb) {
    	 this.activity = activity;
    	 this.pcb      = pcb;
    	 
    	 PlugWrapper.PayPlugInit(activity);
	}

	@Override
	public
	void pay(String product) {
		this.product = product;
		tradeId = PayUtil.getTrade();
		
		fPrice = getPriceByProduct(product);
		describe = getDescribeByProduct(product);
	}
	
	@Override
	public float getPriceByProduct(String product) {
		return Convert.moneyByProduct(product);
	}
	
	public String getDescribeByProduct(String product) {
		return Convert.goodsByProduct(product);
	}

	@Override
	public void onResume(Context context) {
		
	}

	@Override
	public void onPause(Context context) {
		
	}
	
	@Override
	public void onDestroy(Context context) {
		
	}
	
	@Override
	public float getPrice(){
		return fPrice;
	}
	
	public String getProduct(){
		return product;
	}
	@Override
	public  String getDescribe(){
		 return describe;
	}
	
	@Override
	public boolean isInitFinish() {
		return initFinish;
	}
	
    @Override
	public boolean isPayingFlag(){
		return payingFlag;
	}
	
	public abstract String getPaycodeByProduct(String product);

	@Override
	public void pauseGame(Context context) {

	}

	@Override
	public void moreGame(Context context) {

	}
	@Override
	public boolean isOpenMusic(){

		return true;
	}
	public void onPayEvent(int payType,String msg){
		// Reports with an empty third-party id.
		onPayEvent(payType,msg,"");
	}
	
	/**
	 * -2 skips both reports but is not counted, -1 is reported and counted, and any other value is
	 * reported only. Example: payType -1 at price 6.0f sends "6.0" to both reporters and raises
	 * payFailCount from 0 to 1.
	 */
	public void onPayEvent(int payType,String msg,String threeId){
		// -2 is not reported; -1 counts as a failed payment
		if(payType!=-2)
		{
			SGAgent.onPayEvent(payType,msg,fPrice+"","" + product);
			NetworkUtil.payCount(fPrice+"",describe,msg,payType+"",tradeId,threeId);
		}
		if(payType==-1)
		{
			payFailCount++;
		}
	}
	
	@Override
	public void exitGame(final Activity activity) 
	{
		// Cancel does nothing; confirm finishes the activity and then ends the whole process
		// immediately.
		new AlertDialog.Builder(activity)
				.setMessage("确定退出游戏吗？")
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() 
						{
							@Override
							public void onClick(DialogInterface dialog, int which) 
							{
							
							}
						})
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() 
						{
							@Override
							public void onClick(DialogInterface dialog, int whichButton) 
							{
								activity.finish();
								android.os.Process.killProcess(android.os.Process.myPid());
							}
						}).show();
	}

	@Override
	public int getPayFailCount() {
		return payFailCount;
	}
}
