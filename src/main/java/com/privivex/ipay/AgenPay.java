/*
 * Wraps one AbstractPay and forwards each IPayable call to it, so SoulPay can hold any backend
 * behind the interface. init, the init-state and paying-state queries, and pay use the payer
 * without a null check. The remaining calls fall back to -1, empty text, true or 0 when there is
 * no payer.
 */
package com.privivex.ipay;

import android.app.Activity;
import android.content.Context;

import com.privivex.payer.BasePay;
import com.privivex.xml.PayTypeConfig;

public class AgenPay implements IPayable{
	
	AbstractPay payer = null;

	public AgenPay(AbstractPay payer){
		this.payer = payer;
	}

	@Override
	public void init(Activity activity, IPayCallback pcb) {
		payer.init(activity , pcb);
		
		if(PayTypeConfig.getInstance(activity).jdEnable()){
        	if(payer instanceof BasePay){
        	}
        	
        }
	}

	@Override
	public boolean isInitFinish() {
		// Reads the protected field through same-package access, so an override of isInitFinish in
		// a subclass is bypassed.
		return payer.initFinish;
	}
	
	@Override
	public boolean isPayingFlag(){
		return payer.payingFlag;
	}

	@Override
	public void pay(String product) {
		payer.pay(product);
	}

	@Override
	public float getPrice() {
		// -1 signals a missing payer here, while SoulPay.getPrice returns 0 when its own wrapper
		// is missing.
		return payer==null ? -1 : payer.getPrice();
	}

	@Override
	public String getDescribe() {
		return payer==null ? "" : payer.getDescribe();
	}

	@Override
	public float getPriceByProduct(String product) {
		return payer==null ? -1 : payer.getPriceByProduct(product);
	}

	@Override
	public void onResume(Context context) {
		if(payer != null)
			payer.onResume(context);
	}
	
	@Override
	public void onPause(Context context) {
		if(payer != null)
			payer.onPause(context);
	}
	
	@Override
	public void onDestroy(Context context) {
		if(payer != null)
			payer.onDestroy(context);

	}

	@Override
	public void exitGame(Activity activity) {
		if(payer != null)
			payer.exitGame(activity);
	}

	@Override
	public void pauseGame(Context context) {
		if(payer != null)
			payer.pauseGame(context);
	}


	@Override
	public  void    moreGame(Context context) {
		if(payer != null)
			payer.moreGame(context);

		
	}

    @Override
    public	boolean isOpenMusic(){
		return payer!=null?payer.isOpenMusic():true;
	}

	@Override
	public int getPayFailCount() {
		// Zero without a payer, so SoulPay's fail-count check lets the request go on to the other
		// branches.
		return payer != null ? payer.getPayFailCount() : 0; 
	}

}
