/*
 * Turns upgrade callbacks into dialogs: a spinner while the downloaded file's MD5 is checked, a
 * horizontal bar for download percent, and alerts for update prompts and errors. Each confirm or
 * retry button calls back into the UpgradeUtility with this same instance, so the next round of
 * callbacks reuses its dialogs and progress counter. The network status fixed at construction
 * decides how an available update is offered. Every callback touches dialogs, so the callbacks
 * have to arrive on the UI thread.
 */
package com.nornetia.gameplus.upgrade;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import org.apache.log4j.Logger;

// UpgradeCallback接口的具体实现
// 这个实现，会弹出进度条来显示进度，出错时弹出错误提示框，可以重试
public class AutoUpgradeCallback implements UpgradeCallback {
	private Context myContext = null;
	private Logger myLog = null;
	/**
	 * Network code given by the caller and read only in onUpgradeInfoResult: 1 for WiFi, 2 for
	 * mobile, the same codes as CommonUtility.isNetworkAvailable.
	 */
	private int nNetworkStatus = 0;
	private ProgressDialog md5CheckDialog;
	private ProgressDialog downloadDialog;
	/**
	 * Last percent shown on the download bar; reset to 0 on start and cancel, and set to 100 on
	 * success.
	 */
	private int nDownloadProgress = 0;
	private UpgradeUtility myUpgradeUtils = null;

	public AutoUpgradeCallback(Context context,
			UpgradeUtility upgradeUtility, int nNetStatus) {
		myContext = context;
		myUpgradeUtils = upgradeUtility;
		nNetworkStatus = nNetStatus;

		// Both dialogs are built once here and reused on every retry, so later callbacks only
		// change their text and progress.
		md5CheckDialog = new ProgressDialog(myContext);
		md5CheckDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		downloadDialog = new ProgressDialog(myContext);
		downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	}

	public Logger getLogger() {
		if (myLog == null) {
			myLog = Logger.getLogger(AutoUpgradeCallback.class);
		}
		return myLog;
	}

	//用户取消下载
	@Override
    public void onDownloadCancel() {
		getLogger().error("onDownloadCancel");
		downloadDialog.dismiss();
		nDownloadProgress = 0;
	}

	//下载进度变化
	@Override
    public void onDownloadChange(int nDownloadedLen, int nTotalLen) {
		getLogger().debug(
				"onDownloadChange，progress[" + nDownloadedLen + "],total["
						+ nTotalLen + "]");

		// The float cast keeps the fraction: 512 of 2048 gives 25, where integer division would
		// stay at 0 until the end.
		int nCurrentProgress = (int) ((float) nDownloadedLen / nTotalLen * 100);
		// Skipping a smaller value keeps the bar from moving backwards if a report arrives with
		// lower progress.
		if (nCurrentProgress >= nDownloadProgress) {
			nDownloadProgress = nCurrentProgress;
			downloadDialog.setProgress(nDownloadProgress);
		}
	}

	//文件下载完成（失败、成功）
	@Override
    public void onDownloadFinish(boolean bSuccess, String strErrorMsg) {
		getLogger().error(
				"onDownloadFinish，success[" + bSuccess + "],message["
						+ strErrorMsg + "]");
		// On failure the only button is a retry, which restarts the download through startUpdate.
		if (!bSuccess) {
			new AlertDialog.Builder(myContext).setTitle(
					"文件下载出错").setMessage(strErrorMsg).setCancelable(false)
					.setPositiveButton("重试", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							myUpgradeUtils.startUpdate(AutoUpgradeCallback.this);
						}
					}).show();
		} else {
			nDownloadProgress = 100;
			downloadDialog.setProgress(nDownloadProgress);
		}
		// Dismissed in both branches; on success the bar is first set to 100.
		downloadDialog.dismiss();
	}

	@Override
    public void onDownloadStart() {
		getLogger().debug("onDownloadStart");
		// Reset here, otherwise the guard in onDownloadChange would ignore the new attempt's
		// percentages below the old value.
		nDownloadProgress = 0;
		downloadDialog.setCancelable(false);
		downloadDialog.setMax(100);
		downloadDialog.setProgress(0);
		downloadDialog.setTitle("正在更新...");
		downloadDialog.show();
	}

	@Override
	public void onError(String errorMsg) {
		getLogger().error("onError，message[" + errorMsg + "]");
		// Unlike the download retries, this retry restarts the whole flow with InitUpgradeAsync,
		// fetching the upgrade info again.
		new AlertDialog.Builder(myContext).setTitle(
				"文件验证出错").setMessage(errorMsg).setCancelable(false)
				.setPositiveButton("重试", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						myUpgradeUtils.InitUpgradeAsync(myContext,
								AutoUpgradeCallback.this);
					}
				}).show();
	}

	// MD5校验完成（失败时弹出重试提示框）
	@Override
	public void onMD5CheckFinish(boolean bPass, String strMessage) {
		getLogger().error(
				"onMD5CheckFinish，success[" + bPass + "],message["
						+ strMessage + "]");
		// The spinner is closed before any error alert is shown; on a pass nothing else happens
		// here.
		md5CheckDialog.dismiss();
		if (!bPass) {
			new AlertDialog.Builder(myContext).setTitle(
					"文件验证出错").setMessage(strMessage).setCancelable(false)
					.setPositiveButton("重试", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// A failed check retries the download, not the check alone.
							myUpgradeUtils.startUpdate(AutoUpgradeCallback.this);
						}
					}).show();
		}
	}

	@Override
	public void onMD5CheckStart() {
		getLogger().debug("onMD5CheckStart");
		md5CheckDialog.setTitle("MD5文件校验中");
		md5CheckDialog.setMessage("正在检查已经下载完成的文件，请稍等！");
		md5CheckDialog.show();
	}

	// 获取升级信息的结果返回
	@Override
	public void onUpgradeInfoResult(int result, String errorMsg) {
		getLogger().error(
				"onUpgradeInfoResult:result[" + result + "],message["
						+ errorMsg + "]");

		AlertDialog.Builder builder;

		switch (result) {
		case 0: // 不做处理
			break;
		// Only network codes 1 and 2 get a prompt; with any other code the update is skipped
		// without a dialog.
		case 1: // 有更新，按网络类型（1:wifi，2:移动网络）提示
			if (nNetworkStatus == 1) {
				new AlertDialog.Builder(myContext).setTitle("发现更新")
						.setMessage("发现新版本，请点击确定更新。")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								myUpgradeUtils.startUpdate(AutoUpgradeCallback.this);
							}
						}).show();
			} else if (nNetworkStatus == 2) {
				builder = new AlertDialog.Builder(myContext)
						.setTitle("发现更新").setMessage("目前为移动网络环境，是否更新?")
						.setNegativeButton("取消", null)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										myUpgradeUtils.startUpdate(AutoUpgradeCallback.this);
									}
								});
				builder.show();
			}
			break;
		case 2: // 有新版本，询问是否更新
			builder = new AlertDialog.Builder(myContext)
					.setTitle("发现更新").setMessage("发现新版本，是否更新?")
					.setNegativeButton("取消", null)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									myUpgradeUtils.startUpdate(AutoUpgradeCallback.this);
								}
							});
			builder.show();
			break;
		// Any code other than 0, 1 or 2, negative ones included, counts as an error whose retry
		// re-runs InitUpgradeAsync.
		default: // 出错，可重试
			new AlertDialog.Builder(myContext).setTitle(
					"执行更新操作出错").setMessage(
					"错误类型：[" + result + "],错误消息[" + errorMsg + "]").setCancelable(false)
					.setPositiveButton("重试", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							myUpgradeUtils.InitUpgradeAsync(myContext,
									AutoUpgradeCallback.this);
						}
					}).show();
		}
	}
}
