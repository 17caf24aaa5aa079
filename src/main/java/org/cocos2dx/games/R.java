package org.cocos2dx.games;

public final class R {

	private R() {
	}

	public static final class drawable {
		private drawable() {
			;
		}
		public static final int cc2d_game_close_web = 0x7f060017;
	}

	public static final class string {
		public static final int cc2dx_games_notice_exception = 0x7f090007;
		public static final int cc2dx_games_webview_close_web = 0x7f090008;
		public static final int cc2dx_games_webview_file_choose = 0x7f090009;
		private string() {
		}
	}

	public static final class layout {
		public static final int web_layout = 0x7f080024;
		private layout() {
		}
	}

}
