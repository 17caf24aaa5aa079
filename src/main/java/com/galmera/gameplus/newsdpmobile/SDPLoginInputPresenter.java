/*
 * Handles the actions that the password login screen hands off: checking and sending
 * phone/password logins, opening GetPhoneTicketActivity, fetching a Daoyu account list for a phone
 * ticket, and logging in with the account the user picks. Every field is static. The constructor
 * records the view, its Activity and its dialog, so the most recently built presenter is used by
 * all calls. getDaoyuAccountList stores the guid and two parallel arrays, and phoneTicketLogin
 * later reads them by list position.
 */
package com.galmera.gameplus.newsdpmobile;

import android.app.Activity;
import android.content.Intent;
import android.widget.ArrayAdapter;

import com.galmera.gameplus.callback.my_loginCallback;
import com.galmera.gameplus.config.Assembly;
import com.galmera.gameplus.impl.BaseDialog;
import com.galmera.gameplus.model.sdp.PhoneTicketResult;
import com.galmera.gameplus.network.sdp.ObjectCallbackImp;
import com.galmera.gameplus.network.sdp.ServiceException;
import com.galmera.gameplus.newsdpmobile.constants.Globalvariables;
import com.galmera.gameplus.utils.ResourceUtil;
import com.galmera.gameplus.utils.SharedPreferencesUtil;
import com.galmera.gameplus.utils.StringUtils;
import com.galmera.gameplus.utils.ToastUtil;
import com.galmera.gameplus.utils.sdp.PhoneCheckUtil;

public class SDPLoginInputPresenter implements BasePresenter {
	private static SDPLoginInputPasswordView mView;
	private static Activity mActivity;
	private static GLoginDialog myDialog;
	/**
	 * The two arrays are parallel: row i of the list shown from maskAccountArray maps to
	 * sndaIdArray[i]. Both start empty until a list arrives.
	 */
	private static String[] maskAccountArray = new String[0];
	private static String[] sndaIdArray = new String[0];
	private static String mGuid = "";

	/**
	 * Wires both directions: attachView stores the view for this class, and setPresenter gives the
	 * view this presenter. The Activity and dialog are then read from the view.
	 */
	public SDPLoginInputPresenter(SDPLoginInputPasswordView view) {
		attachView(view);
		view.setPresenter(this);
		mActivity=view.myact;
		myDialog = view.mydialog;
	}
	
	@Override
	public void attachView(ViewHodler view){
		mView = (SDPLoginInputPasswordView) view;
	}
	
	/**
	 * 登录
	 * 
	 * @param phone
	 *            phone
	 * @param password
	 *            password
	 * @param callback
	 *            callback
	 */
	public void loginFromPassword(String[] phone, String password,my_loginCallback callback){
		String countryCode = Globalvariables.countryCode;
		// An empty or missing Globalvariables.countryCode falls back to "+86" before the format
		// check.
		if (StringUtils.isNull(countryCode)) {
			countryCode = "+86";
		}

		// Each check returns early when it fails, so no progress is shown and no request is sent.
		if(!PhoneCheckUtil.isPhoneFormatRight(mActivity, countryCode,phone)){
			return;
		}
		if(PhoneCheckUtil.isPasswordNull(mActivity, password)){
			return;
		}
		// The country-prefixed number is stored under "gl_phone", while the bare phone[0] goes to
		// Globalvariables.phoneNum. The view uses phoneNum to prefill the field on its next init.
		String realPhone = PhoneCheckUtil.getPhone(countryCode, phone[0]);
		Globalvariables.phoneNum = phone[0];
		SharedPreferencesUtil.setSharedPreferences(mActivity, "gl_phone",realPhone+"");
		
		loginAccount(realPhone,password,callback);
	}
	
	/**
	 * 调用登录接口
	 * 
	 * @param realPhone
	 *            realPhone
	 * @param password
	 *            password
	 * @param _callback
	 *            _callback
	 */
	private void loginAccount(String realPhone, String password,
			my_loginCallback _callback) {
		// SHOW_PROGRESS goes to the dialog before the login request starts.
		myDialog.sendMessage(BaseDialog.SHOW_PROGRESS);
		LoginManager.my_staticLogin(mActivity, _callback, realPhone, password);
	}
	
	/**
	 * 跳到叨鱼帐号验证界面
	 */
	public void getDaoyuTicket() {
		// No list is requested here; getDaoyuAccountList takes a phone ticket separately.
		Intent intent = new Intent(mActivity, GetPhoneTicketActivity.class);
		mActivity.startActivity(intent);
	}
	
	/**
	 * 取叨鱼帐号列表
	 * 
	 * @param phoneTicket
	 */
	public static void getDaoyuAccountList(String phoneTicket) {

		ObjectCallbackImp<PhoneTicketResult> imp = new ObjectCallbackImp<PhoneTicketResult>(){
			@Override
			protected void onSuccess(PhoneTicketResult result) {
				// Fields are copied only from a result with a list, so otherwise the arrays from an
				// earlier list stay in place.
				if (result != null && result.maskAccountArray != null) {
					mGuid = result.guid;
					maskAccountArray = result.maskAccountArray;
					sndaIdArray = result.sndaIdArray;
				}
				// A null result or a missing list only shows the toast, and the progress message
				// is sent only in the else branch.
				if (result == null || result.maskAccountArray == null) {
					ToastUtil.showAlertMessage(mActivity, "请登录叨鱼后再试");
				}else {
					// The adapter shows maskAccountArray, so row positions line up with
					// sndaIdArray for phoneTicketLogin.
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(
							mActivity,
							ResourceUtil.getLayoutId(mActivity, "gl_pt_item_daoyu_account"),
							maskAccountArray);
					SDPLoginInputPasswordView.mDaoyuAccountListView
							.setAdapter(adapter);
					if (Assembly.isPortrait) {
						SDPLoginInputPasswordView.showMoreDaoyuPortrait();
					}else {
						SDPLoginInputPasswordView.showMoreDaoyu();
					}
					// REMOVE_PROGRESS goes to the dialog once the list is shown.
					myDialog.sendMessage(BaseDialog.REMOVE_PROGRESS);
				}
				
			}
			
			@Override
			public void onFailure(ServiceException e, PhoneTicketResult result) {
				// The base handling runs first, then the server's return message is shown as a
				// toast.
				super.onFailure(e, result);
				ToastUtil.showAlertMessage(mActivity, e.getReturnMessage());
			}
		};
		LoginManager.my_verifyPhoneTicket(mActivity, phoneTicket, imp);
	}
	
	/**
	 * 叨鱼帐号登录
	 * 
	 * @param position
	 *            position
	 * @param _callback
	 *            _callback
	 */
	public void phoneTicketLogin(int position, my_loginCallback _callback) {
		// mGuid and sndaIdArray come from the last list that had accounts. The position from the
		// tapped row picks the matching id.
		LoginManager.my_phoneTicketLogin(mGuid, sndaIdArray[position],
				2, _callback);
	}

}
