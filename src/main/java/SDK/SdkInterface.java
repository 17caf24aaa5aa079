package SDK;

import android.util.Log;

import com.velrizo.sdk.GHome;
import com.velrizo.sdk.common.IGHomeApi;
import com.velrizo.sdk.common.IGHomeApi.Callback;
import com.nornetia.gameplus.upgrade.UpgradeUtility;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static facade over the GHome SDK for Lua/native calls. setCurrentActivity must run before any
 * other method, because almost every call dereferences currentActivity.
 */
public class SdkInterface {
	private static Cocos2dxActivity currentActivity;
	private static String appId = "";
	private static String appKey = "";
	private static String channelId;
	private static UpgradeCallBack myCallback;
	private static boolean upgrade = false;
	private static UpgradeUtility myUpgrade;
	/**
	 * This is sent to Lua as "SDKVersion" in every initSDK event.
	 */
	public static String SDKVersion = "3";
	
	/**
	 * Init is reported to Lua only once both flags are true. Whichever side finishes last,
	 * initCallback or GHomeInit, triggers the message.
	 */
	public static boolean finishedInit = false;
	public static boolean finishedLuaInit = false;
	public static boolean getFinishedInit() {
		return finishedInit;
	}

	public static void setFinishedInit(boolean finishedInit) {
		SdkInterface.finishedInit = finishedInit;
	}

	public static boolean getFinishedLuaInit() {
		return finishedLuaInit;
	}

	public static void setFinishedLuaInit(boolean finishedLuaInit) {
		SdkInterface.finishedLuaInit = finishedLuaInit;
	}

	private static int appId_int;
	
	public static void setCurrentActivity(Cocos2dxActivity activity){
		currentActivity = activity;
	}
	public static Cocos2dxActivity getCurrentActivity(){
		return currentActivity;
	}
    public static String getAppid(){
    	return appId;
    }
    /**
     * 获得Cocos2dx可写文件路径
     */
    public static String getCocos2dxWritablePath(){
    	return Cocos2dxHelper.getCocos2dxWritablePath();
    }
	 /*生命周期 create start resume pause stop destory*/
	    public static void init(){
	    	// SDK create and initialize run on the UI thread; an exception there is only printed
	    	// and no init callback follows.
	    	currentActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						GHome.getInstance().create(currentActivity);
				    	GHome.getInstance().initialize(currentActivity,appId,
					    		  new Callback(){
					                    @Override
						                public void callback(int code, String msg,Map<String,String> infos) {
					                    	SdkCallBack.initCallback(code, msg, infos);
						                }
					    	    });
					} catch (Exception e) {
						System.out.print(e.toString());
					}
				}
		    });
	    }
	    
	    public static void start(){
	    	GHome.getInstance().start(currentActivity);
	    }
	    
	    public static void pause(){
	    	GHome.getInstance().pause(currentActivity);
	    }
	    
	    public static void resume(){
	    	GHome.getInstance().resume(currentActivity);
	    }
	    
	    public static void stop(){
	    	GHome.getInstance().stop(currentActivity);
	    }
	    
	    public static void destory(){
	    	GHome.getInstance().destroy(currentActivity);
	    }
	     
	     /**
	      * Left empty; GHomeReportRole still calls it with the zone id as the level.
	      */
	     public static void SetUserInfo(int levelInt,String userName,String vipLevel){
		     }
	     
	     public static void GHomeCreateRole(String areaId,String roleId, final String roleName, final String roleLevel, final int zoneId, final String zoneName ){
	    	 currentActivity.runOnUiThread(new Runnable() {
 				@Override
 				public void run() {
 					JSONObject data = new JSONObject();    
 			    	try {
 						data.put("roleId", roleId);
 						data.put("roleName", roleName);
 						data.put("roleLevel", roleLevel);
 						data.put("zoneId", zoneId);
 						data.put("zoneName", zoneName);
 					} catch (JSONException e) {
 						e.printStackTrace();
 					}
 			    	Map<String, String> map = new HashMap<String, String>();
 			    	map.put("ucAction", "loginGameRole");
 			    	map.put("data", data.toString());
 			    	// Both role methods send the same "loginGameRole" payload and differ only in
 			    	// the doExtend code (1007 here, 1003 for report). Callback results are only
 			    	// logged.
 			    	GHome.getInstance().doExtend(currentActivity, 1007, map, new Callback() {
 						
 						@Override
 						public void callback(int code, String msg, Map<String, String> infos) {
 							Log.d("createRole code = ",code + "");
 					    	Log.d("message = ",msg);
 						}
 					});
 				}
 			});
	    }
	     
	     public static void GHomeReportRole(String areaId,String roleId, final String roleName, final String roleLevel, final int zoneId, final String zoneName){
	    	 SetUserInfo(zoneId,roleName,"");
	    	 currentActivity.runOnUiThread(new Runnable() {
 				@Override
 				public void run() {
 					JSONObject data = new JSONObject();    
 			    	try {
 						data.put("roleId", roleId);
 						data.put("roleName", roleName);
 						data.put("roleLevel", roleLevel);
 						data.put("zoneId", zoneId);
 						data.put("zoneName", zoneName);
 					} catch (JSONException e) {
 						e.printStackTrace();
 					}
 			    	Map<String, String> map = new HashMap<String, String>();
 			    	map.put("ucAction", "loginGameRole");
 			    	map.put("data", data.toString());
 			    	Log.d("reportRole = ",data.toString());
 			    	GHome.getInstance().doExtend(currentActivity, IGHomeApi.EXTEND_COMMAND_SUBMIT_EXTEND_DATA, map, new Callback() {
 						
 						@Override
 						public void callback(int code, String msg, Map<String, String> infos) {
 							Log.d("reportRole code = ",code + "");
 					    	Log.d("message = ",msg);
 						}
 					});
 				}
 			});
	     }
	     
	     public static void setAppId(String strAppId){
	    	 appId = strAppId;
	     }	
	     
	     /**
	      * Lua calls this with "true" once its side is ready. If the SDK init already succeeded,
	      * this resends the initSDK success event, built like initCallback's default branch but
	      * without hasWebPlatformUI.
	      */
	     public static void GHomeInit(final String isLuaInitFinished){
	    	 currentActivity.runOnUiThread(new Runnable() {
		    	 @Override
		     	public void run() {
		    		 // The flag is only ever set, never cleared; any other string leaves it as it
		    		 // was.
		    		 if ("true".equals(isLuaInitFinished)) {
		    		     finishedLuaInit = true;
		    		}
		    		 if (SdkInterface.getFinishedInit() && SdkInterface.getFinishedLuaInit())
		 		    {
		    			 Map<String, String> map = new HashMap<String, String>();
		    			 map.put("event", "initSDK");
		    			 map.put("SDKVersion", SDKVersion);
		    			 map.put("result", "Success");
		 			    boolean isGHome = SdkInterface.IsGHomePlatform();
		 			    map.put("hasSwitchAccount","true");
		 			    map.put("appId",SdkInterface.getAppid());
		 			    map.put("hasShareFunc", "true");
		 			    map.put("hasNotifaction", "true");
		 			    if (isGHome) {
		 			    	map.put("hasQuestionSubmit", "true");
		 			    }
		     	        JSONObject jsonResult = new JSONObject(map);
		     	        Tools.CallLua(jsonResult.toString());
		 		    }
		     	}
		     });
	     }
	     
	     
	     
	     /***帐号体系：登陆*****************************************************/
	     /*登陆*/
	     public static void Login(){
	    	 // Unlike the other calls, this runs on the caller's thread.
	    	 try {
	    		 GHome.getInstance().login(currentActivity,
			    		  new Callback(){
			                    @Override
				                public void callback(int code, String msg,Map<String,String> infos) {
							    	SdkCallBack.loginCallBack(code, msg, infos);
				                }
				    	    });
			} catch (Exception e) {
				Log.d("", e.toString());
			}
	     }
	     public static void GHomeLogin(){
	    	 currentActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// When upgrade is set, the first login request runs the upgrade check instead
					// and clears the flag, so no login is started by this call.
					if(upgrade){
						Upgrade(0);
						upgrade = false;
			    	}else{
			    		GHome.getInstance().login(currentActivity,
					    		  new Callback(){
					                    @Override
						                public void callback(int code, String msg,Map<String,String> infos) {
									    	SdkCallBack.loginCallBack(code, msg, infos);
						                }
						    	    });
			    	}
				}
			});
	     }
	     
	     public static void GHomeLoginArea(String areaId){
	     	currentActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						GHome.getInstance().loginArea(currentActivity,areaId);
					}
				});
	     }
	     /*退出*/
	     public static void GHomeLogout(){
	    	 currentActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					GHome.getInstance().logout(currentActivity, new Callback(){
	                    @Override
		                public void callback(int code, String msg,Map<String,String> infos) {
					    	SdkCallBack.logoutCallBack(code, msg, infos);
		                }
		    	    });
				}
			});
	     }
	     /*切换账号*/
	     public static void GHomeSwitchAccount(){
	    	 currentActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					GHome.getInstance().switchAccount(currentActivity,
				    		  new Callback(){
				                    @Override
					                public void callback(int code, String msg,Map<String,String> infos) {
								    	SdkCallBack.switchAccountCallBack(code, msg, infos);
					                }
					    	    });
				}
			});
	     }
	     /**帐号体系：登陆 end *****************************************************/
	    
	     
	     public static void GHomePay(String orderId,String areaId,String productId,String extend){
	     	currentActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						GHome.getInstance().pay(currentActivity,orderId,areaId,productId,extend, new Callback(){
		                    @Override
			                public void callback(int code, String msg,Map<String,String> infos) {
						    	SdkCallBack.payCallBack(code, msg, infos);
			                }
			    	    });
					}
				});
	     }
		    
	     public static void GHomeExitPage(String strTag){
	    	currentActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The extend call with code 1005 passes no map; the result comes back
						// through exitPageCallBack.
						GHome.getInstance().doExtend(currentActivity, IGHomeApi.EXTEND_COMMAND_EXIT_PAGE, null, new Callback(){
		                    @Override
			                public void callback(int code, String msg,Map<String,String> infos) {
		                    	SdkCallBack.exitPageCallBack(code, msg, infos);
			                }
			    	    });
					}
				});
	     }
	     
	     public static void GHomeEnterGame(){
	    	 currentActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						GHome.getInstance().doExtend(currentActivity, IGHomeApi.EXTEND_COMMAND_ENTER_GAME, null, new Callback(){
		                    @Override
			                public void callback(int code, String msg,Map<String,String> infos) {
		                    	Log.d("enterGame code = ",code + "");
						    	Log.d("message = ",msg);
			                }
			    	    });
					}
				});
	     }
	     
	     /*悬浮窗*/
		    public static void GHomeShowFloatIcon(int showResult/*是否显示*/,int position/*位置*/){
		    	boolean isShow = true;
		    	if (showResult == 1) {
		    		isShow = true;
				}else {
					isShow = false;
				}
		    	Log.d("showFloatIcon",isShow+"");
		    	final boolean showFloatIcon = isShow;
		    	
		    	currentActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if ((position >= 0) && (position <= 7)) {
							switch (position) {
							case 0:
								GHome.getInstance().showFloatIcon(currentActivity,showFloatIcon, Const.FLOATICON_LEfTTOP);
								break;
							case 1:
								GHome.getInstance().showFloatIcon(currentActivity,showFloatIcon, Const.FLOATICON_LEFTMIDDLE);
								break;
							case 2:
								GHome.getInstance().showFloatIcon(currentActivity,showFloatIcon, Const.FLOATICON_LEFTBOTTOM);
								break;
							case 3:
								GHome.getInstance().showFloatIcon(currentActivity,showFloatIcon, Const.FLOATICON_RIGHTTOP);
								break;
							case 4:
								GHome.getInstance().showFloatIcon(currentActivity,showFloatIcon, Const.FLOATICON_RIGHTMIDDLE);
								break;
							case 5:
								GHome.getInstance().showFloatIcon(currentActivity,showFloatIcon, Const.FLOATICON_RIGHTBOTTOM);
								break;
							case 6:
								GHome.getInstance().showFloatIcon(currentActivity,showFloatIcon, Const.FLOATICON_MIDDLETOP);
								break;
							case 7:
								GHome.getInstance().showFloatIcon(currentActivity,showFloatIcon, Const.FLOATICON_MIDDLEBOTTOM);
								break;
							default:
								break;
							}
						}
					}
				});
		    }
		    
		    public static void GHomeGetAreaConfig(){
		    	currentActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						GHome.getInstance().getAreaConfig(currentActivity, new Callback(){
		                    @Override
			                public void callback(int code, String msg,Map<String,String> infos) {
		                    	SdkCallBack.getAreaConfigCallBack(code, msg, infos);
			                }
			    	    });
					}
				});
		    }
		    
		    public static void GHomeGetProductConfig(){
		    	currentActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						GHome.getInstance().getProductConfig(currentActivity, new Callback(){
		                    @Override
			                public void callback(int code, String msg,Map<String,String> infos) {
		                    	SdkCallBack.getProductfigCallBack(code, msg, infos);
			                }
			    	    });
					}
				});
		    }
		    
		    public static void GHomeGetTicket(String areaId){
		    	currentActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						GHome.getInstance().getTicket(currentActivity, appId, areaId, new Callback(){
		                    @Override
			                public void callback(int code, String msg,Map<String,String> infos) {
		                    	SdkCallBack.getTicketCallBack(code, msg, infos);
			                }
			    	    });
					}
				});
		    }
		    
		    /**
		     * This caches the code in channelId as a side effect.
		     */
		    public static String GetChannelCode(){
		    	channelId = GHome.getInstance().getChannelCode();
		    	Log.d("channelId = ",channelId);
		    	return channelId;
		    }
		    
		    public static boolean IsGHomePlatform(){
		    	boolean isGhomPlatform = false;
		    	if (Const.CHANNELCODE_GHome.equals(GHome.getInstance().getChannelCode())) {
		    		isGhomPlatform = true;
				}else {
					isGhomPlatform = false;
				}
		    	return isGhomPlatform;
		    }
		    
		    /**
		     * Returns null for channels with no dedicated splash image. BD and BDDUOKU share the
		     * "bd" splash.
		     */
		    public static String getChannelSplashName(){
		    	channelId = GHome.getInstance().getChannelCode();
		    	String strSplash = null;
		    	if (Const.CHANNELCODE_BD.equals(channelId) || Const.CHANNELCODE_BDDUOKU.equals(channelId)) {
		    		strSplash = "bd";
				}else if (Const.CHANNELCODE_DANGLE.equals(channelId)) {
		    		strSplash = "dangle";
				}else if (Const.CHANNELCODE_YYH.equals(channelId)) {
		    		strSplash = "yyh";
				}else if (Const.CHANNELCODE_PPS.equals(channelId)) {
		    		strSplash = "pps";
				}else if (Const.CHANNELCODE_YYGAME.equals(channelId)) {
		    		strSplash = "yygame";
				}else if (Const.CHANNELCODE_VIVO.equals(channelId)) {
		    		strSplash = "vivo";
				}else if (Const.CHANNELCODE_LIEBAO.equals(channelId)) {
		    		strSplash = "liebao";
				}else if (Const.CHANNELCODE_ANZHI.equals(channelId)) {
		    		strSplash = "anzhi";
				}
				return strSplash;
		    }
		    
		    /**
		     * The network status is sampled once and handed to UpgradeCallBack together with the
		     * upgrade mode; the check itself completes asynchronously. Each call replaces
		     * myUpgrade and myCallback.
		     */
		    public static void Upgrade(int upgrade){
		    	
		    	Cocos2dxActivity con = getCurrentActivity();  

		    	/* 检测网络状态,返回状态值 */
		    	myUpgrade = new UpgradeUtility();
		    	int networkStatus = myUpgrade.checkNetworkStatus(con,false);
		    	
		    	/*SDK 版本更新检测 异步实现*/
		    	myCallback  = new UpgradeCallBack(getCurrentActivity(),myUpgrade,networkStatus,upgrade);
				Log.d("networkStatus = ",networkStatus+"");
				myUpgrade.InitUpgradeAsync(con, myCallback);
		    	
		    }
		    
		    /**
		     * Always UPGRADE_NO.
		     */
		    public static int GetUpgradeCode(){
		    	return Const.UPGRADE_NO;
		    }
		    
}
