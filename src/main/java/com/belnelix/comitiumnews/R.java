package com.belnelix.comitiumnews;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {}

        public static int slide_in_bottom = 0x7f01001a;
        public static int slide_out_bottom = 0x7f01001b;
    }
    public static final class animator {
        private animator() {}

        public static int flip_in = 0x7f020000;
        public static int flip_out = 0x7f020001;
    }
    public static final class attr {
        private attr() {}

        public static int centered = 0x7f03005a;
        public static int clipPadding = 0x7f030061;
        public static int fadeDelay = 0x7f0300b7;
        public static int fadeLength = 0x7f0300b8;
        public static int fades = 0x7f0300b9;
        public static int fillColor = 0x7f0300ba;
        public static int footerColor = 0x7f0300db;
        public static int footerIndicatorHeight = 0x7f0300dc;
        public static int footerIndicatorStyle = 0x7f0300dd;
        public static int footerIndicatorUnderlinePadding = 0x7f0300de;
        public static int footerLineHeight = 0x7f0300df;
        public static int footerPadding = 0x7f0300e0;
        public static int gapWidth = 0x7f0300e3;
        public static int linePosition = 0x7f03012e;
        public static int lineWidth = 0x7f03012f;
        public static int pageColor = 0x7f03016c;
        public static int radius = 0x7f030183;
        public static int selectedBold = 0x7f030195;
        public static int selectedColor = 0x7f030196;
        public static int snap = 0x7f03019f;
        public static int strokeColor = 0x7f0301a7;
        public static int strokeWidth = 0x7f0301a8;
        public static int titlePadding = 0x7f0301d6;
        public static int topPadding = 0x7f0301df;
        public static int unselectedColor = 0x7f0301ee;
        public static int vpiCirclePageIndicatorStyle = 0x7f0301f2;
        public static int vpiIconPageIndicatorStyle = 0x7f0301f3;
        public static int vpiLinePageIndicatorStyle = 0x7f0301f4;
        public static int vpiTabPageIndicatorStyle = 0x7f0301f5;
        public static int vpiTitlePageIndicatorStyle = 0x7f0301f6;
        public static int vpiUnderlinePageIndicatorStyle = 0x7f0301f7;
    }
    public static final class bool {
        private bool() {}

        public static int default_circle_indicator_centered = 0x7f040003;
        public static int default_circle_indicator_snap = 0x7f040004;
        public static int default_line_indicator_centered = 0x7f040005;
        public static int default_title_indicator_selected_bold = 0x7f040006;
        public static int default_underline_indicator_fades = 0x7f040007;
    }
    public static final class color {
        private color() {}

        public static int colorAccent = 0x7f050031;
        public static int colorPrimary = 0x7f050032;
        public static int colorPrimaryDark = 0x7f050033;
        public static int comitiumBaseColor = 0x7f050034;
        public static int default_circle_indicator_fill_color = 0x7f050040;
        public static int default_circle_indicator_page_color = 0x7f050041;
        public static int default_circle_indicator_stroke_color = 0x7f050042;
        public static int default_line_indicator_selected_color = 0x7f050043;
        public static int default_line_indicator_unselected_color = 0x7f050044;
        public static int default_title_indicator_footer_color = 0x7f050045;
        public static int default_title_indicator_selected_color = 0x7f050046;
        public static int default_title_indicator_text_color = 0x7f050047;
        public static int default_underline_indicator_selected_color = 0x7f050048;
        public static int iconBackground = 0x7f050053;
        public static int vpi__background_holo_dark = 0x7f050078;
        public static int vpi__background_holo_light = 0x7f050079;
        public static int vpi__bright_foreground_disabled_holo_dark = 0x7f05007a;
        public static int vpi__bright_foreground_disabled_holo_light = 0x7f05007b;
        public static int vpi__bright_foreground_holo_dark = 0x7f05007c;
        public static int vpi__bright_foreground_holo_light = 0x7f05007d;
        public static int vpi__bright_foreground_inverse_holo_dark = 0x7f05007e;
        public static int vpi__bright_foreground_inverse_holo_light = 0x7f05007f;
        public static int vpi__dark_theme = 0x7f050080;
        public static int vpi__light_theme = 0x7f050081;
    }
    public static final class dimen {
        private dimen() {}

        public static int default_circle_indicator_radius = 0x7f06005a;
        public static int default_circle_indicator_stroke_width = 0x7f06005b;
        public static int default_line_indicator_gap_width = 0x7f06005c;
        public static int default_line_indicator_line_width = 0x7f06005d;
        public static int default_line_indicator_stroke_width = 0x7f06005e;
        public static int default_title_indicator_clip_padding = 0x7f06005f;
        public static int default_title_indicator_footer_indicator_height = 0x7f060060;
        public static int default_title_indicator_footer_indicator_underline_padding = 0x7f060061;
        public static int default_title_indicator_footer_line_height = 0x7f060062;
        public static int default_title_indicator_footer_padding = 0x7f060063;
        public static int default_title_indicator_text_size = 0x7f060064;
        public static int default_title_indicator_title_padding = 0x7f060065;
        public static int default_title_indicator_top_padding = 0x7f060066;
    }
    public static final class drawable {
        private drawable() {}

        public static int back = 0x7f070059;
        public static int bk_button = 0x7f07005a;
        public static int bk_button_fav_inicio = 0x7f07005b;
        public static int bk_button_home = 0x7f07005c;
        public static int bk_edit = 0x7f07005d;
        public static int bk_textfield = 0x7f07005e;
        public static int close = 0x7f070067;
        public static int delete = 0x7f07007b;
        public static int fav_active = 0x7f07007c;
        public static int fav_nav = 0x7f07007d;
        public static int fav_normal = 0x7f07007e;
        public static int ic_launcher_background = 0x7f070081;
        public static int ic_launcher_foreground = 0x7f070082;
        public static int icon_share_facebook = 0x7f070084;
        public static int icon_share_gplus = 0x7f070085;
        public static int icon_share_instagram = 0x7f070086;
        public static int icon_share_linkedin = 0x7f070087;
        public static int icon_share_rss = 0x7f070088;
        public static int icon_share_twitter = 0x7f070089;
        public static int icon_share_youtube = 0x7f07008a;
        public static int logo = 0x7f07008b;
        public static int logo_menu = 0x7f07008c;
        public static int logo_old = 0x7f07008d;
        public static int menu = 0x7f07008e;
        public static int no_login = 0x7f07008f;
        public static int no_visibility = 0x7f070090;
        public static int search = 0x7f07009d;
        public static int search_close = 0x7f07009e;
        public static int search_search = 0x7f07009f;
        public static int share = 0x7f0700a0;
        public static int slides_step_1 = 0x7f0700a1;
        public static int slides_step_2 = 0x7f0700a2;
        public static int slides_step_3 = 0x7f0700a3;
        public static int slides_step_4 = 0x7f0700a4;
        public static int title_bk = 0x7f0700a5;
        public static int transparent = 0x7f0700a8;
        public static int visibility = 0x7f0700a9;
        public static int vpi__tab_indicator = 0x7f0700aa;
        public static int vpi__tab_selected_focused_holo = 0x7f0700ab;
        public static int vpi__tab_selected_holo = 0x7f0700ac;
        public static int vpi__tab_selected_pressed_holo = 0x7f0700ad;
        public static int vpi__tab_unselected_focused_holo = 0x7f0700ae;
        public static int vpi__tab_unselected_holo = 0x7f0700af;
        public static int vpi__tab_unselected_pressed_holo = 0x7f0700b0;
        public static int white_rounded_border = 0x7f0700b1;
        public static int white_white = 0x7f0700b2;
    }
    public static final class font {
        private font() {}

        public static int arial_mt = 0x7f080000;
        public static int arial_mt_bold = 0x7f080001;
        public static int librefranklin_bold = 0x7f080002;
        public static int librefranklin_bolditalic = 0x7f080003;
        public static int librefranklin_italic = 0x7f080004;
        public static int librefranklin_regular = 0x7f080005;
        public static int merriweather_black = 0x7f080006;
        public static int merriweather_blackitalic = 0x7f080007;
        public static int merriweather_bold = 0x7f080008;
        public static int merriweather_bolditalic = 0x7f080009;
        public static int merriweather_italic = 0x7f08000a;
        public static int merriweather_light = 0x7f08000b;
        public static int merriweather_lightitalic = 0x7f08000c;
        public static int merriweather_regular = 0x7f08000d;
        public static int montserrat_black = 0x7f08000e;
        public static int montserrat_blackitalic = 0x7f08000f;
        public static int montserrat_bold = 0x7f080010;
        public static int montserrat_bolditalic = 0x7f080011;
        public static int montserrat_extrabold = 0x7f080012;
        public static int montserrat_extrabolditalic = 0x7f080013;
        public static int montserrat_extralight = 0x7f080014;
        public static int montserrat_extralightitalic = 0x7f080015;
        public static int montserrat_italic = 0x7f080016;
        public static int montserrat_light = 0x7f080017;
        public static int montserrat_lightitalic = 0x7f080018;
        public static int montserrat_medium = 0x7f080019;
        public static int montserrat_mediumitalic = 0x7f08001a;
        public static int montserrat_regular = 0x7f08001b;
        public static int montserrat_semibold = 0x7f08001c;
        public static int montserrat_semibolditalic = 0x7f08001d;
        public static int montserrat_thin = 0x7f08001e;
        public static int montserrat_thinitalic = 0x7f08001f;
    }
    public static final class id {
        private id() {}

        public static int articlo_refresh = 0x7f090047;
        public static int articulo_top = 0x7f090048;
        public static int articulo_webview = 0x7f090049;
        public static int bottom = 0x7f090055;
        public static int fav_item_delete = 0x7f090083;
        public static int fav_item_icon = 0x7f090084;
        public static int fav_item_text = 0x7f090085;
        public static int favs_btn_home = 0x7f090086;
        public static int favs_favs = 0x7f090087;
        public static int favs_favs_container = 0x7f090088;
        public static int favs_header = 0x7f090089;
        public static int favs_nofavs = 0x7f09008a;
        public static int favs_title_container = 0x7f09008b;
        public static int favs_title_title = 0x7f09008c;
        public static int header_article_btns = 0x7f090094;
        public static int header_btn_back = 0x7f090095;
        public static int header_btn_fav = 0x7f090096;
        public static int header_btn_menu = 0x7f090097;
        public static int header_btn_search = 0x7f090098;
        public static int header_btn_share = 0x7f090099;
        public static int header_iv_logo = 0x7f09009a;
        public static int header_menu_header = 0x7f09009b;
        public static int header_menu_menu = 0x7f09009c;
        public static int header_menu_menu_bk = 0x7f09009d;
        public static int header_menu_menu_container = 0x7f09009e;
        public static int header_search = 0x7f09009f;
        public static int header_search_btn_search = 0x7f0900a0;
        public static int header_search_btns = 0x7f0900a1;
        public static int header_search_edit = 0x7f0900a2;
        public static int imageView2 = 0x7f0900ad;
        public static int iv_delete = 0x7f0900b1;
        public static int iv_header_bk = 0x7f0900b2;
        public static int iv_icon = 0x7f0900b3;
        public static int lbl_text = 0x7f0900b7;
        public static int menu_item_icon = 0x7f0900bf;
        public static int menu_item_share_1 = 0x7f0900c0;
        public static int menu_item_share_2 = 0x7f0900c1;
        public static int menu_item_share_3 = 0x7f0900c2;
        public static int menu_item_share_4 = 0x7f0900c3;
        public static int menu_item_share_5 = 0x7f0900c4;
        public static int menu_item_share_6 = 0x7f0900c5;
        public static int menu_item_share_7 = 0x7f0900c6;
        public static int menu_item_share_8 = 0x7f0900c7;
        public static int menu_item_share_container = 0x7f0900c8;
        public static int menu_item_text = 0x7f0900c9;
        public static int none = 0x7f0900cf;
        public static int slide_bottom = 0x7f090102;
        public static int slide_btn_home = 0x7f090103;
        public static int slide_image = 0x7f090104;
        public static int slide_subtitle = 0x7f090105;
        public static int slide_title = 0x7f090106;
        public static int slide_top = 0x7f090107;
        public static int top = 0x7f090131;
        public static int triangle = 0x7f090135;
        public static int tv_version = 0x7f090136;
        public static int underline = 0x7f090138;
    }
    public static final class integer {
        private integer() {}

        public static int default_circle_indicator_orientation = 0x7f0a0004;
        public static int default_title_indicator_footer_indicator_style = 0x7f0a0005;
        public static int default_title_indicator_line_position = 0x7f0a0006;
        public static int default_underline_indicator_fade_delay = 0x7f0a0007;
        public static int default_underline_indicator_fade_length = 0x7f0a0008;
        public static int flip_anim_length = 0x7f0a0009;
        public static int flip_anim_length_half = 0x7f0a000a;
    }
    public static final class layout {
        private layout() {}

        public static int activity_main = 0x7f0c001c;
        public static int fav_item = 0x7f0c0021;
        public static int fav_option = 0x7f0c0022;
        public static int header_menu = 0x7f0c0023;
        public static int header_menu_item = 0x7f0c0024;
        public static int header_menu_item_fav = 0x7f0c0025;
        public static int header_menu_itemsep = 0x7f0c0026;
        public static int header_menu_menu = 0x7f0c0027;
        public static int header_menu_share = 0x7f0c0028;
        public static int page_favs = 0x7f0c0030;
        public static int page_portada = 0x7f0c0031;
        public static int page_webview = 0x7f0c0032;
        public static int tour_slide_image = 0x7f0c0037;
    }
    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 0x7f0d0000;
        public static int ic_launcher_adaptive_back = 0x7f0d0001;
        public static int ic_launcher_adaptive_fore = 0x7f0d0002;
    }
    public static final class raw {
        private raw() {}

        public static int appconfig = 0x7f0e0000;
    }
    public static final class string {
        private string() {}

        public static int app_name = 0x7f0f001c;
        public static int app_name_dialogs = 0x7f0f001d;
        public static int btn_aceptar = 0x7f0f001e;
        public static int btn_cancelar = 0x7f0f001f;
        public static int btn_no = 0x7f0f0020;
        public static int btn_si = 0x7f0f0021;
        public static int error_no_internet = 0x7f0f0035;
        public static int error_no_server = 0x7f0f0036;
        public static int lang = 0x7f0f003b;
    }
    public static final class style {
        private style() {}

        public static int AppTheme = 0x7f100005;
        public static int TextAppearance_TabPageIndicator = 0x7f1000f6;
        public static int Theme_PageIndicatorDefaults = 0x7f100111;
        public static int Widget = 0x7f10011b;
        public static int Widget_IconPageIndicator = 0x7f100167;
        public static int Widget_TabPageIndicator = 0x7f100168;
        public static int popup_window_animation = 0x7f100169;
    }
    public static final class styleable {
        private styleable() {}

        public static int[] CirclePageIndicator = { android.R.attr.orientation, android.R.attr.background, R.attr.centered, R.attr.fillColor, R.attr.pageColor, R.attr.radius, R.attr.snap, R.attr.strokeColor, R.attr.strokeWidth };
        public static int CirclePageIndicator_android_background = 1;
        public static int CirclePageIndicator_android_orientation = 0;
        public static int CirclePageIndicator_centered = 2;
        public static int CirclePageIndicator_fillColor = 3;
        public static int CirclePageIndicator_pageColor = 4;
        public static int CirclePageIndicator_radius = 5;
        public static int CirclePageIndicator_snap = 6;
        public static int CirclePageIndicator_strokeColor = 7;
        public static int CirclePageIndicator_strokeWidth = 8;
        public static int[] LinePageIndicator = { android.R.attr.background, R.attr.centered, R.attr.gapWidth, R.attr.lineWidth, R.attr.selectedColor, R.attr.strokeWidth, R.attr.unselectedColor };
        public static int LinePageIndicator_android_background = 0;
        public static int LinePageIndicator_centered = 1;
        public static int LinePageIndicator_gapWidth = 2;
        public static int LinePageIndicator_lineWidth = 3;
        public static int LinePageIndicator_selectedColor = 4;
        public static int LinePageIndicator_strokeWidth = 5;
        public static int LinePageIndicator_unselectedColor = 6;
        public static int[] TitlePageIndicator = { android.R.attr.textSize, android.R.attr.textColor, android.R.attr.background, R.attr.clipPadding, R.attr.footerColor, R.attr.footerIndicatorHeight, R.attr.footerIndicatorStyle, R.attr.footerIndicatorUnderlinePadding, R.attr.footerLineHeight, R.attr.footerPadding, R.attr.linePosition, R.attr.selectedBold, R.attr.selectedColor, R.attr.titlePadding, R.attr.topPadding };
        public static int TitlePageIndicator_android_background = 2;
        public static int TitlePageIndicator_android_textColor = 1;
        public static int TitlePageIndicator_android_textSize = 0;
        public static int TitlePageIndicator_clipPadding = 3;
        public static int TitlePageIndicator_footerColor = 4;
        public static int TitlePageIndicator_footerIndicatorHeight = 5;
        public static int TitlePageIndicator_footerIndicatorStyle = 6;
        public static int TitlePageIndicator_footerIndicatorUnderlinePadding = 7;
        public static int TitlePageIndicator_footerLineHeight = 8;
        public static int TitlePageIndicator_footerPadding = 9;
        public static int TitlePageIndicator_linePosition = 10;
        public static int TitlePageIndicator_selectedBold = 11;
        public static int TitlePageIndicator_selectedColor = 12;
        public static int TitlePageIndicator_titlePadding = 13;
        public static int TitlePageIndicator_topPadding = 14;
        public static int[] UnderlinePageIndicator = { android.R.attr.background, R.attr.fadeDelay, R.attr.fadeLength, R.attr.fades, R.attr.selectedColor };
        public static int UnderlinePageIndicator_android_background = 0;
        public static int UnderlinePageIndicator_fadeDelay = 1;
        public static int UnderlinePageIndicator_fadeLength = 2;
        public static int UnderlinePageIndicator_fades = 3;
        public static int UnderlinePageIndicator_selectedColor = 4;
        public static int[] ViewPagerIndicator = { R.attr.vpiCirclePageIndicatorStyle, R.attr.vpiIconPageIndicatorStyle, R.attr.vpiLinePageIndicatorStyle, R.attr.vpiTabPageIndicatorStyle, R.attr.vpiTitlePageIndicatorStyle, R.attr.vpiUnderlinePageIndicatorStyle };
        public static int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
        public static int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
        public static int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
        public static int ViewPagerIndicator_vpiTabPageIndicatorStyle = 3;
        public static int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 4;
        public static int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;
    }
}
