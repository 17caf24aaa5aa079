package com.galmera.gameplus.newsdpmobile;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SMSContentObserver extends ContentObserver {
	private Context mContext;
	private Handler mHandler;
	private String code;

	public SMSContentObserver(Handler handler, Context context) {
		super(handler);
		this.mContext = context;
		this.mHandler = handler;
	}

	@Override
	public void onChange(boolean selfChange, Uri uri) {
		if (uri.toString().equals("content://sms/raw")) {
			return;
		}
		Uri inboxUri = Uri.parse("content://sms/inbox");
		Cursor c = mContext.getContentResolver().query(inboxUri, null, null, null, "date desc");
		if (c != null) {
			if (c.moveToFirst()) {

				String address = c.getString(c.getColumnIndex("address"));
				String body = c.getString(c.getColumnIndex("body"));

				// only messages from the verification sender are parsed
				if (!address.equals("100000000000")) {
					c.close();
					return;
				}
				
				// A body containing "12345678" yields "123456", the first six consecutive digits.
				Pattern pattern = Pattern.compile("(\\d{6})");
				Matcher matcher = pattern.matcher(body);
				if (matcher.find()) {
					code = matcher.group(0);
					mHandler.obtainMessage(1, code).sendToTarget();
				}

			}
			c.close();
		}
	}
}
