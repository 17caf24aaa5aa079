package com.nornetia.gameplus.upgrade;

// 升级过程的回调：检查结果、下载进度、MD5校验
public interface UpgradeCallback {
	// 用户取消下载
	void onDownloadCancel();

	// 下载进度变化
	void onDownloadChange(int nDownloadedLen, int nTotalLen);

	// 文件下载完成（失败、成功）
	void onDownloadFinish(boolean bSuccess, String strErrorMsg);

	void onDownloadStart();

	void onError(String errorMsg);

	// MD5校验完成
	void onMD5CheckFinish(boolean bPass, String strMessage);

	void onMD5CheckStart();

	// 获取升级信息的结果：0无更新，1强制更新，2可选更新，3接口错误，4网络错误，5JSON错误，6配置错误，7SD卡错误
	void onUpgradeInfoResult(int result, String errorMsg);
}
