package game.packageInterface;

public final class R {
    private R() {}

    public static final class drawable {
        private  drawable() { ; }
        public static final int cc2d_game_close_web=2131099671;
    }
    public static final class string {
        private  string(){ ; }
        public static final int cc2dx_games_notice_exception = 2131296263;
        public static final int cc2dx_games_webview_close_web= 2131296264;
        public static final int cc2dx_games_webview_file_choose= 2131296265;
    }
    public static final class layout {
        private layout() { ; }
        public static final int web_layout= 2131230756;
    }
}
