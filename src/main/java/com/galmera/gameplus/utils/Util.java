/*
 * Runs the stored-credential auto-login and token re-check flows, and offers small helpers for SMS
 * codes, object caching, time comparison and file writing. autoLogin reads the saved userid and
 * autokey, shows a progress dialog and calls GamePlus.my_autoLogin. Its callback decrypts and
 * parses the reply, then sends the user to the activation UI, the real-info UI, the success path
 * or the login UI. Failures report an error code through the LoginCallback and fall back to the
 * full login UI via autoLoginFailure. The static myProcessingFlag is set when a request starts and
 * cleared only by removeProgress, so another autoLogin call made in between returns without doing
 * anything.
 */
package com.galmera.gameplus.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsMessage;
import android.view.KeyEvent;

import com.galmera.gameplus.GamePlus;
import com.galmera.gameplus.callback.CheckGAppInstalledCallback;
import com.galmera.gameplus.callback.LoginCallback;
import com.galmera.gameplus.callback.my_autoLoginCallback;
import com.galmera.gameplus.callback.my_checkTokenCallback;
import com.galmera.gameplus.config.Assembly;
import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.impl.LoginUI;
import com.galmera.gameplus.log.LogDebugger;
import com.galmera.gameplus.model.LoginInfoModel;
import com.galmera.gameplus.model.SubLoginInfoModel;
import com.galmera.gameplus.newsdpmobile.ActivateView;
import com.galmera.gameplus.newsdpmobile.FillRealInfoView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class Util {
	
	public static final String LOGIN_SUCCESS = "login_success";

	/**
	 * True from the start of an auto-login request until removeProgress runs after its reply;
	 * while it is true, AutoLogin ignores new calls and does not invoke their callback.
	 */
	private static boolean myProcessingFlag = false;
	
	/**
	 * Returns the index of the first sub-account whose subname equals the last login name saved by
	 * GamePlus, or -1 when none matches or the list is empty.
	 */
	public static int CheckLastLoginSubName(Context context, List<SubLoginInfoModel> subList) {
		String lastLoginName  = GamePlus.getLastLoginName(context);
		for (int i=0; i< subList.size();i++) {
			if (lastLoginName.equals(subList.get(i).getSubname())) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * 自动登录
	 * @param act
	 * @param hasUi
	 * @param mLoginCallback
	 */
	public static void autoLogin(Activity act, boolean hasUi, LoginCallback mLoginCallback) {
		AutoLogin(act, hasUi, mLoginCallback);
	}
	/**
	 * 自动登录
	 * @param act
	 * @param hasUi
	 * @param mLoginCallback
	 */
	private static void AutoLogin(final Activity act, final boolean hasUi, final LoginCallback mLoginCallback){

		LoginInfoModel info = GamePlus.getLoginInfo(act);
		final String userid = info.getUserid();
		final String autoKey = info.getAutokey();
		final String phone = info.getPhone();
		// If hasUi is false or either credential is missing, the network is skipped and the user
		// goes straight to the login UI through autoLoginFailure.
		if (!hasUi || StringUtils.isNull(userid) || StringUtils.isNull(autoKey)) {
			autoLoginFailure(act,mLoginCallback);
			return ;
		}
		
		// Only one request may be in flight at a time; the flag is reset inside removeProgress,
		// which the callback schedules at its end on every branch.
		if(!myProcessingFlag){
			
			myProcessingFlag = true;
			final ProgressDialog mProgressDialog = new ProgressDialog(act);
			mProgressDialog.setMessage(act.getString(ResourceUtil.getStringId(act, "gl_waitting")));
			// The dialog is not cancelable, so the user cannot close it while the request runs;
			// showProgress also swallows the search key.
			mProgressDialog.setCancelable(false);
			
			my_autoLoginCallback autoLoginCallback = new my_autoLoginCallback() {

				@Override
				public void callback(Map<?, ?> status) {
					
					if(status != null) {
						
						// A reply without a code is treated as a timeout. Every failure branch
						// below both reports the error through the callback and reopens the login
						// UI.
						if (status.get("code") == null) {
							doToastAndCallback(act, Integer.valueOf("-10869601"), ErrorCodeUtil.getMessageByErrorCode("-10869601", "网络超时，请稍候再试。"), new HashMap<String,String>(),mLoginCallback);
							Util.autoLoginFailure(act,mLoginCallback);
						} else if (!"0".equals(status.get("code"))) {
							if ("18".equals(status.get("code"))) {//密钥不匹配，清空重新请求 code=18
								GamePlus.resetSecureKey();
							}
							// The server code becomes the callback code, so it must be an integer
							// string. The server message is the fallback text for ErrorCodeUtil,
							// or "" when it is absent.
							doToastAndCallback(act, Integer.valueOf(status.get("code").toString()), ErrorCodeUtil.getMessageByErrorCode(status.get("code").toString(),status.get("message") == null ? "" : status.get("message").toString()), new HashMap<String,String>(),mLoginCallback);
							Util.autoLoginFailure(act,mLoginCallback);
						} else {
							
							final String strData = (String)status.get("data");
							
							// If decryption throws, subStr stays empty and is still parsed;
							// whatever bindData returns is then checked for null below.
							String subStr = "";
							try {
								subStr = DESUtil.des3decrypt( strData, Config.RANDOM_KEY);
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							final LoginInfoModel logininfo = JsonUtils.bindData(subStr, LoginInfoModel.class);
							
							if (logininfo == null) {
								doToastAndCallback(act, Integer.valueOf("-10869601"), ErrorCodeUtil.getMessageByErrorCode("-10869601", "请求数据错误"), new HashMap<String,String>(),mLoginCallback);
								Util.autoLoginFailure(act,mLoginCallback);
							} else {
							
								if ("1".equals(logininfo.getResult())) {//数据返回错误

									doToastAndCallback(act, Integer.valueOf("-10869615"), ErrorCodeUtil.getMessageByErrorCode("-10869615",logininfo.getMessage()), new HashMap<String,String>(),mLoginCallback);
	
									Util.autoLoginFailure(act,mLoginCallback);
									
								} else {
									// The new model receives the phone number read before the
									// request, ahead of being stored or handed on.
									logininfo.setPhone(phone);
									
									// The activation flag is read from the raw decrypted JSON, not
									// from the model. Activation is checked before the real-info
									// status.
									if ("1".equals(JsonUtils.getValue(subStr, "activation") )) {//激活
										// The model is handed to the view through a static field,
										// which is set before the UI is scheduled.
										ActivateView.mloginInfo = logininfo;
										act.runOnUiThread(new Runnable() {	
											@Override
											public void run() {
												LoginUI.showActivateUI(act, mLoginCallback);
											}
										});
									}else{
								//控制用户信用信息
										if ("1".equals(logininfo.getRealInfo_status())) { // 用户没填写过完善资料界面
											
											FillRealInfoView.mloginInfo = logininfo;
											act.runOnUiThread(new Runnable() {
												
												@Override
												public void run() {
													LoginUI.showRealInfoUI(act, mLoginCallback);
												}
											});
											
											
										}else {
											// Only this branch reaches AutoLoginSuccess, which
											// stores the login info and reports code 0.
											AutoLoginSuccess(act, mLoginCallback, logininfo);
										}
									}
								}
							}
						}
					} else {
						doToastAndCallback(act, Integer.valueOf("-10869601"), ErrorCodeUtil.getMessageByErrorCode("-10869601", "网络超时，请稍候再试。"), new HashMap<String,String>(),mLoginCallback);
						Util.autoLoginFailure(act,mLoginCallback);
					}
					
					// Runs after every branch, failures included, so each request closes its
					// dialog and clears myProcessingFlag once.
					act.runOnUiThread(new Runnable() {
						public void run() {
							removeProgress(mProgressDialog);
						}
					});
				}
			};
			// The dialog is shown before the request is sent, so the dismissal scheduled by the
			// callback always comes after it.
			showProgress(mProgressDialog);
			GamePlus.my_autoLogin(act, autoLoginCallback, userid, autoKey);
		}
	}
	
	/**
	 * Shows the message at once, with a display type that ErrorCodeUtil picks from the code, then
	 * posts the callback to the UI thread. A null callback suppresses only the callback, not the
	 * message.
	 */
	private static void doToastAndCallback(final Activity activity, final int code, final String data, final Map<String, String> args, final LoginCallback mLoginCallback){
		AlertAndToastUtil.showMessage(activity, data, ErrorCodeUtil.getTypeByErrorCode(String.valueOf(code)));
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(mLoginCallback != null){
					mLoginCallback.callback(code, data, args);
				}
				
			}
		});
	}
	
	/**
	 * showProgress.
	 *
	 * @param mProgressDialog ProgressDialog.
	 */
	protected static void showProgress(final ProgressDialog mProgressDialog) {
		try {
			mProgressDialog.show();
			// Returning true for KEYCODE_SEARCH consumes that key so it cannot act on the dialog;
			// every other key falls through to default handling.
			mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(final DialogInterface dialog,
									 final int keyCode, final KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_SEARCH) {
						return true;
					}
					return false;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * removeProgress.
	 *
	 * @param mProgressDialog ProgressDialog.
	 */
	protected static void removeProgress(final ProgressDialog mProgressDialog) {
		try {
			// The flag is cleared before dismiss, so an exception from dismiss cannot leave
			// auto-login blocked.
			myProcessingFlag = false;
			mProgressDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * On the UI thread, clears the third-party login model and then shows the login UI. When
	 * showGAPPEnable is 1 and forceGAPPDIABLE is false, it first calls CheckGPlusAPPInstalled.
	 * That callback sets showGAPPEnable to 1 for code 0 and to 0 otherwise, then shows the UI.
	 * Every other case shows the UI at once.
	 */
	private static void autoLoginFailure(final Activity act, final LoginCallback mLoginCallback){
		act.runOnUiThread(new Runnable() {		
			@Override
			public void run() {
				GamePlus.setThirdLoginInfoModel(null);
				CheckGAppInstalledCallback gAppCallback = new CheckGAppInstalledCallback() {
					
					@Override
					public void callback(int code, String tickets, String publickey, String sign) {
						System.out.println("code ==   "+code);
						//是否显示G+快捷登录
						if (code!=0) {
							//不显示
							Assembly.showGAPPEnable = 0;
						}else{
							Assembly.showGAPPEnable = 1;
						}
						LoginUI.showUI(act, mLoginCallback);
					}
				};
				if (Assembly.showGAPPEnable==1&&Assembly.forceGAPPDIABLE==false) {
					CheckGPlusAPPInstalled.registerReceiverAndGetTicket(act,gAppCallback);
				}else if(Assembly.accountAppLogin_enable == 1){
					LoginUI.showUI(act, mLoginCallback);
				}else{
					LoginUI.showUI(act, mLoginCallback);
				}
			}
		});
	}
	
	/**
	 * Posts to the UI thread so the third-party model is cleared there and the success callback
	 * runs there.
	 */
	private static void AutoLoginSuccess(final Activity act, final LoginCallback mLoginCallback, final LoginInfoModel logininfo){
		act.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				GamePlus.setThirdLoginInfoModel(null);
				//登录成功之后的回调
				AutoLoginSuccessCallBack(act, mLoginCallback, logininfo);
				System.out.println("登录成功！！！！！！！！！！！！！！！！！！");
			}
		});
		
	}
	
	/**
	 * Persists logininfo via GamePlus.setLoginInfo before invoking the callback. The callback gets
	 * code 0, an empty message and a map of phone, userid and ticket, so the caller already sees
	 * the stored state.
	 */
	private static void AutoLoginSuccessCallBack(Activity act, LoginCallback mLoginCallback, LoginInfoModel logininfo){
		
		Map<String, String> result = new HashMap<String, String>();
		String phone = logininfo.getPhone();
		String userid = logininfo.getUserid();
		String ticket = logininfo.getTicket();
		result.put("phone", phone);
		result.put("userid", userid);
		result.put("ticket", ticket);
		
		//存储数据到本地
		GamePlus.setLoginInfo(act, logininfo);
		
		if(mLoginCallback != null) {
			System.out.println("devuser ticket received");
			mLoginCallback.callback(0, "", result);
		}		
	}
	
	public static final int LOGIN_CODE = 100;
	/**
	 * Shared formatter for the "yyyy-MM-dd HH:mm:ss" strings that DateCompare parses.
	 */
	public static SimpleDateFormat sdf = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	
	/**
	 * Verifies the stored token and, if it has expired, renews it with the saved autokey without
	 * showing any UI. Results go to mLoginHandler: what=3 for any failure, including not being
	 * logged in, and what=2 for a valid or renewed token. Unlike AutoLogin, it shows no dialog and
	 * ignores the processing flag.
	 */
	protected void checkToken(final Activity act, final Handler mLoginHandler) {
		LoginInfoModel info = GamePlus.getLoginInfo(act);
		final String userid = info.getUserid();
		final String autokey = info.getAutokey();
		
		if (!GamePlus.isLogin(act))	{
			ToastUtil.showMessage(act, "请您先登录。");
			sendMessage(3,mLoginHandler);
			return ;
		}
		
		// 验证存储的token
		my_checkTokenCallback checkTokenCallback = new my_checkTokenCallback() {
			
			@Override
			public void callback(Map<?, ?> status) {
				if (status == null || status.get("code") == null) {
					ToastUtil.showMessage(act, "网络超时，请稍候再试。");
					sendMessage(3,mLoginHandler);
				}else{
					if (!"0".equals(status.get("code"))) { //返回不正确
						ToastUtil.showMessage(act,  "" +  status.get("message"));
						sendMessage(3,mLoginHandler);
					}else{
						String strData = (String)status.get("data");
						// Here the token status is read from the plain "data" JSON without
						// decryption, unlike the auto-login reply.
						String tokenStatus = JsonUtils.getValue(strData,"status");
						if ("1".equals(tokenStatus)) { // token  有效
							sendMessage(2,mLoginHandler);
						}else{ // token 失效
							// An expired token clears the secure key before re-authenticating with
							// the userid and autokey read at the start of checkToken.
							GamePlus.resetSecureKey();
							if (StringUtils.isNull(userid) || StringUtils.isNull(autokey)) {
								ToastUtil.showMessage(act,  "请您先登录。");
								sendMessage(3,mLoginHandler);
								return;
							}
							
							my_autoLoginCallback autoLoginCallback = new my_autoLoginCallback() {
								@Override
								public void callback(Map<?, ?> status) {
									if (status == null || status.get("code") == null) {
										ToastUtil.showMessage(act, "网络超时，请稍候再试。");
										sendMessage(3,mLoginHandler);
									}else{
										if (!"0".equals(status.get("code"))) {
											ToastUtil.showMessage(act,  "" +  status.get("message"));
											sendMessage(3,mLoginHandler);
										}else{   //返回成功   调用登录接口
											final String strData = (String)status.get("data");
											
											String subStr = "";
											try {
												subStr = DESUtil.des3decrypt( strData, Config.RANDOM_KEY);
											} catch (Exception e) {
												e.printStackTrace();
											}
											
											final LoginInfoModel newInfo = JsonUtils.bindData(subStr, LoginInfoModel.class);
											if (newInfo == null) {
												ToastUtil.showMessage(act,  "请求数据错误");
												sendMessage(3,mLoginHandler);
											} else {

												if ("1".equals(newInfo.getResult())) {
													ToastUtil.showMessage(act,  "" +  newInfo.getMessage());
													sendMessage(3,mLoginHandler);
												}else{
													// The renewed model takes its phone from the
													// "gl_phone" shared preference, defaulting to "",
													// rather than from the old login info.
													newInfo.setPhone(SharedPreferencesUtil.getSharedPreferencesValue(act, "gl_phone", ""));
													
													GamePlus.setLoginInfo(act, newInfo);
													
													sendMessage(2,mLoginHandler);
												}
											}
										}
									}
								}
							};
							GamePlus.my_autoLogin(act, autoLoginCallback, userid, autokey);
						}
					}
				}
			}
		};
	
		GamePlus.my_checkToken(act, checkTokenCallback);
	}
	
	private void sendMessage(int what,Handler mLoginHandler) {
		// Only the what code is set on the message; the handler must interpret 2 and 3.
		mLoginHandler.sendMessage(mLoginHandler.obtainMessage(what));
	}
	
	/*
	 * 根据一段字符串，获取验证码
	 */
	public static String getValidationNum(String msg) {
		// Returns the first run of consecutive digits in msg, or "" when there is none. For
		// example, "code 4821 valid" sets first=5 at '4' and last=9 at the following space, giving
		// substring(5, 9) = "4821". A run that reaches the end of msg uses msg.length() as its
		// end.
		String result = "";
		int first = -1, last = -1;
		for (int i = 0; i < msg.length(); i++) {
			Character c = msg.charAt(i);
			if (isNumeric(c) && first < 0) {
				first = i;
			}
			if (!isNumeric(c) && first >= 0 && last < 0) {
				last = i;
			}
		}
		if (first >= 0) {
			result = msg.substring(first, last >= 0 ? last : msg.length());
		}
		return result;
	}
	
	private static boolean isNumeric(Character str) {
		// Since a single character is tested, "[0-9]*" matches exactly when it is a digit 0–9.
		Pattern pattern = Pattern.compile("[0-9]*"); 
		return pattern.matcher(String.valueOf(str)).matches();
    }
	
	/**
	 * Holds 27 entries: one non-letter heading first, then A to Z.
	 */
	public static String[] mAlphabetList = new String[] { "热", "A", "B", "C",
			"D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
			"Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	public static void handsmsReceive(Context context,Intent intent){
	 	// Acts only on the SMS_RECEIVED broadcast. It rebuilds each message from the "pdus" extra
	 	// and logs its sender and body through LogDebugger.
	 	if ("android.provider.Telephony.SMS_RECEIVED".equals(intent.getAction())) {  
	        Bundle bundle = intent.getExtras();  
	        if (bundle != null) {  
	            Object[] pdusObj = (Object[]) bundle.get("pdus");  
	            SmsMessage[] messages = new SmsMessage[pdusObj.length];  
	            for (int i = 0; i < pdusObj.length; i++)  
	                messages[i] = SmsMessage.createFromPdu((byte[]) pdusObj[i]);  
	            for (SmsMessage currentMessage : messages) {  
	                String body = currentMessage.getDisplayMessageBody();  
	                if (!StringUtils.isNull(body)) {
	                	if (body.indexOf("蓝鲸互娱") > -1 || body.indexOf("蓝鲸在线") > -1) {
			                body.indexOf("验证码");
	                	}
	                }
	                LogDebugger.println("来信号码：" + currentMessage.getDisplayOriginatingAddress() +  "\n" + "短信内容：" + currentMessage.getDisplayMessageBody());  
	            }  
	        }  
	    } 
	}

	//实例化对象：序列化
	public static boolean saveObject(Context _context,Object _obj,String _objName)
	{
		// Serializes _obj into an app-private file named _objName, replacing any earlier content,
		// and returns true once the object is written and flushed. Any exception, such as a
		// non-serializable object, yields false. Both streams are closed in finally, and close
		// errors are ignored.
		ObjectOutputStream out=null;
		FileOutputStream ostream=null;
		try {
			ostream=_context.openFileOutput(_objName, Context.MODE_PRIVATE);
			out = new ObjectOutputStream(ostream);
			out.writeObject(_obj);//写入缓存
			out.flush();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}finally{
			try {
				out.close(); //关闭对象序列化流
			} catch (Exception e2) {
			}
			try {
				ostream.close();//关闭文件输出流
			} catch (Exception e2) {
			}
		}
	}
	
	//实例化对象：反序列化
	public static Object readObject(Context _context,String _objName)
	{
		FileInputStream istream=null;
		ObjectInputStream in=null;
		// When the file is missing, null is returned without opening a stream.
		boolean flag=isExistDataCache(_context, _objName);
		if (!flag) {
			return null; //对象不存在
		}
		try {
			istream=_context.openFileInput(_objName); //实例化文件输入流
			in=new ObjectInputStream(istream); //实例化对象输入流
			Object obj=in.readObject(); //读取对象
			return obj;
		} catch (FileNotFoundException e) {
		} catch (Exception e) {
			e.printStackTrace();
			//反序列化失败 - 删除缓存文件
			if(e instanceof InvalidClassException) {
				File data=_context.getFileStreamPath(_objName);
				data.delete();
			}
		}finally{
			try {
				if(in!=null)in.close(); //关闭对象输入流
			} catch (Exception e2) {
			}
			try {
				if(istream!=null)istream.close(); //关闭文件输入流
			} catch (Exception e2) {
			}
		}
		return null;
	}

	//从assets中，实例化本地对象
	public static Object readObjectFromResource(Context _context,String _objName){
		// Reads one serialized object from the assets entry _objName and returns null if the asset
		// is absent or cannot be deserialized. On InvalidClassException it deletes the same-named
		// file in private storage, not the asset.
		ObjectInputStream in=null;
		InputStream istream=null;
		try {
			istream = _context.getAssets().open(_objName); //实例化资源输入流
			in = new ObjectInputStream(istream); //实例化对象输入流
			Object obj=in.readObject(); //读取对象
			return obj;
		} catch (FileNotFoundException e) {
		} catch (Exception e) {
			e.printStackTrace();
			//反序列化失败 - 删除缓存文件
			if(e instanceof InvalidClassException) {
				File data=_context.getFileStreamPath(_objName);
				data.delete();
			}
		}
		finally{
			try {
				if(in!=null)in.close(); //关闭对象输入流
			} catch (Exception e2) {

			}
			try {if(istream!=null)istream.close(); //关闭资源输入流
			} catch (Exception e2) { }
		}
		return null;
	}
	
	//判断缓存数据是否存在
	public static boolean isExistDataCache(Context _context,String _fileName){
		boolean exist=false;
		// getFileStreamPath resolves the name inside the app's private files directory, the same
		// location that saveObject writes to.
		File data=_context.getFileStreamPath(_fileName);
		if(data.exists()) {
			exist=true;
		}
		return exist;
	}
	
	public static boolean isExistSDCard(Context context,String _fileName){
		boolean exist=false;
		// Reports whether the app's internal files directory exists.
		File data= context.getFilesDir();
		if(data.exists()) {
			exist=true;
		}
		return exist;
	}

	/**
	 * 判断时间间隔是否小于4分钟
	 * @param d1 登录时间
	 * @param d2 现在时间
	 * @return true 小于
	 */
	public static boolean DateCompare(String d1, String d2) {
		try {
			Date date1 = sdf.parse(d1);
			Date date2 = sdf.parse(d2);
			System.out.println(Math.abs(date1.getTime() - date2.getTime()));
			long i = Math.abs((date1.getTime() - date2.getTime()) / 1000 / 60);
			if (i < 4) {// 4分钟
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/*
	 * 把String写入到本地文件
	 */
	public static void saveFileFromBytes(String szData, String szPath){  
	    // Encodes the text with the platform default charset and overwrites any file at szPath,
	    // creating it if absent. Errors are printed, not thrown.
	    byte[] bfile = szData.getBytes();  
	    BufferedOutputStream bos = null;  
	    FileOutputStream fos = null;  
	    File file = null;  
	    try{  
	       file = new File(szPath);  

	       fos = new FileOutputStream(file);        

	       bos = new BufferedOutputStream(fos);  
	       bos.write(bfile);         
	    }catch(Exception e){  
	       e.printStackTrace();             
	    }finally{  
	       if (bos != null){  
	          try {  
	             // Closing the buffered stream flushes it and also closes the underlying
	             // FileOutputStream.
	             bos.close();  
	          } catch (IOException e1) {  
	             e1.printStackTrace();   
	          }  
	       }   
	    }   
	}  

}
