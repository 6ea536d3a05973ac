/*
 * Shows a banner ad in a WebView and reports ad analytics. On the first showAds call, initWebView
 * adds a 320 by 50 dp container holding an SgWebView to the activity, and queryIntersAdsData posts
 * a request for ad data to the ad server. parseIntersAdsData stores the response in
 * mLatestIntersAdsData, the state shared by every callback here. It then either loads the returned
 * HTML on the UI thread or keeps a jump URL. The touch listener reports the first click and opens
 * the jump URL on release, then fetches the next ad. The page-finish callback reports exposure,
 * and onDestroy tears down the WebView so a later showAds builds it again.
 */
package com.ixderia.sdk.ads.soulgameofficial;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.android.volley.VolleyError;
import com.ixderia.sdk.ads.download.services.DownloadService;
import com.ixderia.sdk.ads.listener.SGAdsListener;
import com.ixderia.sdk.ads.plugin.SGBannerAdsPluginAdapter;
import com.ixderia.sdk.ads.proxy.SGAdsProxy;
import com.ixderia.sdk.ads.struct.AnalyseConstant;
import com.ixderia.sdk.ads.struct.SgOfficialIntersAdsDataObj;
import com.ixderia.sdk.ads.tools.DensityUtil;
import com.ixderia.sdk.ads.tools.SgAdsDataOper;
import com.ixderia.sdk.ads.tools.SgWebView;
import com.ixderia.sdk.ads.util.Arrays;
import com.ixderia.sdk.ads.util.ScreenXYToScreenAreaNum;
import com.ixderia.sgsdkproject.sgtool.DeviceUtil;
import com.ixderia.sgsdkproject.sgtool.SGLog;
import com.ixderia.sgsdkproject.sgtool.net.IJsonObjectHttpListener;
import com.ixderia.sgsdkproject.sgtool.net.IStringHttpListener;
import com.ixderia.sgsdkproject.sgtool.net.VolleyRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
public class TuiaApiBannersAdsPlugin extends SGBannerAdsPluginAdapter{

	// Method names the host can ask about through isSupportMethod; membership is checked with
	// Arrays.contain.
	private String[] supportedMethods = new String[] { "initBanner", "loadBanner", "showBanner", "hideBanner", "onDestroy"};
	private FrameLayout mBannerContainer;						// 网页广告的容器
	private SgWebView mWebview;										// 网页广告的WebView
	private FrameLayout.LayoutParams containerParam;		
	private SGAdsListener mAdsListener;
	// Ad width and height taken from the server response and used to map a touch to a screen area;
	// as int fields they stay 0 until a response carries both "width" and "height".
	private int mWebViewWidth;
	private int mWebViewHeight;
	private String mPackageName;
	private SgWebView.OnTouchScreenListener mAdsWebViewTouchListener = null;
	// Current ad's data: counters, report lists, flags and HTML or jump URL, filled by
	// parseIntersAdsData and read by the WebView and touch callbacks.
	private SgOfficialIntersAdsDataObj mLatestIntersAdsData = new SgOfficialIntersAdsDataObj();
	// Only the write lock is used, held while a server response is parsed into
	// mLatestIntersAdsData.
	private ReadWriteLock mReadWriteLock = new ReentrantReadWriteLock(false);
	// App key sent as "sg_adappkey" with every ad request.
	protected String mIxdeRiaId;
	
	public TuiaApiBannersAdsPlugin(){
		super();
		// Looked up under the key "banners_203"; when the lookup gives null, the id falls back to
		// "0" and an error is logged, so the request always carries a non-null key.
		mIxdeRiaId = SGAdsProxy.getInstance().getString("banners_203");	
		if(mIxdeRiaId == null){
			mIxdeRiaId = "0";
			SGLog.e(AnalyseConstant.SGADSLOGTAG, "TuiaApiBannersAdsPlugin::TuiaApiBannersAdsPlugin() , mIxdeRiaId is null");
		}
	}
	
	@Override
	public void initPluginInApplication(SGAdsListener adsListener) {
		// do nothing!
	}

	@Override
	public void initPluginInActivity(SGAdsListener adsListener) {
		// Kept for every later callback, so showAds and the WebView callbacks need this call to
		// have run first.
		mAdsListener = adsListener;
	}

	@Override
	public void loadAds() {
		// do nothing, auto load in showAds()
	}

	// mWebview being null marks the first show, or the first show after onDestroy. That case
	// builds the view and starts a fetch; otherwise the existing banner is made visible and an
	// exposure is signalled. The returned string is always empty.
	@Override
	public String showAds() {
		if(mWebview != null){
			mWebview.setVisibility(View.VISIBLE);
			mAdsListener.onExposure();
		}else{
			Map<String, String> propertiesShow = new HashMap<String, String>();
			propertiesShow.put(AnalyseConstant.ADS_NETTYPE, "20");
			propertiesShow.put(AnalyseConstant.ADS_TYPENAME, "banners");
			SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.SHOW_ADS, AnalyseConstant.UEMNG_SHOWADS, getOneAnalyseData(AnalyseConstant.SENCES_NAME), propertiesShow);
			
			if(mLatestIntersAdsData.mIsNativeAds.equals("1")){
				Map<String, String> propertiesAsraShow = new HashMap<String, String>();
				propertiesAsraShow.put(AnalyseConstant.ADS_ID, String.valueOf(mLatestIntersAdsData.mAdsId));
				SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.SGADS_ASRA_SHOW, AnalyseConstant.UMENG_ASRA_SHOW, null, propertiesAsraShow);
			}
			
			// initWebView has to run before queryIntersAdsData, because the request reads the
			// WebView's user-agent string and skips it while mWebview is null.
			initWebView();
			queryIntersAdsData();
			// This URL is loaded straight away while the ad data request is still in flight; the
			// ad HTML replaces it later through loadLocalHtml.
			mWebview.loadUrl("http://yun.tuitiger.com/mami-media/img/s6mehfqujj.gif");	
		}
		return "";
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		return Arrays.contain(supportedMethods, methodName);
	}

	@Override
	public boolean isAdsPrepared() {
		// Always reports ready, since loading happens inside showAds rather than ahead of time.
		return true;
	}

	@Override
	public void hideAds() {
		if(mWebview != null){
			// INVISIBLE rather than GONE, so the banner keeps its place in the layout and showAds
			// can bring it back with setVisibility alone.
			mWebview.setVisibility(View.INVISIBLE);			
		}
	}
	
	@Override
	public void onDestroy() {
		//停止下载服务
		Intent intent = new Intent(SGAdsProxy.getInstance().getActivity(), DownloadService.class);
		// Stops the download service through the activity each time, whether or not a WebView was
		// created.
		SGAdsProxy.getInstance().getActivity().stopService(intent);
		
		if(mWebview != null){
			// The WebView is blanked, cleared and detached from its parent before it is destroyed,
			// and the field is set to null so the next showAds takes the build path again.
			mWebview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			mWebview.clearHistory();
			mWebview.clearCache(true);
			mWebview.freeMemory();
			ViewGroup parent = (ViewGroup)mWebview.getParent();
			if(parent != null){
				parent.removeView(mWebview);				
			}
			
			mWebview.stopLoading();
			mWebview.removeAllViews();
			mWebview.destroy();
			mWebview = null;
		}
	}

	// Builds the touch listener, the container and the WebView with its client, download handler
	// and settings. It is called from showAds only while mWebview is null; each call adds a new
	// container to the activity.
	protected void initWebView() {
		mPackageName = SGAdsProxy.getInstance().getActivity().getPackageName();
		//控件点击监听
		mAdsWebViewTouchListener = new SgWebView.OnTouchScreenListener() {
			public void onTouchScreen(float x, float y){
				// Only the first touch on the current ad data passes this check, because the
				// counter is raised at once. Later touches report nothing until nClickCount is
				// back at 0 or below.
				if(mLatestIntersAdsData.nClickCount <= 0){
					mLatestIntersAdsData.nClickCount++;
					
					// get areanum
					int nScreenAreaNum = new ScreenXYToScreenAreaNum().getScreenAreaNum((int)x, (int)y, mWebViewWidth, mWebViewHeight);
					addOneAnalyseData(AnalyseConstant.CLICK_SCREENAREA_NUM, String.valueOf(nScreenAreaNum));
					
					mAdsListener.onClicked();

					if(mLatestIntersAdsData.mIsNativeAds.equals("1")){
						Map<String, String> properties = new HashMap<String, String>();
						properties.put(AnalyseConstant.ADS_ID, String.valueOf(mLatestIntersAdsData.mAdsId));
						SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.SGADS_ASRA_CLICK, AnalyseConstant.UMENG_ASRA_CLICK, null, properties);
					}
					
					//点击区域上报
					Map<String, String> propertiesClickRegion = new HashMap<String, String>();
					propertiesClickRegion.put(AnalyseConstant.CLICK_SCREENAREA_NUM, String.valueOf(nScreenAreaNum));
					SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.SGADS_CRHA_CLICK, AnalyseConstant.UMENG_CRHA_CLICK, null, propertiesClickRegion);
					
					// The click-report-success analytic is sent at once when the page reports
					// clicks itself or when there are no click URLs; otherwise it waits for the
					// first successful click URL response below.
					if(mLatestIntersAdsData.mIsAutoReport || mLatestIntersAdsData.mClickList.size() == 0){
						//统计点击上报成功
						Map<String, String> propertiesExportClickSuccess = new HashMap<String, String>();
						propertiesExportClickSuccess.put(AnalyseConstant.API_SOURCE_NAME, mLatestIntersAdsData.mAdSource);
						propertiesExportClickSuccess.put(AnalyseConstant.ADS_TYPENAME, "banners");
						SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.SGADS_APIA_CLICKREPORT_SUCCESS, AnalyseConstant.UMENG_APIA_CLICKREPORT_SUCCESS, null, propertiesExportClickSuccess);	
					}
					//上报到聚合
					for(int i = 0; i < mLatestIntersAdsData.mClickList.size(); i++){
						String clickStr = mLatestIntersAdsData.mClickList.get(i);
						VolleyRequest.sendGetStringRequest(SGAdsProxy.getInstance().getActivity(), clickStr, null, 
							new IStringHttpListener() {						
								@Override
								public void onResponse(String response) {
									if(!mLatestIntersAdsData.mIsAutoReport)
									{
										if(!mLatestIntersAdsData.bHasReportClick)
										{
											//统计点击上报成功
											Map<String, String> propertiesClickClickSuccess = new HashMap<String, String>();
											propertiesClickClickSuccess.put(AnalyseConstant.API_SOURCE_NAME, mLatestIntersAdsData.mAdSource);
											propertiesClickClickSuccess.put(AnalyseConstant.ADS_TYPENAME, "banners");
											SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.SGADS_APIA_CLICKREPORT_SUCCESS, AnalyseConstant.UMENG_APIA_CLICKREPORT_SUCCESS, null, propertiesClickClickSuccess);
											mLatestIntersAdsData.bHasReportClick = true;
										}							
									}
								}

								@Override
								public void onErrorResponse(VolleyError error) {
									SGLog.e(AnalyseConstant.SGADSLOGTAG, "TuiaApiBannersAdsPlugin::clickads report , clickstr is " + clickStr + " , onErrorResponse is " + error.getMessage());
								}
						});	
					}
				}
			};
			// On release, the jump URL, if any, is opened externally. queryIntersAdsData then
			// always runs, so each release fetches a new ad into the same WebView.
			public void onReleaseScreen(float x, float y){
				if(!TextUtils.isEmpty(mLatestIntersAdsData.mJumpUrl)){
					Intent intent = new Intent();  
				    intent.setAction(Intent.ACTION_VIEW);  
				    Uri content_url = Uri.parse(mLatestIntersAdsData.mJumpUrl);  
				    intent.setData(content_url);  
				    try {
				    	SGAdsProxy.getInstance().getActivity().startActivity(intent); 
				    } catch (ActivityNotFoundException e) {
				    	e.printStackTrace();
				    }
				}
				queryIntersAdsData();
			}			
		};	
		mBannerContainer = new FrameLayout(SGAdsProxy.getInstance().getActivity());
		SGAdsProxy.getInstance().getActivity().getWindowManager().getDefaultDisplay();
		containerParam = new FrameLayout.LayoutParams(DensityUtil.dp2px(SGAdsProxy.getInstance().getActivity(), 320), DensityUtil.dp2px(SGAdsProxy.getInstance().getActivity(), 50));
		// Landscape pins the banner to the top centre and portrait to the bottom centre; any other
		// orientation leaves the layout params' default gravity.
		if(SGAdsProxy.getInstance().getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			containerParam.gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
		}else if(SGAdsProxy.getInstance().getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			containerParam.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
		}
		SGAdsProxy.getInstance().getActivity().addContentView(mBannerContainer, containerParam);
		
		mWebview = new SgWebView(SGAdsProxy.getInstance().getActivity());
		mBannerContainer.addView(mWebview);	
		ViewGroup.LayoutParams pLayoutParams = mWebview.getLayoutParams();
		// WRAP_CONTENT is set after addView, because getLayoutParams would be null before the view
		// has a parent.
		pLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		pLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		mWebview.setLayoutParams(pLayoutParams);
		mWebview.setOnTouchScreenListener(mAdsWebViewTouchListener);
		mWebview.setHorizontalScrollBarEnabled(false);
		mWebview.setVerticalScrollBarEnabled(false);
		mWebview.setBackgroundColor(Color.BLACK);	
		mWebview.requestFocusFromTouch();
		
		mWebview.setWebViewClient(new WebViewClient(){

			@Override
			public void onPageFinished(WebView view, String url) {
				// nPageFinishCount limits exposure handling to the first page finish for the
				// current ad data; later loads in the same WebView are ignored until the counter
				// is reset.
				if(mLatestIntersAdsData.nPageFinishCount <= 0){
					mAdsListener.onExposure();
					if(mLatestIntersAdsData.mIsNativeAds.equals("1")){
						Map<String, String> propertiesAsraShow = new HashMap<String, String>();
						propertiesAsraShow.put(AnalyseConstant.ADS_ID, String.valueOf(mLatestIntersAdsData.mAdsId));
						SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.SGADS_ASRA_SHOW_SUCCESS, AnalyseConstant.UMENG_ASRA_SHOW_SUCCESS, null, propertiesAsraShow);
					}
					// As with clicks, a success is reported at once for auto-report or an empty
					// exposure list. Otherwise every exposure URL is requested and the first
					// success with auto-report off sends the analytic once, guarded by
					// bHasReportExposure.
					if(mLatestIntersAdsData.mIsAutoReport || mLatestIntersAdsData.mExposureList.size() == 0){
						//统计曝光上报成功
						Map<String, String> propertiesExportShowSuccess = new HashMap<String, String>();
						propertiesExportShowSuccess.put(AnalyseConstant.API_SOURCE_NAME, mLatestIntersAdsData.mAdSource);
						propertiesExportShowSuccess.put(AnalyseConstant.ADS_TYPENAME, "banners");
						SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.SGADS_APIA_EXPOSUREREPORT_SUCCESS, AnalyseConstant.UMENG_APIA_EXPOSUREREPORT_SUCCESS, null, propertiesExportShowSuccess);
					}else{
						//上报到聚合
						for(int i = 0; i < mLatestIntersAdsData.mExposureList.size(); i++){
							String strExposure = mLatestIntersAdsData.mExposureList.get(i);
							VolleyRequest.sendGetStringRequest(SGAdsProxy.getInstance().getActivity(), strExposure, null, 
								new IStringHttpListener() {
									@Override
									public void onResponse(String response) {
										if(!mLatestIntersAdsData.mIsAutoReport)
										{
											if(!mLatestIntersAdsData.bHasReportExposure)
											{
												//统计曝光上报成功
												Map<String, String> propertiesExportShowSuccess = new HashMap<String, String>();
												propertiesExportShowSuccess.put(AnalyseConstant.API_SOURCE_NAME, mLatestIntersAdsData.mAdSource);
												propertiesExportShowSuccess.put(AnalyseConstant.ADS_TYPENAME, "banners");
												SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.SGADS_APIA_EXPOSUREREPORT_SUCCESS, AnalyseConstant.UMENG_APIA_EXPOSUREREPORT_SUCCESS, null, propertiesExportShowSuccess);	
												mLatestIntersAdsData.bHasReportExposure = true;
											}							
										}								
									}

									@Override
									public void onErrorResponse(VolleyError error) {
										SGLog.e(AnalyseConstant.SGADSLOGTAG, "TuiaApiBannersAdsPlugin::showads report , url is " + strExposure + " , onErrorResponse is " + error.getMessage());
									}
								});	
						}
					}
					mLatestIntersAdsData.nPageFinishCount++;
				}
			}
			// Returning true stops the WebView from navigating. Every link the ad tries to follow
			// goes to an external ACTION_VIEW handler instead.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Intent intent = new Intent();  
			    intent.setAction(Intent.ACTION_VIEW);  
			    Uri content_url = Uri.parse(url);  
			    intent.setData(content_url);  
			    try {
			    	SGAdsProxy.getInstance().getActivity().startActivity(intent);  
			    } catch (ActivityNotFoundException e) {
			    	e.printStackTrace();
			    }
				return true;
			}			
		});
		
		// hand downloads over to the system
		mWebview.setDownloadListener (new DownloadListener () { 
			@Override
			public void onDownloadStart (String url, String userAgent, String contentDisposition,
					String mimetype, long contentLength) {
			// Any download the page starts is passed as a plain ACTION_VIEW intent, so another app
			// handles the file rather than the WebView.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			SGAdsProxy.getInstance().getActivity().startActivity(intent);
			}
		});
		WebSettings webSettings = mWebview.getSettings();	
		// JavaScript is on for the ad HTML, while caching, database, DOM storage and file-URL
		// cross access are all turned off.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setDatabaseEnabled(false);
		webSettings.setAppCacheEnabled(false);
		webSettings.setDomStorageEnabled(false);
		webSettings.setAllowFileAccessFromFileURLs(false);
		webSettings.setAllowUniversalAccessFromFileURLs(false);
	}
	
	/*
	 * get ads info from server
	 */
	private void queryIntersAdsData(){	
		// Reports that an ad load has begun, then builds the form parameters for the POST.
		Map<String, String> properties = new HashMap<String, String>();
		properties.put(AnalyseConstant.ADS_NETTYPE, "20");
		properties.put(AnalyseConstant.ADS_TYPENAME, "banners");		
		SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.PLAY_ADS_BEGIN, AnalyseConstant.UMENG_PLAYADSBEGIN, null, properties);
		SgAdsDataOper dataOper = new SgAdsDataOper(SGAdsProxy.getInstance().getActivity());
		Map<String, String> paramMap = new HashMap<String, String>();
		// The map is passed here before the plugin's own keys are added, so any entries it places
		// under the same names are overwritten by the puts that follow.
		dataOper.getIntersHtmlFromServer(paramMap);
		paramMap.put("sg_adappkey", mIxdeRiaId);
		paramMap.put("sg_phonetoken", DeviceUtil.getPhoneToken(SGAdsProxy.getInstance().getAdsApplicationContext()));	
		paramMap.put("sg_adv_type", "0");
		// The size is requested as the fixed values 640 by 100, independent of the container's dp
		// size.
		paramMap.put("sg_adv_width", String.valueOf(640));
		paramMap.put("sg_adv_height", String.valueOf(100));	
		if(mWebview != null && mWebview.getSettings() != null){
			paramMap.put("user_agent", mWebview.getSettings().getUserAgentString());
		}
		VolleyRequest.sendPostJsonObjectRequest(SGAdsProxy.getInstance().getActivity(), "https://uc.adserver.example/api.php?s=Source/index2", paramMap, new IJsonObjectHttpListener() {

			@Override
			public void onResponse(JSONObject response) {
				// get the newest ads info
				lockWriteLock();
				// The parse runs under the write lock. If it threw, the unlock would be skipped,
				// but parseIntersAdsData catches every Exception itself.
				parseIntersAdsData(response);
				unlockWriteLock();
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				SGLog.e(AnalyseConstant.SGADSLOGTAG, "TuiaApiBannersAdsPlugin onErrorResponse , errmsg is " + error.getMessage());
				// A network failure reports a failed preparation with code 0, the same code used
				// for every failure path in this class.
				mAdsListener.onPreparedFailed(0);
			}			
		});		
	}
	
	/*
	 * parse ads info json from server
	 */
	private void parseIntersAdsData(JSONObject response){
		try{
			// Any code other than 2000 counts as a failure; the previous ad data is kept, because
			// clearData is only reached on success.
			if(response.getInt("code") != 2000){
				mAdsListener.onPreparedFailed(0);
				SGLog.i(AnalyseConstant.SGADSLOGTAG, "TuiaApiBannersAdsPlugin::parseIntersAdsData error , response code is " + response.getInt("code") + " , response msg is " + response.getString("codemsg"));
			}else{
				mLatestIntersAdsData.clearData();
				
				// webview size, used for the click area
				if(response.has("height") && response.has("width")){
					mWebViewHeight = response.getInt("height");
					mWebViewWidth = response.getInt("width");
				}
				
				if(response.has("is_jump_url") && response.getString("is_jump_url").equals("1")){
					mLatestIntersAdsData.mIsJumpUrl = true;
				}				
				if(response.has("is_html_autoreport") && response.getString("is_html_autoreport").equals("1")){
					mLatestIntersAdsData.mIsAutoReport = true;
				}
				// The "click" entry must be present, non-null and not an empty string before it is
				// read as a JSON array.
				if(response.has("click") && (!response.isNull("click")) && (!response.getString("click").equals(""))){
					JSONArray clickArray = response.getJSONArray("click");
					String timeStamp = "";
					// With is_time equal to 1, each click URL gets the current time in whole
					// seconds appended; for example, 5999 ms gives the suffix "5".
					if(response.has("is_time") && (response.getInt("is_time") == 1)){
						timeStamp = String.valueOf(System.currentTimeMillis()/1000);
					}
					for(int i = 0; i < clickArray.length(); i++){
						String clickurl = clickArray.getString(i) + timeStamp;
						mLatestIntersAdsData.mClickList.add(clickurl);
					}
				}
				if(response.has("exposure") && (!response.isNull("exposure")) && (!response.getString("exposure").equals(""))){
					JSONArray exposureArray = response.getJSONArray("exposure");					
					for(int i = 0; i < exposureArray.length(); i++){
						String strExposure = exposureArray.getString(i);
						mLatestIntersAdsData.mExposureList.add(strExposure);
					}	
				}
				if(response.has("is_nativeads")){
					mLatestIntersAdsData.mIsNativeAds = response.getString("is_nativeads");
				}
				if(response.has("adsid")){
					mLatestIntersAdsData.mAdsId = response.getLong("adsid");
				}				
				if(response.has("downloadurl")){
					mLatestIntersAdsData.mDownloadUrl = response.getString("downloadurl");
				}
				if(response.has("packagename")){
					mLatestIntersAdsData.mPackageName = response.getString("packagename");
				}
				if(response.has("ad_source")){
					mLatestIntersAdsData.mAdSource = response.getString("ad_source");
				}
				
				//统计加载成功
				Map<String, String> propertiesExportShowSuccess = new HashMap<String, String>();
				propertiesExportShowSuccess.put(AnalyseConstant.API_SOURCE_NAME, mLatestIntersAdsData.mAdSource);
				propertiesExportShowSuccess.put(AnalyseConstant.ADS_TYPENAME, "banners");
				SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.SGADS_APIA_LOADREPORT_SUCCESS, AnalyseConstant.UMENG_APIA_LOADREPORT_SUCCESS, null, propertiesExportShowSuccess);
				
				// Without a jump URL, the HTML must be present and non-empty. With is_jump_url
				// set, a "jumpurl" key is required and nothing is loaded into the WebView. In both
				// cases onPrepared fires before the HTML or jump URL is stored.
				if(!mLatestIntersAdsData.mIsJumpUrl){
					if(response.has("html") && (!response.getString("html").equals(""))){
						mAdsListener.onPrepared();
						mLatestIntersAdsData.mHtml = response.getString("html");
						showIntersAdsInWebView();
					}else{
						mAdsListener.onPreparedFailed(0);
						SGLog.e(AnalyseConstant.SGADSLOGTAG, "TuiaApiBannersAdsPlugin::ads html is null");
					}
				}else{
					if(!response.has("jumpurl")){
						mAdsListener.onPreparedFailed(0);
						SGLog.e(AnalyseConstant.SGADSLOGTAG, "TuiaApiBannersAdsPlugin::ads jumpurl is null");
					}else{
						mAdsListener.onPrepared();
						mLatestIntersAdsData.mJumpUrl = response.getString("jumpurl");
					}					
				}
			}
		}catch(Exception e){
			// A missing key, a wrong type or a listener error anywhere above ends here as a failed
			// preparation.
			mAdsListener.onPreparedFailed(0);
			SGLog.e(AnalyseConstant.SGADSLOGTAG, "TuiaApiBannersAdsPlugin onResponse error, errmsg is " + e.getMessage());
		}
	}
	
	/*
	 * show the html in web view
	 */
	private void showIntersAdsInWebView(){
		// Records the current scene name on the ad data before the HTML is loaded.
		String sencesName = getOneAnalyseData(AnalyseConstant.SENCES_NAME);
		mLatestIntersAdsData.mSencesName = sencesName;
		// WebView calls must run on the UI thread; runOnUiThread runs the load at once when
		// already there and posts it otherwise.
		SGAdsProxy.getInstance().getActivity().runOnUiThread(new Runnable(){
				public void run(){
					loadLocalHtml(mLatestIntersAdsData.mHtml);
				}
			}						
		);
	}
	
	/*
	 * close the webview
	 */
	private void closeWebView(){
		// Hides the banner, sends the close analytic for native ads, then tells the listener
		// onClosed and onIncentived, in that order.
		hideAds();
		if(mLatestIntersAdsData.mIsNativeAds.equals("1")){
			Map<String, String> properties = new HashMap<String, String>();
			properties.put(AnalyseConstant.ADS_ID, String.valueOf(mLatestIntersAdsData.mAdsId));
			SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.SGADS_ASRA_CLOSE, AnalyseConstant.UMENG_ASRA_CLOSE, null, properties);
		}
		mAdsListener.onClosed();
		mAdsListener.onIncentived();
	}
	
	/*
	 * load local html
	 */
	private void loadLocalHtml(String html){
		// The null check covers a posted load that runs after onDestroy has cleared mWebview.
		if(mWebview != null){
			//base url
			String url = null; 
			//answer format
			final String encoding = "utf-8";
			final String mimeType = "text/html";		
			// A null base URL loads the HTML as data with no origin.
			mWebview.loadDataWithBaseURL(url, html, mimeType, encoding, null);
		}
	}
	
	/*
	 * write lock
	 */
	private void lockWriteLock(){
		// Must be paired with unlockWriteLock on the same thread, because a ReentrantReadWriteLock
		// write lock belongs to the thread that took it.
		mReadWriteLock.writeLock().lock();
	}
	private void unlockWriteLock(){
		mReadWriteLock.writeLock().unlock();
	}
}
