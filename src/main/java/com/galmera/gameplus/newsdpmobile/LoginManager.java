/*
 * Runs a multi-step mobile login through static state shared by all its methods. Each login entry
 * method sends one request through ServiceApi, and both its success and failure callbacks lead
 * into my_nextAction. That method removes the dialog's progress indicator, keeps the returned guid
 * and tgt, and uses nextAction either to switch the shared GLoginDialog to a follow-up
 * verification view or, on 0, to hand the ticket to the SDK. Follow-up views submit through
 * my_checkCodeLogin or my_dynamicLogin, which reuse the stored guid and the callback saved by an
 * earlier entry call. The ticket handoff runs a handshake, posts the signed and encrypted ticket,
 * and may show a phone-binding prompt before it passes the server's result map to the stored
 * my_loginCallback.
 */
package com.galmera.gameplus.newsdpmobile;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galmera.gameplus.GamePlus;
import com.galmera.gameplus.api.impl.network.GLPostRequest;
import com.galmera.gameplus.api.impl.network.GLRequestExecutor;
import com.galmera.gameplus.callback.LoginCallback;
import com.galmera.gameplus.callback.my_handshakeCallback;
import com.galmera.gameplus.callback.my_loginCallback;
import com.galmera.gameplus.config.Assembly;
import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.impl.BaseDialog;
import com.galmera.gameplus.model.LoginInfoModel;
import com.galmera.gameplus.model.sdp.LoginResult;
import com.galmera.gameplus.model.sdp.PhoneTicketResult;
import com.galmera.gameplus.model.sdp.SendSmsResult;
import com.galmera.gameplus.network.RequestConstant;
import com.galmera.gameplus.network.sdp.ObjectCallbackImp;
import com.galmera.gameplus.network.sdp.ServiceException;
import com.galmera.gameplus.newsdpmobile.constants.Globalvariables;
import com.galmera.gameplus.utils.DESUtil;
import com.galmera.gameplus.utils.EncoderUtil;
import com.galmera.gameplus.utils.IMEIUtil;
import com.galmera.gameplus.utils.JsonUtils;
import com.galmera.gameplus.utils.SignUtil;
import com.galmera.gameplus.utils.ToastUtil;

import java.util.Map;

/**
 *
 * 专门负责登录的管理类
 */
public class LoginManager{
	/**
	 * Activity used for device ids, alerts, dialogs and the handshake. Only setAct and
	 * my_staticLogin assign it; the other entry points use whatever was set before.
	 */
	private static Activity act;
	private static int curNextAction;
	private static String curViewTag = "";
	public static boolean flag = true;


	public static Activity getAct() {
		return act;
	}


	public static void setAct(Activity act) {
		LoginManager.act = act;
	}

	
	/**
	 * Overwritten by every result that reaches my_nextAction. my_checkCodeLogin and
	 * my_dynamicLogin send it back to the server, so they depend on an earlier result having been
	 * received. mTgt is stored alongside it but is not read in this class.
	 */
	private static String mGuid = "";
	private static String mTgt = "";
	
	/**
	 * Must be assigned before any login response arrives, because both my_nextAction overloads
	 * call it first to remove the progress indicator and then to switch views.
	 */
	public static GLoginDialog myDialog;

	public static LoginCallback mycallback;



	/**
	 * Username and password login: it records the activity and callback, then sends the
	 * credentials with the device id.
	 */
	public static void my_staticLogin(Activity _act,
                                      final my_loginCallback _callback,
									  String username,  String password)
	{
		act = _act;
		final String deviceId =IMEIUtil.getDeviceIdAndroidId(act);
		my_loginCallback = _callback;
		ServiceApi.staticLogin(username,password, deviceId, new ObjectCallbackImp<LoginResult>()
        {
            @Override
            protected void onSuccess(LoginResult object)
            {
                my_nextAction(object);
            }

            @Override
            public void onFailure(ServiceException ex, LoginResult object)
            {
                // The base class's failure handling runs first. The exception and result then go
                // to the two-argument my_nextAction, which acts only when both are present.
                super.onFailure(ex, object);
                my_nextAction(object, ex);
            }
        });
	}
	
	/**
	 * 验证码登录
	 * @param vcode
	 */
	public static void my_checkCodeLogin(final String vcode)
	{
		ObjectCallbackImp<LoginResult> callbackimp = new ObjectCallbackImp<LoginResult>()
        {

            @Override
            protected void onSuccess(LoginResult object)
            {

                my_nextAction(object);

            }

            @Override
            public void onFailure(ServiceException ex, LoginResult object)
            {
                super.onFailure(ex, object);

                my_nextAction(object, ex);

            }
        };
		// Sends the entered code together with the guid from the previous result. The outcome goes
		// to whichever my_loginCallback the first login call stored.
		ServiceApi.checkCodeLogin(mGuid, vcode, callbackimp);
	}
	
	/**
	 * 挑战值,动态密码登录
	 * @param type
	 * @param code
	 */
	public static void my_dynamicLogin(int type, String code)
	{
		ObjectCallbackImp<LoginResult> callbackimp = new ObjectCallbackImp<LoginResult>()
        {

            @Override
            protected void onSuccess(LoginResult object)
            {

                my_nextAction(object);

            }

            @Override
            public void onFailure(ServiceException ex, LoginResult object)
            {
                super.onFailure(ex, object);

                my_nextAction(object, ex);

            }
        };
		// type is passed through unchanged; SDPChallengeKeyPresenter calls this with 1.
		ServiceApi.dynamicLogin(mGuid, type,code, callbackimp);
	}

	/**
	 * 校验手机票据
	 *
	 * @param context
	 * @param phoneTicket
	 * @param callback
	 */
	public static void my_verifyPhoneTicket(Context context, String phoneTicket,
											final ObjectCallbackImp<PhoneTicketResult> callback){
		// Fixed app id sent with the ticket. The result goes straight to the caller's callback,
		// not through my_nextAction.
		int appId = 4021;
		String deviceId = IMEIUtil.getDeviceIdAndroidId(context);
		ServiceApi.verifyPhoneTicket(phoneTicket, appId, deviceId,callback);
	}


	/**
     * 手机登录
     *
     * @param context
     * @param phone
     * @param smsSessionKey
     * @param password
     * @param _callback
     */
	public static void my_phoneCheckCodeLogin(Activity context, String phone, String smsSessionKey, String password,
                                              my_loginCallback _callback) {
		// Replaces the shared callback but, unlike my_staticLogin, leaves act unchanged, so later
		// dialogs and the ticket handoff use the activity that was set earlier.
		my_loginCallback = _callback;
		ServiceApi.phoneCheckCodeLogin(phone, smsSessionKey, IMEIUtil.getDeviceIdAndroidId(context),
				 password, new ObjectCallbackImp<LoginResult>() {

					@Override
					protected void onSuccess(LoginResult object) {
						my_nextAction(object);
					}

					@Override
					public void onFailure(ServiceException ex, LoginResult object) {
						super.onFailure(ex, object);
						my_nextAction(object, ex);

					}
				});
	}
	
	/**
	 * Uses the caller's guid instead of the stored mGuid; the outcome is routed through
	 * my_nextAction like the other logins.
	 */
	public static void my_phoneTicketLogin(String guid, String sndaId, int defaultAccount, final my_loginCallback _callback) {
		my_loginCallback = _callback;
		ServiceApi.phoneTicketLogin(guid, sndaId, defaultAccount,new ObjectCallbackImp<LoginResult>() {

					@Override
					protected void onSuccess(LoginResult object) {
						my_nextAction(object);
					}

					@Override
					public void onFailure(ServiceException ex, LoginResult object) {
						super.onFailure(ex, object);
						my_nextAction(object, ex);

					}
				});
	}

	public static void my_sendSms(String phone, String smsSessionKey, int smsType,
								  final ObjectCallbackImp<SendSmsResult> callback) {
		// smsType 3 selects the login SMS endpoint; any other value selects the general one.
		if (smsType == 3)
			ServiceApi.sendSmsLogin(phone,smsSessionKey,
					callback);
		else
			ServiceApi.sendSms(phone, smsSessionKey, callback);
	}

	/**
	 * Pass-through: the caller's callback receives the result directly, and no shared state
	 * changes.
	 */
	public static void my_checkSms(String checkCode, String smsSessionKey,
								   final ObjectCallbackImp<SendSmsResult> callback) {
		ServiceApi.checkSms(checkCode, smsSessionKey, callback);
	}

	public static void my_sendsmsVerifyCheckCode(String checkCode, String smsSessionKey,
									 final ObjectCallbackImp<SendSmsResult> callback) {
		ServiceApi.sendsmsVerifyCheckCode(checkCode, smsSessionKey, callback);
	}

	/**
	 * nextAction values not handled below, for example 5, change nothing except removing the
	 * progress indicator. Example: 13 with deviceDisplayType "A8" copies challenge into
	 * SDPChallengeKeyView and shows VIEW_TAG_SDP_CHALLENGE_KEY.
	 */
	public static void my_nextAction(LoginResult loginResult) {

		myDialog.sendMessage(BaseDialog.REMOVE_PROGRESS);
		mGuid = loginResult.guid;
		mTgt = loginResult.tgt;

    			switch (loginResult.nextAction) {
    				
    				case 0:
    					// 0 ends the verification steps, and the ticket is handed to the SDK.
    					my_sndaTicket2Ghome(loginResult);
    					break;


					case 8:
							// Static fields on the target view are set before nextActionSelector
							// so that the view can read them.
							SDPImageCodeVerifyView.mCheckcodeUrl = loginResult.checkCodeUrl;
							nextActionSelector(
									loginResult.nextAction,
									GLoginDialog.VIEW_TAG_SDP_IMAGECODE_VERIFY);
    					break;


    				case 9:
						nextActionSelector(
								loginResult.nextAction,
								GLoginDialog.VIEW_TAG_SDP_IDENTITYVERIFY);
    					break;

    				case 13:
							// deviceDisplayType must not be null here. "A8" selects the text
							// challenge view, and any other value selects the secret-key card;
							// both receive the same challenge string.
							if (loginResult.deviceDisplayType.equals("A8")){
								SDPChallengeKeyView.mChallengePosition = loginResult.challenge;
								nextActionSelector(
										loginResult.nextAction,
										GLoginDialog.VIEW_TAG_SDP_CHALLENGE_KEY);
							}else {
								//显示的是图片的情况
								SDPSecretKeyCardView.mSecretKeyPosition = loginResult.challenge;
								nextActionSelector(
										loginResult.nextAction,
										GLoginDialog.VIEW_TAG_SDP_SECRETKEY);
							}
    					break;

    				case 18:
							SDPSecurityCardView.mSecurityPosition = loginResult.challenge;
							nextActionSelector(
									loginResult.nextAction,
									GLoginDialog.VIEW_TAG_SDP_SECURITY_CARD);
							break;

					case 2:
						// Globalvariables.is_individualLogin equal to 1 picks the individual login
						// view; any other value picks the username and password input view.
						if (Globalvariables.is_individualLogin == 1) {
							nextActionSelector(loginResult.nextAction,
									GLoginDialog.VIEW_TAG_SDP_INDIVIDUAL_LOGIN);
						}else{
							//加载用户名密码的界面
							nextActionSelector(loginResult.nextAction,
									GLoginDialog.VIEW_TAG_SDP_LOGININPUT);
						}
						break;
    		}
    	}

	/**
	 * 根据当前显示的view的tag和要显示的view的tag，选择切换或回退
	 * @param action
	 * @param viewTag
	 */
	private static void nextActionSelector(int action , String viewTag) {

		// When the dialog already shows viewTag, it goes back to that view instead of selecting it
		// again.
		if (GLoginDialog.curViewTag != viewTag){
			myDialog.selectDialogView(viewTag);
		}else {
			//此时直接回退
			myDialog.gobackDialogView(viewTag,false);
		}
	}


	/**
	 * Acts only when both a result and an exception exist; if either is null, only the progress
	 * indicator is removed. Two specific return codes show the password-error box, and any other
	 * code shows the server message as an alert. The result is then routed as usual, so a failed
	 * attempt can still move on to a verification view.
	 */
	public static void my_nextAction(LoginResult loginResult, ServiceException ex) {

		myDialog.sendMessage(BaseDialog.REMOVE_PROGRESS);
		if (loginResult == null && ex == null) {
			return;
		}

		if (null != ex && null != loginResult) {

			// 错误处理
			if (ex.getReturnCode() == -10601397L
					|| ex.getReturnCode() == -12041602L) {
				showPasswordErrorUI(act);
			} else {
				String error =ex.getReturnMessage();
				ToastUtil.showAlertMessage(act, error);
			}

			my_nextAction(loginResult);

		}

	}


	// 将登录得到的ticket授权到SDK
	public static void my_sndaTicket2Ghome(LoginResult loginResult) {


		// 获取手机MAC地址
		String macAddress = IMEIUtil.getMac(act);
		// 获取Android_ID
		String androidId = IMEIUtil.getAndroidId(act);
		// 获取手机IMEI(设备序列号)
		String IMEI = IMEIUtil.getImei();
		// 获取Android版本
		String systemVersion = IMEIUtil.getAndroidVersion();
		// 获取操作系统版本号
		int version = IMEIUtil.getOSVersion();

		final String sndaidTicket = loginResult.ticket;
		final String deviceId = IMEIUtil.getDeviceIdAndroidId(act);

		my_handshakeCallback handshakeCallback = new my_handshakeCallback(){
	
			@Override
			public void callback(Map<?, ?> param) {
				// The handshake must return the string "0" under "code". A null map, a missing
				// code or any other code hands the handshake map itself to the login callback.
				if (param != null && param.get("code") != null && "0".equals(param.get("code")) ) {

					// The signature covers the raw ticket, while the payload carries the ticket
					// encoded by EncoderUtil; both use Config.RANDOM_KEY.
					String unencrypedData = "deviceid=" + deviceId
							+ "&sndaid_ticket=" + sndaidTicket;
					String sign = SignUtil.sign(Config.RANDOM_KEY,
							unencrypedData);

					String data = "deviceid=" + deviceId + "&sndaid_ticket="  + EncoderUtil.encode(sndaidTicket);
					String dataStr = "";
					// If encryption throws, the stack trace is printed, dataStr stays empty, and
					// the request is still sent.
					try {
						dataStr = DESUtil.des3encrypt(data, Config.RANDOM_KEY);
					} catch (Exception e1) {
						e1.printStackTrace();
					}

					GLRequestExecutor.doAsync(new GLPostRequest(
							RequestConstant.sndaidthirdlogin(),dataStr,sign) {

						@Override
						protected void onSuccess(Map<?, ?> result) {

							// The response's "data" entry is decrypted with the same key. If
							// decryption throws, json stays empty before it is bound.
							String dataStr = (String) result.get("data");
							String json = "";
							try {
								json = DESUtil.des3decrypt(dataStr,
										Config.RANDOM_KEY);
							} catch (Exception e) {
								e.printStackTrace();
							}
							LoginInfoModel loginInfo = JsonUtils.bindData(json, LoginInfoModel.class);

							// 查看当前账户是否有绑定手机号

							String isBind="";
							// A missing is_bind counts as bound; only the exact value "0" shows
							// the prompt.
							if (null!=loginInfo.getIs_bind())
							{
								isBind = loginInfo.getIs_bind();
							}

							if ("0".equals(isBind)) {
									// On this path the login callback is called from the prompt's
									// button handler instead of here.
									showBindPhoneUI(act,my_loginCallback, result);
							}else{
								my_loginCallback.callback(result);
							}
						}


						@Override
						protected void onFailure(Map<?, ?> result) {
							// Server failures pass their result map straight through, with no
							// message or dialog.
							my_loginCallback.callback(result);
						}
					});

				} else {
					my_loginCallback.callback(param);
				}
			}
		};


		// Nothing is posted until the handshake reports back.
		GamePlus.my_handshake(act,handshakeCallback);
	}

    /**
     * Type 0 copies the bind URL and shows a toast, and type -100 opens it with ACTION_VIEW.
     * Whatever the type, the login result is delivered afterwards, so the prompt never holds back
     * login completion.
     */
    private static void showBindPhoneUI(final Activity activity, final my_loginCallback my_callback, final Map<?, ?> result) {
        SDPShowBox.showUI(activity, "提示", "您的账号尚未绑定手机，为了您的账号安全，建议您尽快登录站点 " +
                Assembly.bindPhoneUrl + " 完成绑定", "复制链接", "立即打开", new LoginCallback() {
            @Override
            public void callback(int type, String msg, Map<String, String> map) {
                if (type == 0) {
                    ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText(null, Assembly.bindPhoneUrl));
                    ToastUtil.showMessage(activity, "链接复制成功");
                } else if (type == -100) {
                    String url = Assembly.bindPhoneUrl;
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    activity.startActivity(intent);
                }
                my_callback.callback(result);
            }
        }, SDPShowBox.ShowTwoBut);
    }
	
	
	private static void showPasswordErrorUI(final Activity activity) {
        // One-button box whose callback ignores the choice; the flow goes on through my_nextAction
        // either way.
        SDPShowBox.showUI(activity, "", "账号或密码错误，请重新输入", "", "确定", new LoginCallback() {
            @Override
            public void callback(int type, String msg, Map<String, String> map) {
            }
        }, SDPShowBox.ShowOneButNoTitle);
    }

	/**
	 * Shared by every flow. Each entry method that takes a callback overwrites it, and the last
	 * one stored receives all later results, including those from my_checkCodeLogin and
	 * my_dynamicLogin.
	 */
	private static my_loginCallback my_loginCallback;

}
