/*
 * Catches any exception no code handled and, for the first crash in the process only, posts a
 * signed crash report to the server. The report holds the exception message, its stack frames, the
 * device id and the app version. After reporting, it waits one second and then passes the
 * throwable on to the handler that was the default when this object was built. The static send
 * flag limits each process to one report even when several threads fail. Reports are sent only
 * when Assembly.sendReportWhenCrash is set.
 */
package com.galmera.gameplus.exception;

import android.content.Context;

import com.galmera.gameplus.Version;
import com.galmera.gameplus.api.impl.network.GLPostRequest;
import com.galmera.gameplus.api.impl.network.GLRequestExecutor;
import com.galmera.gameplus.config.Assembly;
import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.log.LogDebugger;
import com.galmera.gameplus.network.RequestConstant;
import com.galmera.gameplus.utils.EncoderUtil;
import com.galmera.gameplus.utils.IMEIUtil;
import com.galmera.gameplus.utils.ManifestUtil;
import com.galmera.gameplus.utils.SignUtil;

import java.util.Map;

/**
 * 全局异常捕捉器，主要作用：
 * 1、当程序发生异常时，发送crash日志报告给服务器，便于分析；
 */
public class GamePlusExceptionHandler implements Thread.UncaughtExceptionHandler {
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	/**
	 * Static, so it is shared by every instance; once it is true, no later crash in this process
	 * sends a report.
	 */
	private static Boolean send = false;

	private Context act = null;

	public GamePlusExceptionHandler(Context context) {
		act = context;
		// Captured at construction, before this object is installed as the default, so the crash
		// can still reach the previous handler afterwards.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {

		LogDebugger.println("exception:" + ex.getMessage());

		synchronized (send) {
			if (!send) {
				send = true;
				sendCrashReport(ex);
			}
		}

		try {
			// Gives the asynchronous post about a second to go out before the default handler
			// runs, which on Android usually ends the process.
			Thread.sleep(1000);
		} catch (InterruptedException e) {

		}

		// Delegating keeps the platform's normal crash behaviour after the report.
		mDefaultHandler.uncaughtException(thread, ex);
	}

	private void sendCrashReport(Throwable ex) {

		if (!Assembly.sendReportWhenCrash) return;

		StringBuffer sb = new StringBuffer();
		sb.append(ex.getMessage());

		// The message and the frames are joined with no separator, so error_info is a single run
		// of text.
		for (StackTraceElement ste : ex.getStackTrace()) {
			sb.append(ste.toString());
			LogDebugger.println("" + ste.toString());
		}

		// Concatenating with "" turns a null id into the text "null" rather than a null reference.
		String deviceid = "" + IMEIUtil.getDeviceIdAndroidId(act);
		String game_version = ManifestUtil.getApkVersionName(act);
		String error_info = sb.toString();

		// The signature covers error_info and game_version as they are; the form body carries them
		// URL-encoded.
		String signParams = "deviceid=" + EncoderUtil.encode(deviceid) + "&error_info=" + error_info + "&game_version=" + game_version + "&sdk_version=" + Version.VERSION + "&system_type=android";
		String postParams = "deviceid=" + EncoderUtil.encode(deviceid) + "&error_info=" + EncoderUtil.encode(error_info) + "&game_version=" + EncoderUtil.encode(game_version) + "&sdk_version=" + Version.VERSION + "&system_type=android";
		// The signature uses Config.RANDOM_KEY over signParams, not over the encoded postParams
		// that is actually sent.
		String sign = SignUtil.sign(Config.RANDOM_KEY, signParams);

		// Both outcomes only log; a failed report is not retried, and the send flag stays true.
		GLRequestExecutor.doAsync(new GLPostRequest(RequestConstant.getExceptionReportUrl(), postParams, sign) {

			@Override
			protected void onSuccess(Map<?, ?> map) {
				LogDebugger.println("send exception message to server success.");
			}

			@Override
			protected void onFailure(Map<?, ?> map) {
				LogDebugger.println("send exception message to server failure.");
			}
		});
	}
}
