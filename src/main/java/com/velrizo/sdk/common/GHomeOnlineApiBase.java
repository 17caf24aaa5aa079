/*
 * Base class that channel subclasses extend for online mode. It posts each public SDK entry point
 * onto the activity's UI thread, gates it on init and login state, and then delegates to the
 * abstract Channel* hooks. initialize fetches the app configuration, records orientation and
 * logging, and sets initFlag; only after that does _init call ChannelInit. login and both pay
 * overloads refuse to proceed until initFlag is true, and pay also needs userid. CheckLoginStatus
 * finishes a channel login against the server and sets userid; logout clears userid and onDestroy
 * clears initFlag.
 */
package com.velrizo.sdk.common;

import android.app.Activity;

import com.galmera.gameplus.GamePlus;
import com.galmera.gameplus.api.impl.network.GLPostRequest;
import com.galmera.gameplus.api.impl.network.GLRequestExecutor;
import com.galmera.gameplus.callback.ConfigurationCallback;
import com.galmera.gameplus.callback.LogoutCallback;
import com.galmera.gameplus.callback.my_activateCodeCallback;
import com.galmera.gameplus.callback.my_handshakeCallback;
import com.galmera.gameplus.config.Assembly;
import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.log.LogDebugger;
import com.galmera.gameplus.model.LoginInfoModel;
import com.galmera.gameplus.utils.DESUtil;
import com.galmera.gameplus.utils.JsonUtils;
import com.galmera.gameplus.utils.SignUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class GHomeOnlineApiBase extends GHomeApiBase {
	/**
	 * Non-null means a login finished. Both _pay methods check it, CheckLoginStatus sets it on
	 * success, and logout resets it to null.
	 */
	public String userid;
	public String ChannelSDKVersion = "";
	public String CHANNEL_MARKET_CODE = "";
	
	/**
	 * True once the configuration response parsed. While it is false, _login and both _pay methods
	 * report ERROR_INIT_NOT_FINISHED, and _init sends nothing.
	 */
	public boolean initFlag = false;

	public boolean hasLogin = false;
	public boolean isLandscape = true;
	public String _initData = "";

	public String KEY = "";
	/**
	 * Starts at 1 and is replaced by the config's "orientation" value. A value of 2 turns
	 * isLandscape off and gives the activation view its dialog theme.
	 */
	public int orientation = 1;
	public String gameId = "";
	
	@Override
	public void initialize(final Activity activity, final String gameId, final Callback callback) {
		this.gameId = gameId;
		LogDebugger.println("GHomeOnlineApiBase.initialize() -> activity="+activity+"GHome Core SDK Version=4.1.0.20GHome SDK Version=4.1.0.20channelSDK="+this.ChannelSDKVersion+"gameId="+gameId+"callback="+callback);
		// Subclass hook that runs before the market code and channel SDK version are passed to
		// GamePlus below, so those fields must be filled here.
		InitParams();
		GamePlus.isOfflineGame=false;

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A repeat call after a successful init reports success straight away, without
				// fetching configuration or calling ChannelInit again.
				if (initFlag){
					doCallback(activity, callback, Constants.ERROR_CODE_SUCCESS, "", new HashMap<String, String>());
				} else {
					GamePlus.setMarketCode(CHANNEL_MARKET_CODE);
					GamePlus.setSdkVersion("4.1.0.20");
					GamePlus.setChannelSdkVersion(ChannelSDKVersion);

					GamePlus.my_initGame(activity,gameId);
					GamePlus.my_getAppConfiguration(activity,CHANNEL_MARKET_CODE, new ConfigurationCallback() {
						@Override
						public void callback(int statusCode, String code, String data) {
							LogDebugger.println("GHomeOnline.initialize() -> "+data);
							LogDebugger.println("GHomeOnlineApiBase.initialize() -> orientation="+orientation);
							try {
								JSONObject json = new JSONObject(data);
								_initData = data;
								// Missing keys keep their defaults: log_enable falls to 0 (logging
								// off) and orientation keeps its current value. For example,
								// {"orientation":2,"log_enable":1} turns logging on and sets
								// isLandscape false.
								int logFlag = json.optInt("log_enable", 0);
								orientation = json.optInt("orientation",orientation);
								GamePlus.setLogEnabled(logFlag==1?true:false);
								if (orientation == 2){
									isLandscape = false;	
								}
								 // Set before _init because _init checks this flag and would
								 // otherwise skip ChannelInit.
								 initFlag=true;
								LogDebugger.println("000000000---_init before");
								_init(activity, _initData, callback);
							} catch (Exception ex) {
								if (Assembly.showDebugLog) {
									ex.printStackTrace();
								}
								LogDebugger.println("GHomeOnline.initialize() -> error");
								// initFlag is still false on this path, so _init sends no callback;
								// the caller gets the init failure here.
								_init(activity, _initData, callback);
								doCallback(activity, callback, Constants.ERROR_INIT_FAILED, Constants.getErrorMsg(Constants.ERROR_INIT_FAILED), new HashMap<String, String>());
							}
						}
					});
				}
			}
		});
	}
	
	@Override
	public void login(final Activity activity, final Callback callback) {
		LogDebugger.println("GHomeOnlineApiBase.login() ->activity="+activity+"callback="+callback);
		// _login's init check runs here on the UI thread, so a login requested before the
		// configuration response arrives gets ERROR_INIT_NOT_FINISHED instead of waiting.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_login(activity, callback);
			}
		});
	}
	
	@Override
	public void pay(final Activity activity, final String orderId, final String areaId,
			final String productId, final String extend, final Callback callback) {
		LogDebugger.println("GHomeOnlineApiBase.pay() 1 ->activity="+activity+"orderId="+orderId+" areaId="+areaId+" productId="+productId+" extend="+extend+"callback="+callback);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
				LogDebugger.println("开始执行_pay() 1");
				_pay(activity, orderId, areaId, productId, extend, callback);
			}
		});
	}
	
	@Override
	public void pay(final Activity activity, final String orderId, final String areaId,
			final String itemName, final String money, final String extend, final Callback callback) {
		LogDebugger.println("GHomeOnlineApiBase.pay() 3 ->activity="+activity+"orderId="+orderId+" areaId="+areaId+" itemName="+itemName+" money="+money+" extend="+extend+"callback="+callback);
		
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				LogDebugger.println("开始执行_pay() 2");
				_pay(activity, orderId, areaId, itemName, money, extend, callback);
			}
		});
	}

	@Override
	public void logout(final Activity activity, final Callback callback) {
		LogDebugger.println("GHomeOnlineApiBase.logout()->activity="+activity+"callback="+callback);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Cleared first, so a pay request arriving after this point is refused with
				// ERROR_USER_NOT_LOGIN even before the channel logout finishes.
				userid = null;
				GamePlus.my_logout(activity,new LogoutCallback() {
					@Override
					public void callback(int code, String message, Map<String, String> extra) {
                        // Only failures are logged; the caller's callback is not told the GamePlus
                        // result here.
                        if (code!=0){
							LogDebugger.println("GHomeOnlineApiBase.my_logout callback -> code="+code+" message="+message);
						}
					}
				});
				LogDebugger.println("GHomeOnlineApiBase.logout()-> Channellogout");
				// Called right after my_logout is started, not from its callback, and it receives
				// the caller's callback, so the subclass owns reporting the logout result.
				Channelogout(activity,callback);
			}
		});
	}

	@Override
	public String getChannelCode(){
		LogDebugger.println("GHomeOnlineApiBase.getChannelCode() ->channelcode="+CHANNEL_MARKET_CODE);
		return CHANNEL_MARKET_CODE;
	}

	/**
	 * Returns true as soon as the handshake is started, so the return value says nothing about the
	 * login outcome. Every result, success or failure, reaches the caller through callback.
	 */
	public boolean CheckLoginStatus(final Activity activity, String fromTocken, final Callback callback) {
		LogDebugger.println("GHomeOnlineApiBase.CheckLoginStatus() ->activity="+activity+", tocken="+fromTocken);
		GamePlus.my_handshake(activity, new my_handshakeCallback() {
			@Override
			public void callback(Map<?, ?> data) {
				// The handshake code must be the string "0". Any other value, a missing code or
				// null data goes to the else branch and is reported as ERROR_NETWORK_TIMEOUT.
				if(data != null&& data.get("code")!=null && "0".equals(data.get("code"))){
					String params = "deviceid="+GamePlus.getDeviceId(activity);
					String sign = SignUtil.sign(Config.RANDOM_KEY, params);
					String des = "";
					try {
						// If encryption throws, des stays empty and the request is still sent with
						// it.
						des = DESUtil.des3encrypt(params, Config.RANDOM_KEY);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					// The URL and body both come from the subclass, built from the token and the
					// encrypted device id. The body is empty unless getChannelPostData is
					// overridden.
					GLRequestExecutor.doAsync(new GLPostRequest(getChannleLoginUrl(fromTocken,des),getChannelPostData(fromTocken,des), sign) {

						@Override
						protected void onSuccess(Map<?, ?> data) {
							Map<String, String> extra = new HashMap<String, String>();
							try {
								String dataStr = (String)data.get("data");
								LogDebugger.println("GHomeOfflineApiBase.CheckLoginStatus() ->dataStr="+dataStr);
								LoginInfoModel loginInfo = JsonUtils.bindData(dataStr,LoginInfoModel.class);
								final String _phone = loginInfo.getPhone();
								final String _ticket = loginInfo.getTicket();
								final String _activate = loginInfo.getActivation();
								String mUserid = loginInfo.getUserid();
								// When the parsed model has an empty user id, the id is read from
								// the raw JSON's "user_id" key instead. getString throws if that
								// key is missing, and the catch below reports that as
								// ERROR_LOGIN_FAILED.
								if(mUserid.equals("")){
									JSONObject jObj = new JSONObject(dataStr);
									mUserid = jObj.getString("user_id");
								}
								final String _userid = mUserid;
								LoginInfoModel saveInfo = new LoginInfoModel();
								saveInfo.setUserid(_userid);
								saveInfo.setTicket(_ticket);
								// Only the user id and ticket are stored, and this happens before
								// any activation step, so they are saved even if activation is
								// then cancelled.
								GamePlus.setLoginInfo(activity,saveInfo);

								// "1" means activation comes first. The caller hears of success
								// only after the activation view returns a code other than
								// ERROR_CODE_LOGIN_CANCEL.
								if ("1".equals(_activate)) {
									my_activateCodeCallback activateCallback = new my_activateCodeCallback() {

										@Override
										public void callback(int code, Map<?, ?> result) {
											Map<String, String> extra = new HashMap<String, String>();
											if (code == Constants.ERROR_CODE_LOGIN_CANCEL) {
												GHomeApiBase.doToastAndCallback(activity, callback,
														Constants.ERROR_CODE_LOGIN_CANCEL,
														Constants.getErrorMsg(Constants.ERROR_CODE_LOGIN_CANCEL),
														extra);
											} else {
												LogDebugger.println("GHomeOffline.login() activeCode callback code="+result.get("code"));
												extra.put("phone",_phone);
												extra.put("ticket",_ticket);
												extra.put("userid",_userid);
												userid = _userid;
												GHomeApiBase.doCallback(activity, callback, 2, "activate and login success", "", 0, "激活并登录成功", extra);
											}
										}
									};
									// Configurations with orientation 2 show the activation view
									// in the dialog theme.
									boolean dialogTheme = (orientation == 2)?true:false;	
									GamePlus.my_activateView(activity, activateCallback, false, dialogTheme);
								} else {
									extra.put("phone",_phone);
                                    extra.put("ticket",_ticket);
									extra.put("userid",_userid);
									userid = _userid;
									GHomeApiBase.doCallback(activity, callback, 2, "login success", "", 0, "登录成功", extra);
								}
							} catch (Exception ex) {
								ex.printStackTrace();
								// Any parse error or missing field lands here and is reported as
								// ERROR_LOGIN_FAILED, with the exception message in the detail
								// text.
								GHomeApiBase.doToastAndCallback(activity, callback, 2, "login failed:"+ex.getMessage(), "", Constants.ERROR_LOGIN_FAILED, Constants.getErrorMsg(Constants.ERROR_LOGIN_FAILED), extra);
							}
						}

						@Override
						protected void onFailure(Map<?, ?> data) {
							// A server-supplied message is passed on as the user-facing text with
							// ERROR_SERVER_RETURN. With no message, the failure is treated as a
							// network timeout.
							if (data != null && data.get("message") != null) {
								GHomeApiBase.doToastAndCallback(activity, callback, 2, Constants.getErrorMsg(Constants.ERROR_SERVER_RETURN) + ":" + data.toString(), "", Constants.ERROR_SERVER_RETURN, data.get("message").toString(), new HashMap<String, String>());
							} else {
								GHomeApiBase.doToastAndCallback(activity, callback, 2,
										Constants.getErrorMsg(Constants.ERROR_NETWORK_TIMEOUT), "",
										Constants.ERROR_NETWORK_TIMEOUT, Constants.getErrorMsg(Constants.ERROR_NETWORK_TIMEOUT), new HashMap<String, String>());
							}
						}
					});
				} else {
					GHomeApiBase.doToastAndCallback(activity, callback, 2, Constants.getErrorMsg(Constants.ERROR_NETWORK_TIMEOUT), "", Constants.ERROR_NETWORK_TIMEOUT, Constants.getErrorMsg(Constants.ERROR_NETWORK_TIMEOUT), new HashMap<String, String>());
					return;
				}
			}
		});

		return true;
	}

    @Override
    public void onDestroy(final Activity activity) {
        LogDebugger.println("GHomeOnlineApiBase.destroy()->activity="+activity);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cleared so the next initialize runs the full configuration fetch and ChannelInit
                // again instead of the immediate success path.
                initFlag=false;
				ChannelDestory(activity);
            }
        });
	}

	abstract protected void InitParams();
	
	abstract public String getChannelOrderUrl();
	
	/**
	 * Builds the URL that CheckLoginStatus posts to, from the channel token and the encrypted
	 * device id.
	 */
	abstract public String getChannleLoginUrl(String tocken,String des);
	
	//初始化
	abstract public boolean ChannelInit(Activity activity,String data,Callback callback);
	
	//登录
	abstract public boolean ChannelLogin(Activity activity,Callback callback);
	
	//渠道登录请求的POST数据
	public String getChannelPostData(String tocken,String des) {
		// Default POST body is empty; subclasses override this to send channel-specific data.
		return "";
	}
	
	//登录注销
	abstract public boolean Channelogout(Activity activity,Callback callback);
	
	//支付
	abstract public boolean ChannelPay(Activity activity,String orderId,String areaId,String productId,String extend,Callback callback);
	
	//支付,重载
	abstract public boolean ChannelPay(Activity activity,String orderId,String areaId,String itemName,String money,String extend,Callback callback);
	
	//销毁
	abstract public boolean ChannelDestory(Activity activity);

	//基础SDK接口定义
    private void _init(final Activity activity,final String data,final Callback callback) {
		LogDebugger.println("GHomeOnlineApiBase._init() ->activity="+activity+",callback="+callback+",initFlag="+initFlag);

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (initFlag){

					//初始化渠道逻辑，如果返回值是true就代表该渠道初始化需要走回调
					if(!ChannelInit(activity,data,callback)){
						// Reached when ChannelInit returns false: the base then sends the success
						// report itself, with result code 0.
						doCallback(activity, callback, 1, "initialize success", "", 0, "初始化成功", new HashMap<String, String>());
					}
				}
			}
		});
	}
	
	private boolean _login(Activity activity, Callback callback) {
		LogDebugger.println("GHomeOnlineApiBase._login() ->activity="+activity+",callback="+callback+",initFlag="+initFlag);
		// A login that arrives before the configuration response is refused, not queued.
		if (!initFlag) {
			doCallback(activity, callback, Constants.ERROR_INIT_NOT_FINISHED, "没有初始化", new HashMap<String, String>());
			return false;
		}

		return ChannelLogin(activity,callback);
	}

	
	private void _pay(final Activity activity, final String orderId,
			final String areaId, final String productId, final String extend,
			final Callback callback) {
		LogDebugger.println("GHomeOnlineApiBase._pay() 1 ->activity="+activity+"orderId="+orderId+" areaId="+areaId+" productId="+productId+" extend="+extend+"callback="+callback);
		if (!initFlag) {
			doCallback(activity, callback, Constants.ERROR_INIT_NOT_FINISHED, "没有初始化", new HashMap<String, String>());
			return ;
		}

		// Within this class only CheckLoginStatus sets userid, so pay is accepted only after a
		// login has completed there.
		if(userid==null){
			doToastAndCallback(activity, callback, Constants.ERROR_USER_NOT_LOGIN, Constants.getErrorMsg(Constants.ERROR_USER_NOT_LOGIN), new HashMap<String, String>());
			return;
		}

		ChannelPay(activity,orderId,areaId,productId,extend,callback);
	}
	
	
	private void _pay(final Activity activity, final String orderId,
			final String areaId, final String itemName, final String money,
			final String extend, final Callback callback) {
		LogDebugger.println("GHomeOnlineApiBase._pay() 3->activity="+activity+"orderId="+orderId+" areaId="+areaId+" itemName="+itemName+" money="+money+" extend="+extend+"callback="+callback);
		if (!initFlag) {
			doCallback(activity, callback, Constants.ERROR_INIT_NOT_FINISHED, "没有初始化", new HashMap<String, String>());
			return ;
		}
		// Same two checks in the same order as the other overload: init first, then login.
		if(userid==null){
			doToastAndCallback(activity, callback, Constants.ERROR_USER_NOT_LOGIN, Constants.getErrorMsg(Constants.ERROR_USER_NOT_LOGIN), new HashMap<String, String>());
			return;
		}
		ChannelPay(activity,orderId,areaId,itemName,money,extend,callback);
	}
}
