package Share.SDK;

public final class R {
	 private R() {
	 }

	 public static final class drawable {
	  public static final int auth_follow_cb_chd = 2131099648;
	  public static final int auth_follow_cb_unc = 2131099649;
	  public static final int auth_title_back = 2131099650;
	  public static final int blue_point = 2131099651;
	  public static final int btn_back_nor = 2131099652;
	  public static final int cc2d_game_close_web = 2131099671;
	  public static final int classic_platform_corners_bg = 2131099672;
	  public static final int edittext_back = 2131099673;
	  public static final int img_cancel = 2131099738;
	  public static final int light_blue_point = 2131099739;
	  public static final int logo_qq = 2131099767;
	  public static final int logo_qzone = 2131099768;
	  public static final int logo_sinaweibo = 2131099769;
	  public static final int logo_wechat = 2131099770;
	  public static final int logo_wechatfavorite = 2131099771;
	  public static final int logo_wechatmoments = 2131099772;
	  public static final int pin = 2131099800;
	  public static final int skyblue_actionbar_back_btn = 2131099808;
	  public static final int skyblue_actionbar_ok_btn = 2131099809;
	  public static final int skyblue_editpage_bg = 2131099810;
	  public static final int skyblue_editpage_close = 2131099811;
	  public static final int skyblue_editpage_divider = 2131099812;
	  public static final int skyblue_editpage_image_bg = 2131099813;
	  public static final int skyblue_editpage_image_remove = 2131099814;
	  public static final int skyblue_logo_qq = 2131099815;
	  public static final int skyblue_logo_qq_checked = 2131099816;
	  public static final int skyblue_logo_qzone = 2131099817;
	  public static final int skyblue_logo_qzone_checked = 2131099818;
	  public static final int skyblue_logo_sinaweibo = 2131099819;
	  public static final int skyblue_logo_sinaweibo_checked = 2131099820;
	  public static final int skyblue_logo_wechat = 2131099821;
	  public static final int skyblue_logo_wechat_checked = 2131099822;
	  public static final int skyblue_logo_wechatfavorite = 2131099823;
	  public static final int skyblue_logo_wechatfavorite_checked = 2131099824;
	  public static final int skyblue_logo_wechatmoments = 2131099825;
	  public static final int skyblue_logo_wechatmoments_checked = 2131099826;
	  public static final int skyblue_platform_checked = 2131099827;
	  public static final int skyblue_platform_checked_disabled = 2131099828;
	  public static final int skyblue_platform_list_item = 2131099829;
	  public static final int skyblue_platform_list_item_selected = 2131099830;
	  public static final int skyblue_platform_list_selector = 2131099831;
	  public static final int ssdk_auth_title_back = 2131099832;
	  public static final int ssdk_back_arr = 2131099833;
	  public static final int ssdk_logo = 2131099834;
	  public static final int ssdk_oks_ptr_ptr = 2131099835;
	  public static final int ssdk_oks_shake_to_share_back = 2131099836;
	  public static final int ssdk_oks_yaoyiyao = 2131099837;
	  public static final int ssdk_recomm_back = 2131099838;
	  public static final int ssdk_recomm_btn_bg = 2131099839;
	  public static final int ssdk_recomm_def_ad_image = 2131099840;
	  public static final int ssdk_recomm_def_app_image = 2131099841;
	  public static final int ssdk_recomm_def_app_logo = 2131099842;
	  public static final int ssdk_recomm_def_avatar = 2131099843;
	  public static final int ssdk_recomm_def_plat_logo = 2131099844;
	  public static final int ssdk_recomm_download_app = 2131099845;
	  public static final int ssdk_recomm_friends_share_msg = 2131099846;
	  public static final int ssdk_recomm_list_item_back = 2131099847;
	  public static final int ssdk_recomm_list_item_back_bottom = 2131099848;
	  public static final int ssdk_recomm_list_item_back_top = 2131099849;
	  public static final int ssdk_recomm_list_item_mask = 2131099850;
	  public static final int ssdk_recomm_plats_less = 2131099851;
	  public static final int ssdk_recomm_plats_more = 2131099852;
	  public static final int ssdk_recomm_result_back = 2131099853;
	  public static final int ssdk_recomm_share_fail_cn = 2131099854;
	  public static final int ssdk_recomm_share_fail_en = 2131099855;
	  public static final int ssdk_recomm_share_success_cn = 2131099856;
	  public static final int ssdk_recomm_share_success_en = 2131099857;
	  public static final int ssdk_recomm_title_back = 2131099858;
	  public static final int ssdk_title_div = 2131099859;
	  public static final int title_back = 2131099860;
	  public static final int title_shadow = 2131099861;

	  private drawable() {
	  }
	 }

	 public static final class id {
	  public static final int actionbarLayout = 2131165184;
	  public static final int atDescTextView = 2131165187;
	  public static final int atLayout = 2131165188;
	  public static final int atTextView = 2131165189;
	  public static final int backImageView = 2131165190;
	  public static final int checkedImageView = 2131165199;
	  public static final int closeImageView = 2131165200;
	  public static final int divider = 2131165201;
	  public static final int gridView = 2131165221;
	  public static final int hScrollView = 2131165222;
	  public static final int imageRemoveBtn = 2131165223;
	  public static final int imageView = 2131165224;
	  public static final int imagesLinearLayout = 2131165225;
	  public static final int logoImageView = 2131165242;
	  public static final int mainRelLayout = 2131165245;
	  public static final int nameTextView = 2131165246;
	  public static final int okImageView = 2131165247;
	  public static final int textCounterTextView = 2131165248;
	  public static final int textEditText = 2131165249;
	  public static final int titleEditText = 2131165250;
	  public static final int titleLayout = 2131165251;

	  private id() {
	  }
	 }

	 public static final class layout {
	  public static final int skyblue_editpage = 2131230750;
	  public static final int skyblue_editpage_at_layout = 2131230751;
	  public static final int skyblue_editpage_inc_image_layout = 2131230752;
	  public static final int skyblue_share_actionbar = 2131230753;
	  public static final int skyblue_share_platform_list = 2131230754;
	  public static final int skyblue_share_platform_list_item = 2131230755;
	  public static final int web_layout = 2131230756;

	  private layout() {
	  }
	 }

	 public static final class string {
	  public static final int alipay = 2131296256;
	  public static final int alipay_client_inavailable = 2131296257;
	  public static final int baidutieba = 2131296259;
	  public static final int baidutieba_client_inavailable = 2131296260;
	  public static final int bluetooth = 2131296261;
	  public static final int cancel1 = 2131296262;
	  public static final int cc2dx_games_notice_exception = 2131296263;
	  public static final int cc2dx_games_webview_close_web = 2131296264;
	  public static final int cc2dx_games_webview_file_choose = 2131296265;
	  public static final int douban = 2131296289;
	  public static final int dropbox = 2131296290;
	  public static final int email = 2131296291;
	  public static final int evernote = 2131296292;
	  public static final int facebook = 2131296293;
	  public static final int facebookmessenger = 2131296294;
	  public static final int finish = 2131296295;
	  public static final int flickr = 2131296296;
	  public static final int foursquare = 2131296297;
	  public static final int google_plus_client_inavailable = 2131296324;
	  public static final int googleplus = 2131296325;
	  public static final int instagram = 2131296326;
	  public static final int instagram_client_inavailable = 2131296327;
	  public static final int instapager_email_or_password_incorrect = 2131296328;
	  public static final int instapager_login_html = 2131296329;
	  public static final int instapaper = 2131296330;
	  public static final int instapaper_email = 2131296331;
	  public static final int instapaper_login = 2131296332;
	  public static final int instapaper_logining = 2131296333;
	  public static final int instapaper_pwd = 2131296334;
	  public static final int kaixin = 2131296335;
	  public static final int kakaostory = 2131296336;
	  public static final int kakaostory_client_inavailable = 2131296337;
	  public static final int kakaotalk = 2131296338;
	  public static final int kakaotalk_client_inavailable = 2131296339;
	  public static final int laiwang = 2131296340;
	  public static final int laiwang_client_inavailable = 2131296341;
	  public static final int laiwangmoments = 2131296342;
	  public static final int line = 2131296343;
	  public static final int line_client_inavailable = 2131296344;
	  public static final int linkedin = 2131296345;
	  public static final int list_friends = 2131296346;
	  public static final int mingdao = 2131296347;
	  public static final int mingdao_share_content = 2131296348;
	  public static final int multi_share = 2131296349;
	  public static final int neteasemicroblog = 2131296350;
	  public static final int pinterest = 2131296352;
	  public static final int pinterest_client_inavailable = 2131296353;
	  public static final int pocket = 2131296354;
	  public static final int pull_to_refresh = 2131296371;
	  public static final int qq = 2131296372;
	  public static final int qq_client_inavailable = 2131296373;
	  public static final int qzone = 2131296379;
	  public static final int refreshing = 2131296380;
	  public static final int release_to_refresh = 2131296381;
	  public static final int renren = 2131296382;
	  public static final int select_a_friend = 2131296383;
	  public static final int select_one_plat_at_least = 2131296384;
	  public static final int shake2share = 2131296385;
	  public static final int share = 2131296386;
	  public static final int share_canceled = 2131296387;
	  public static final int share_completed = 2131296388;
	  public static final int share_failed = 2131296389;
	  public static final int share_to = 2131296390;
	  public static final int share_to_baidutieba = 2131296391;
	  public static final int share_to_mingdao = 2131296392;
	  public static final int share_to_qq = 2131296393;
	  public static final int share_to_qzone = 2131296394;
	  public static final int share_to_qzone_default = 2131296395;
	  public static final int sharing = 2131296396;
	  public static final int shortmessage = 2131296397;
	  public static final int sinaweibo = 2131296398;
	  public static final int sohumicroblog = 2131296399;
	  public static final int sohusuishenkan = 2131296400;
	  public static final int ssdk_recomm_app_friends_title = 2131296401;
	  public static final int ssdk_recomm_click_for_more = 2131296402;
	  public static final int ssdk_recomm_close = 2131296403;
	  public static final int ssdk_recomm_download = 2131296404;
	  public static final int ssdk_recomm_friends_sharing = 2131296405;
	  public static final int ssdk_recomm_share_before_date = 2131296406;
	  public static final int ssdk_recomm_share_before_hour = 2131296407;
	  public static final int ssdk_recomm_share_before_minute = 2131296408;
	  public static final int ssdk_recomm_share_before_second = 2131296409;
	  public static final int ssdk_recomm_share_completed = 2131296410;
	  public static final int ssdk_recomm_share_failed = 2131296411;
	  public static final int ssdk_recomm_share_msg_link = 2131296412;
	  public static final int ssdk_recomm_share_share_to_another_plats = 2131296413;
	  public static final int ssdk_recomm_share_to = 2131296414;
	  public static final int ssdk_recomm_today_news = 2131296415;
	  public static final int ssdk_recomm_view_count = 2131296416;
	  public static final int ssdk_recomm_webpage_def_title = 2131296417;
	  public static final int tencentweibo = 2131296418;
	  public static final int tumblr = 2131296419;
	  public static final int twitter = 2131296420;
	  public static final int use_login_button = 2131296421;
	  public static final int vkontakte = 2131296422;
	  public static final int website = 2131296423;
	  public static final int wechat = 2131296424;
	  public static final int wechat_client_inavailable = 2131296425;
	  public static final int wechatfavorite = 2131296426;
	  public static final int wechatmoments = 2131296427;
	  public static final int weibo_oauth_regiseter = 2131296428;
	  public static final int weibo_upload_content = 2131296429;
	  public static final int whatsapp = 2131296430;
	  public static final int whatsapp_client_inavailable = 2131296431;
	  public static final int yixin = 2131296432;
	  public static final int yixin_client_inavailable = 2131296433;
	  public static final int yixinmoments = 2131296434;
	  public static final int youdao = 2131296435;

	  private string() {
	  }
	 }

}
