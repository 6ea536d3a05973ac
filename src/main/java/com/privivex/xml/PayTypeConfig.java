/*
 * Reads a bundled asset, payTypeConfig.xml, once into a key-to-value map and answers whether each
 * pay type is switched on. getInstance builds the single shared instance and loads the map through
 * readConfigAssets and XmlUtils.readMapXml. Each public query passes one key and a default to
 * getTypeEnable. If the asset is missing or fails to parse, configEnable stays false and every
 * query returns its default.
 */
package com.privivex.xml;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class PayTypeConfig {
	private static final String FILE_PATH = "ixderia/payTypeConfig.xml";
	private static PayTypeConfig instance;
	private HashMap<String,Object> config;
	private boolean configEnable = false;
	
	/**
	 * Only the first call reads the asset, so the context passed on later calls is ignored. An
	 * Activity is swapped for its application context before opening assets.
	 */
	public static PayTypeConfig getInstance(Context context){
		if(instance == null){
			synchronized (PayTypeConfig.class){
				if(instance == null){
					instance = new PayTypeConfig();
					if(context instanceof Activity){
						context = context.getApplicationContext();
					}
					InputStream in = readConfigAssets(context,FILE_PATH);
					if(in != null){
						try {
							instance.config =  (HashMap<String, Object>) XmlUtils.readMapXml(in);
							instance.configEnable = true;
							Log.i("SGSMS", "PayTypeConfig.config--->" + instance.config.toString());
						} catch (Exception e) {
							e.printStackTrace();
							instance.configEnable = false;
						}
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}else{
						Log.i("SGSMS", "read PayTypeConfig.xml error!");
						instance.configEnable = false;
					}
				}
			}
		}
		return instance;
	}
	
	/**
	 * Returns null instead of throwing when the asset cannot be opened, which getInstance treats
	 * as a disabled config.
	 */
	public static InputStream readConfigAssets(Context context, String filePath){
		InputStream is = null;
		try {
			is = context.getAssets().open(filePath);
		} catch (IOException e) {
			e.printStackTrace();
		} 
		return is;
	}
	
	/**
	 * Boolean.parseBoolean yields true only for the text "true" in any letter case. A stored
	 * "TRUE" gives true, while "1", "yes" or an empty node give false. A key that is absent gives
	 * defBoolean.
	 */
	private boolean getTypeEnable(String key,boolean defBoolean){
		if(!configEnable){
			Log.i("SGSMS", "PayTypeConfig configEnable:" + configEnable);
			return defBoolean;
		}
		if(config != null){
			if(config.containsKey(key)){
				return Boolean.parseBoolean(config.get(key).toString());
			}
		}
		return defBoolean;
	}
	
	/** mm对应ydmm,如果需要删除相关功能,请将XML对应结点设置为false*/
	public boolean ydmmEnable(){
		return getTypeEnable("mm",true);
	}
	
	public boolean jdEnable(){
		return getTypeEnable("jd",true);
	}
	
	public boolean woshopEnable(){
		return getTypeEnable("lt", true);
	}
	
	/** dx结点,如果需要删除相关功能,请将XML对应结点设置为false*/
	public boolean egameEnable(){
		return getTypeEnable("dx", true);
	}
	
	public boolean admEnable(){
		return getTypeEnable("adm", true);
	}
	
	/**
	 * Unlike the other types, both plugin switches stay off unless the XML sets their node to
	 * true.
	 */
	public boolean leMiPlugEnable(){
		return getTypeEnable("lemi_plug",false);
	}
	
	public boolean maiDouPlugEnable(){
		return getTypeEnable("maidou_plug",false);
	}
}
