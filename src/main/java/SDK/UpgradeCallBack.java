/*
 * Turns each stage of an app upgrade (version check, package download, MD5 check) into Android
 * dialogs. Using the check result, the network status and the call mode, it decides whether to
 * prompt, download, retry, go on to SdkInterface.Login, or exit the process. The constructor loads
 * every prompt string and builds two reusable progress dialogs on the given context.
 * onUpgradeInfoResult picks button counts and action codes for ShowAlertDialog. Button clicks go
 * through DealClickEventFunc back into the UpgradeUtility, always passing this same instance as
 * the callback, so later events land here again.
 */
package SDK;

import GHome.SDK.R;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.nornetia.gameplus.upgrade.UpgradeCallback;
import com.nornetia.gameplus.upgrade.UpgradeUtility;

import org.apache.log4j.Logger;

public class UpgradeCallBack implements UpgradeCallback {
	private Context myContext = null;
	private Logger myLog = null;
	
	/**
	 * Set from the constructor and changed only when action code 1 re-reads it before a new
	 * version check, so dialogs follow the connection seen at the last check.
	 */
	private int nNetworkStatus = 0; //0:未连接 1:wifi 2:移动网络
	/**
	 * Highest percent shown so far: reset to 0 on start and cancel, set to 100 on success, and
	 * only raised by onDownloadChange.
	 */
	private int nDownloadProgress = 0;
	private UpgradeUtility myUpgradeUtils = null;
	/**
	 * Value 1 skips login after a result of 0 and gives single-button prompts; values other than 0
	 * and 1 make mobile-network cases return without any dialog.
	 */
	private int UpExecuteStatus = 0; //升级调用方式
	
	private String PROMPT_BUTTON_CONFIRM = "";
	private String PROMPT_BUTTON_CANCEL = "";
	private String PROMPT_BUTTON_RETRY = "";
	
	private String PROMPT_TITLE_UPGRADE = "";
	private String PROMPT_TITLE_NETWORK = "";
	private String PROMPT_TITLE_ERROR = "";
	private String PROMPT_TITLE_DOWNLOADING = "";
	private String PROMPT_TITLE_DOWNLOADERROR = "";
	private String PROMPT_TITLE_CHECKINGMD5 = "";
	private String PROMPT_TITLE_VERIFICATIONERROR = "";
	
	private String PROMPT_MESSAGE_NEWVERSION = "";
	private String PROMPT_MESSAGE_MOBILENETWORK = "";
	private String PROMPT_MESSAGE_NETWORKERROR = "";
	private String PROMPT_MESSAGE_SDCARDERROE = "";
	private String PROMPT_MESSAGE_OTHERERROR = "";
	private String PROMPT_MESSAGE_CHECKDOWNLOAD = "";
	
	private ProgressDialog md5CheckDialog;
	private ProgressDialog downloadDialog;
	
	public UpgradeCallBack(Context context, UpgradeUtility upUtility, int nNetwork, int executeStatus)
	{
		myContext = context;
		myUpgradeUtils = upUtility;
		nNetworkStatus = nNetwork;
		UpExecuteStatus = executeStatus;
		
		Log.d("UpExecuteStatus = ", "" + UpExecuteStatus);
		
		// Both progress dialogs are created once here and reused across retries; the download
		// bar's maximum is set to 100 in onDownloadStart.
		md5CheckDialog = new ProgressDialog(myContext);
		md5CheckDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		
		downloadDialog = new ProgressDialog(myContext);
		downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);	
		
		PROMPT_BUTTON_CONFIRM 			= myContext.getString(R.string.prompt_button_confim);
		PROMPT_BUTTON_CANCEL 			= myContext.getString(R.string.prompt_button_cancel);
		PROMPT_BUTTON_RETRY 			= myContext.getString(R.string.prompt_button_retry);
		
		PROMPT_TITLE_UPGRADE 			= myContext.getString(R.string.prompt_title_upgrade);
		PROMPT_TITLE_NETWORK 			= myContext.getString(R.string.prompt_title_network);
		PROMPT_TITLE_ERROR 				= myContext.getString(R.string.prompt_title_error);
		PROMPT_TITLE_DOWNLOADING 		= myContext.getString(R.string.prompt_title_downloading);
		PROMPT_TITLE_DOWNLOADERROR 		= myContext.getString(R.string.prompt_title_downloaderror);
		PROMPT_TITLE_CHECKINGMD5 		= myContext.getString(R.string.prompt_title_checkingMD5);
		PROMPT_TITLE_VERIFICATIONERROR 	= myContext.getString(R.string.prompt_title_verificationerror);
		
		PROMPT_MESSAGE_NEWVERSION 		= myContext.getString(R.string.prompt_message_newversion);
		PROMPT_MESSAGE_MOBILENETWORK 	= myContext.getString(R.string.prompt_message_mobilenetwork);
		PROMPT_MESSAGE_NETWORKERROR 	= myContext.getString(R.string.prompt_message_networkerror);
		PROMPT_MESSAGE_SDCARDERROE 		= myContext.getString(R.string.prompt_message_sdcarderror);
		PROMPT_MESSAGE_OTHERERROR 		= myContext.getString(R.string.prompt_message_othererror);
		PROMPT_MESSAGE_CHECKDOWNLOAD 	= myContext.getString(R.string.prompt_message_checkdownload);
	}
	
	/**
	 * Maps an action code to one step: 1 re-reads the network status and restarts the version
	 * check, 2 restarts the download, 3 logs in, 4 ends the process; 0 and any other code do
	 * nothing.
	 */
	private void DealClickEventFunc(int funcType)
	{
		if (funcType != 0)
		{
			//重新获取版本信息
			if (funcType == 1)
			{
				// Refreshed before the new check so the next onUpgradeInfoResult picks its dialog
				// by the current connection.
				nNetworkStatus = myUpgradeUtils.checkNetworkStatus(myContext, false);
				myUpgradeUtils.InitUpgradeAsync(myContext, this);
			}
			
			//重新下载
			if (funcType == 2)
			{
				myUpgradeUtils.startUpdate(this);
			}
			
			if(funcType == 3) //点击"取消"后继续登录
			{
				SdkInterface.Login();
			}
			
			if(funcType == 4) //移动网络情况下点击"取消"
			{
				// Ends the whole process with status 0, so no later callback runs.
				System.exit(0);
			}
		}
	}
	
	/**
	 * 
	 * @param title 标题
	 * @param message 内容
	 * @param type 按钮数目 1：单个按钮 2：两个按钮
	 * @param mode  选项 1：可取消 2：不可取消
	 * @param confimType 1:重新获取版本信息 2:重新下载 3:登录 4:退出
	 * @param cancelType 1:重新获取版本信息 2:重新下载 3:登录 4:退出
	 * @param retryType 1:重新获取版本信息 2:重新下载 3:登录 4:退出
	 */
	private void ShowAlertDialog(String title, String message, int type, int mode, int confimType, int cancelType, int retryType)
	{
		// Type 2 always shows Cancel and Confirm and ignores mode and retryType; otherwise mode 1
		// shows Confirm only, mode 2 shows Retry only, and any other mode shows nothing.
		if (type == 2)
		{
			new AlertDialog.Builder(myContext).setTitle(title).setMessage(message)
			.setNegativeButton(PROMPT_BUTTON_CANCEL, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					DealClickEventFunc(cancelType);
				}
			}).setPositiveButton(PROMPT_BUTTON_CONFIRM, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					DealClickEventFunc(confimType);
				}
				}).show();
			
			return ;
		}
		
		// The mode 1 dialog keeps the default cancelable setting, so Back closes it without
		// running any action code.
		if(mode == 1)
		{
			new AlertDialog.Builder(myContext).setTitle(title).setMessage(message)
			.setPositiveButton(PROMPT_BUTTON_CONFIRM, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					DealClickEventFunc(confimType);
				}
			}).show();
		}
		else if(mode == 2)
		{
			new AlertDialog.Builder(myContext).setTitle(title).setMessage(message).setCancelable(false)
			.setPositiveButton(PROMPT_BUTTON_RETRY, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					DealClickEventFunc(retryType);
				}
			}).show();
		}
	}
	
	public Logger getLogger() {
		// Created on first use and then cached.
		if (myLog == null) {
			myLog = Logger.getLogger(UpgradeCallBack.class);
		}
		return myLog;
	}

	@Override
	public void onDownloadCancel() {
		getLogger().error("onDownloadCancel");
		downloadDialog.dismiss();
		// Reset so a later onDownloadStart begins from an empty bar.
		nDownloadProgress = 0;
	}

	@Override
	public void onDownloadChange(int progress, int total) {
		getLogger().debug("onDownloadChange.progress[" + progress + "],total[" + total + "]");
		// The float division keeps fractions: progress 512 of total 2048 gives 0.25 * 100 = 25,
		// where int division would give 0.
		int temp = (int)((float)progress / total * 100);
		// Only rises, so a lower report never moves the bar back.
		if (temp >= nDownloadProgress) {
			nDownloadProgress = temp;
			downloadDialog.setProgress(nDownloadProgress);
		}
	}

	@Override
	public void onDownloadFinish(boolean success, String message) {
		getLogger().error("onDownloadChange.success[" + success + "],message[" + message + "]");
		// A failed download can't be dismissed; its Retry calls startUpdate again with this
		// callback.
		if (!success) {
			new AlertDialog.Builder(myContext).setTitle(PROMPT_TITLE_DOWNLOADERROR).setMessage(message).setCancelable(false)
			.setPositiveButton(PROMPT_BUTTON_RETRY, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					myUpgradeUtils.startUpdate(UpgradeCallBack.this);
				}
			}).show();
		}
		else {
			nDownloadProgress = 100;
			downloadDialog.setProgress(nDownloadProgress);
		}
		// Closed on both paths; on success the bar is set to 100 first.
		downloadDialog.dismiss();
	}

	@Override
	public void onDownloadStart() {
		getLogger().debug("onDownloadStart");
		nDownloadProgress = 0;
		// Non-cancelable, so the user can't hide the bar while the download runs.
		downloadDialog.setCancelable(false);
		downloadDialog.setMax(100);
		downloadDialog.setProgress(nDownloadProgress);
		downloadDialog.setTitle(PROMPT_TITLE_DOWNLOADING);
		downloadDialog.show();
	}

	@Override 
	public void onError(String message) {
		getLogger().error("onError.message[" + message + "]");
		// Retry here re-runs the whole version check, not just the download.
		new AlertDialog.Builder(myContext).setTitle(PROMPT_TITLE_VERIFICATIONERROR).setMessage(message).setCancelable(false)
		.setPositiveButton(PROMPT_BUTTON_RETRY, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				myUpgradeUtils.InitUpgradeAsync(myContext, UpgradeCallBack.this);
			}
		}).show();
	}

	@Override
	public void onMD5CheckFinish(boolean success, String message) {
		getLogger().error("onMD5CheckFinish.success[" + success + "],message[" + message + "]");
		// Closed before the result is handled; on success nothing more is shown.
		md5CheckDialog.dismiss();
		
		if (!success) {
			new AlertDialog.Builder(myContext).setTitle(PROMPT_TITLE_VERIFICATIONERROR).setMessage(message).setCancelable(false)
			.setPositiveButton(PROMPT_BUTTON_RETRY, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					myUpgradeUtils.startUpdate(UpgradeCallBack.this);
				}
			}).show();
		}
	}

	@Override
	public void onMD5CheckStart() {
		getLogger().debug("onMD5CheckStart");
		md5CheckDialog.setTitle(PROMPT_TITLE_CHECKINGMD5);
		md5CheckDialog.setMessage(PROMPT_MESSAGE_CHECKDOWNLOAD);
		md5CheckDialog.show();
	}

	@Override
	public void onUpgradeInfoResult(int result, String message) {
		getLogger().error("onUpgradeInfoResult:result[" + result + "],message[" + message + "]");
		// Result 0 shows no dialog; login follows unless the mode is 1.
		if(result == 0){
			if(UpExecuteStatus != 1)	//如果不是手动更新，则需要登录
				SdkInterface.Login();
			return;
		}
		
		String title = "";
		String text = "";
		// All codes start at 0, so a button left unset does nothing in DealClickEventFunc.
		int iButton = 0;
		int iButtonModle = 0;
		int confimType = 0;
		int cancelType = 0;
		int retryType = 0;
		
		// On wifi, a single Confirm starts the download. On mobile, Cancel exits and Confirm
		// downloads, in modes 0 and 1 only. With no connection, a non-cancelable Retry runs the
		// check again.
		if(result == 1)//有新版本
		{
			if(nNetworkStatus== 1)
			{
				iButtonModle = 1;
				iButton = 1;
				confimType = 2;
				title = PROMPT_TITLE_UPGRADE;
				text = PROMPT_MESSAGE_NEWVERSION;
			}
			else if(nNetworkStatus== 2)
			{
				cancelType = 4;
				confimType = 2;
				iButton = 2;
				if(UpExecuteStatus == 1 || UpExecuteStatus == 0 ) //检查完版本信息后提示更新，或者明确指定手动更新方式时
				{
					title = PROMPT_TITLE_NETWORK;
					text = PROMPT_MESSAGE_MOBILENETWORK;
				}
				else
				{
					return;
				}
			}
			else
			{
				iButtonModle = 2;
				iButton = 1;
				retryType = 1;
				text = PROMPT_MESSAGE_NETWORKERROR;
				title = PROMPT_TITLE_ERROR;
			}
		}
		else if(result == 2)//有新版本，可取消后继续登录
		{
			// On wifi, mode 0 gives Cancel (login) and Confirm (download), mode 1 gives Confirm
			// only, and any other mode returns with no dialog and no login.
			cancelType = 3;
			confimType = 2;
			iButton  = 2;
			if( nNetworkStatus == 1)
			{
				if(UpExecuteStatus == 1)
				{
					iButtonModle = 1;
					iButton = 1;
				}
				else if(UpExecuteStatus != 0)
				{
					return;
				}
				title = PROMPT_TITLE_UPGRADE;
				text = PROMPT_MESSAGE_NEWVERSION;
			}
			else if(nNetworkStatus==2)
			{
				// On mobile, Cancel exits in mode 1 but logs in under mode 0.
				if(UpExecuteStatus == 1 ) //检查完版本信息后提示更新，或者明确指定手动更新方式时
				{
					cancelType = 4;
					title = PROMPT_TITLE_NETWORK;
					text = PROMPT_MESSAGE_MOBILENETWORK;
				}
				else if(UpExecuteStatus == 0)
				{
					title = PROMPT_TITLE_NETWORK;
					text = PROMPT_MESSAGE_MOBILENETWORK;
				}
				else
				{
					return;
				}
			}
			else
			{
				iButtonModle = 2;
				iButton = 1;
				retryType = 1;
				text = PROMPT_MESSAGE_NETWORKERROR;
				title = PROMPT_TITLE_ERROR;
			}
		}
		else if(result >= 3)//错误
		{
			// An SD card error gets a non-cancelable Retry that runs the version check again.
			if(result == 7)//SDCARD错误
			{
				retryType = 1;
				confimType = 0;
				iButtonModle = 2;
				iButton = 1;
				cancelType = 0;
				text = PROMPT_MESSAGE_SDCARDERROE;
				title = PROMPT_TITLE_ERROR;
			}
			else
			{
				// Any other code of 3 or more is appended to the message, so result 5 shows the
				// generic error text followed by "5".
				new AlertDialog.Builder(myContext).setTitle(PROMPT_TITLE_ERROR)
				.setMessage(PROMPT_MESSAGE_OTHERERROR + result).setCancelable(false)
				.setPositiveButton(PROMPT_BUTTON_RETRY, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						myUpgradeUtils.InitUpgradeAsync(myContext, UpgradeCallBack.this);
					}
				}).show();
			
				return;
			}
		}
		else//其他未知错误
		{
			// Negative results reach here and show nothing.
			return;
		}
		
		// Only branches that set a title and message reach this call.
		ShowAlertDialog(title, text, iButton, iButtonModle, confimType, cancelType, retryType);
	}
	
}
