package de.evneren.laut;

public final class R {
    public static final class attr {
        /**  The size of ads within the fragment. For example, {@code BANNER}.
        */
        public static final int adSize = 0x7f010000;
        /**  The ad unit ID for ads shown within this app.
        */
        public static final int adUnitId = 0x7f010001;
        /**  A style resource ID referencing the style for buttons in the button bar container.
        */
        public static final int buttonBarButtonStyle = 0x7f010011;
        /**  A style resource ID referencing the style for the button bar container.
        */
        public static final int buttonBarStyle = 0x7f010010;
        /**  Sets the camera bearing for the map.
<p>The bearing is the compass direction that the camera is pointing,
in degrees.</p>
        */
        public static final int cameraBearing = 0x7f010003;
        /**  Sets the camera target location for the map.
<p>The target is the center of the map view in geographic coordinates.
This can be combined with bearing, tilt, and zoom to fully specify
the viewpoint of the map's camera</p>
        */
        public static final int cameraTargetLat = 0x7f010004;
        /**  Sets the camera target location for the map.
<p>The target is the center of the map view in geographic coordinates.
This can be combined with bearing, tilt, and zoom to fully specify
the viewpoint of the map's camera</p>
        */
        public static final int cameraTargetLng = 0x7f010005;
        /**  Sets the camera angle for the map, measured in degrees from the
nadir (0) to the horizontal (90). */
        public static final int cameraTilt = 0x7f010006;
        /**  Sets the camera zoom value for the map.
        */
        public static final int cameraZoom = 0x7f010007;
        /**  Type of map tiles to show */
        public static final int mapType = 0x7f010002;
        /**  Enables the compass within the map.
        */
        public static final int uiCompass = 0x7f010008;
        /**  Enables rotation gestures while in the map.
        */
        public static final int uiRotateGestures = 0x7f010009;
        /**  Enables scrolling gestures (panning) within the map.
        */
        public static final int uiScrollGestures = 0x7f01000a;
        /**  Enables tilt gestures while in the map.
        */
        public static final int uiTiltGestures = 0x7f01000b;
        /**  Enables zoom controls within the map.
        */
        public static final int uiZoomControls = 0x7f01000c;
        /**  Enables zoom gestures (double tap, pinch) while in the map.
        */
        public static final int uiZoomGestures = 0x7f01000d;
        /**  If true, the map view can only be used after calling {@link com.google.android.gms.maps.MapView#onCreate}.
        */
        public static final int useViewLifecycle = 0x7f01000e;
        /**  For vertically stacked map views, sets the map view to render on top of the window instead of
as a GL surface view beneath it.
        */
        public static final int zOrderOnTop = 0x7f01000f;
    }
    public static final class color {
        public static final int actiontitle=0x7f050013;
        public static final int black=0x7f050011;
        public static final int black_overlay=0x7f05001f;
        public static final int common_action_bar_splitter=0x7f050009;
        public static final int common_signin_btn_dark_text_default=0x7f050000;
        public static final int common_signin_btn_dark_text_disabled=0x7f050002;
        public static final int common_signin_btn_dark_text_focused=0x7f050003;
        public static final int common_signin_btn_dark_text_pressed=0x7f050001;
        public static final int common_signin_btn_default_background=0x7f050008;
        public static final int common_signin_btn_light_text_default=0x7f050004;
        public static final int common_signin_btn_light_text_disabled=0x7f050006;
        public static final int common_signin_btn_light_text_focused=0x7f050007;
        public static final int common_signin_btn_light_text_pressed=0x7f050005;
        public static final int common_signin_btn_text_dark=0x7f050021;
        public static final int common_signin_btn_text_light=0x7f050022;
        public static final int grey=0x7f050012;
        public static final int grid_item_background=0x7f05000f;
        public static final int highlight=0x7f05000b;
        public static final int highlightDark=0x7f05000c;
        public static final int highlightTransparent=0x7f05000d;
        public static final int navigationDividerBottom=0x7f050018;
        public static final int navigationDividerTop=0x7f050017;
        public static final int navigationHeader=0x7f050019;
        public static final int navigationHeaderFont=0x7f05001a;
        public static final int player_bar_background=0x7f050014;
        public static final int playerbarCurrentSong=0x7f050016;
        public static final int playerbarStationTitle=0x7f050015;
        public static final int pressed_lautfm=0x7f050020;
        public static final int startpage_background=0x7f05000e;
        public static final int station_headline=0x7f05001e;
        public static final int sticky_item=0x7f05001c;
        public static final int sticky_item_text=0x7f05001d;
        public static final int top_item=0x7f05001b;
        public static final int transparent=0x7f05000a;
        public static final int white=0x7f050010;
    }
    public static final class dimen {
        public static final int actionbar_height=0x7f09000a;
        public static final int activity_horizontal_margin=0x7f090000;
        public static final int activity_vertical_margin=0x7f090001;
        public static final int big_button_font_size=0x7f090009;
        public static final int fullscreen_margin_bottom=0x7f09000c;
        public static final int fullscreen_margin_side=0x7f09000b;
        public static final int headline_big_font_size=0x7f090007;
        public static final int headline_font_size=0x7f090008;
        public static final int page_margin=0x7f090006;
        public static final int shadow_width=0x7f090002;
        public static final int slidingmenu_offset=0x7f090003;
        public static final int sticky_height=0x7f090004;
        public static final int top_height=0x7f090005;
    }
    public static final class drawable {
        public static final int ab_background_textured_lautfm=0x7f020000;
        public static final int ab_bottom_solid_lautfm=0x7f020001;
        public static final int ab_solid_lautfm=0x7f020002;
        public static final int ab_stacked_solid_lautfm=0x7f020003;
        public static final int ab_texture_tile_lautfm=0x7f020004;
        public static final int ab_transparent2_lautfm=0x7f020005;
        public static final int ab_transparent_lautfm=0x7f020006;
        public static final int btn_cab_done_default_lautfm=0x7f020007;
        public static final int btn_cab_done_focused_lautfm=0x7f020008;
        public static final int btn_cab_done_lautfm=0x7f020009;
        public static final int btn_cab_done_pressed_lautfm=0x7f02000a;
        public static final int btn_green_selector=0x7f02000b;
        public static final int button_green=0x7f02000c;
        public static final int button_green_pressed=0x7f02000d;
        public static final int cab_background_bottom_lautfm=0x7f02000e;
        public static final int cab_background_top_lautfm=0x7f02000f;
        public static final int card_background=0x7f020010;
        public static final int card_background_grey=0x7f020011;
        public static final int common_signin_btn_icon_dark=0x7f020012;
        public static final int common_signin_btn_icon_disabled_dark=0x7f020013;
        public static final int common_signin_btn_icon_disabled_focus_dark=0x7f020014;
        public static final int common_signin_btn_icon_disabled_focus_light=0x7f020015;
        public static final int common_signin_btn_icon_disabled_light=0x7f020016;
        public static final int common_signin_btn_icon_focus_dark=0x7f020017;
        public static final int common_signin_btn_icon_focus_light=0x7f020018;
        public static final int common_signin_btn_icon_light=0x7f020019;
        public static final int common_signin_btn_icon_normal_dark=0x7f02001a;
        public static final int common_signin_btn_icon_normal_light=0x7f02001b;
        public static final int common_signin_btn_icon_pressed_dark=0x7f02001c;
        public static final int common_signin_btn_icon_pressed_light=0x7f02001d;
        public static final int common_signin_btn_text_dark=0x7f02001e;
        public static final int common_signin_btn_text_disabled_dark=0x7f02001f;
        public static final int common_signin_btn_text_disabled_focus_dark=0x7f020020;
        public static final int common_signin_btn_text_disabled_focus_light=0x7f020021;
        public static final int common_signin_btn_text_disabled_light=0x7f020022;
        public static final int common_signin_btn_text_focus_dark=0x7f020023;
        public static final int common_signin_btn_text_focus_light=0x7f020024;
        public static final int common_signin_btn_text_light=0x7f020025;
        public static final int common_signin_btn_text_normal_dark=0x7f020026;
        public static final int common_signin_btn_text_normal_light=0x7f020027;
        public static final int common_signin_btn_text_pressed_dark=0x7f020028;
        public static final int common_signin_btn_text_pressed_light=0x7f020029;
        public static final int down24=0x7f02002a;
        public static final int ic_action_fullscreen_icon=0x7f02002b;
        public static final int ic_actionbar_lautfm=0x7f02002c;
        public static final int ic_av_pause=0x7f02002d;
        public static final int ic_av_play=0x7f02002e;
        public static final int ic_core_overflow=0x7f02002f;
        public static final int ic_core_overflow_grey=0x7f020030;
        public static final int ic_drawer=0x7f020031;
        public static final int ic_launcher=0x7f020032;
        public static final int ic_plusone_medium_off_client=0x7f020033;
        public static final int ic_plusone_small_off_client=0x7f020034;
        public static final int ic_plusone_standard_off_client=0x7f020035;
        public static final int ic_plusone_tall_off_client=0x7f020036;
        public static final int ic_stat_playing=0x7f020037;
        public static final int ic_stat_playing1=0x7f020038;
        public static final int info24=0x7f020039;
        public static final int laut_fm_logo_black=0x7f02003a;
        public static final int laut_fm_logo_grey=0x7f02003b;
        public static final int lautfmlogoorg=0x7f02003c;
        public static final int list_focused_lautfm=0x7f02003d;
        public static final int logo_only_black=0x7f02003e;
        public static final int logo_only_grey=0x7f02003f;
        public static final int logo_only_white=0x7f020040;
        public static final int menu_dropdown_panel_lautfm=0x7f020041;
        public static final int navigation_divider=0x7f020042;
        public static final int next24=0x7f020043;
        public static final int pause24=0x7f020044;
        public static final int pausesimple24=0x7f020045;
        public static final int play24=0x7f020046;
        public static final int pressed_background_lautfm=0x7f020047;
        public static final int prev24=0x7f020048;
        public static final int progress_bg_lautfm=0x7f020049;
        public static final int progress_horizontal_lautfm=0x7f02004a;
        public static final int progress_primary_lautfm=0x7f02004b;
        public static final int progress_secondary_lautfm=0x7f02004c;
        public static final int searchgrey24=0x7f02004d;
        public static final int selectable_background_lautfm=0x7f02004e;
        public static final int shadow=0x7f02004f;
        public static final int share24=0x7f020050;
        public static final int sharegrey24=0x7f020051;
        public static final int spinner_ab_default_lautfm=0x7f020052;
        public static final int spinner_ab_disabled_lautfm=0x7f020053;
        public static final int spinner_ab_focused_lautfm=0x7f020054;
        public static final int spinner_ab_pressed_lautfm=0x7f020055;
        public static final int spinner_background_ab_lautfm=0x7f020056;
        public static final int star24=0x7f020057;
        public static final int tab_indicator_ab_lautfm=0x7f020058;
        public static final int tab_selected_focused_lautfm=0x7f020059;
        public static final int tab_selected_lautfm=0x7f02005a;
        public static final int tab_selected_pressed_lautfm=0x7f02005b;
        public static final int tab_unselected_focused_lautfm=0x7f02005c;
        public static final int tab_unselected_lautfm=0x7f02005d;
        public static final int tab_unselected_pressed_lautfm=0x7f02005e;
        public static final int transparent=0x7f02005f;
        public static final int up24=0x7f020060;
        public static final int white_quadrat=0x7f020061;
    }
    public static final class id {
        public static final int action_bookmark_add=0x7f060042;
        public static final int action_bookmark_remove=0x7f060043;
        public static final int action_fullscreen=0x7f06003d;
        public static final int action_imprint=0x7f06003f;
        public static final int action_play=0x7f060041;
        public static final int action_search=0x7f06003c;
        public static final int action_settings=0x7f060040;
        public static final int action_share=0x7f060044;
        public static final int action_sleep=0x7f06003e;
        public static final int activity_menu=0x7f060006;
        public static final int bookmarkGrid=0x7f06000f;
        public static final int content_frame=0x7f060025;
        public static final int detailHeader=0x7f060026;
        public static final int drawer_layout=0x7f060024;
        public static final int fullscreenProgressBar=0x7f06000b;
        public static final int fullscreen_artist_image=0x7f06000a;
        public static final int fullscreen_content=0x7f060009;
        public static final int fullscreen_content_controls=0x7f06000d;
        public static final int genreGrid=0x7f060010;
        public static final int genreHeadline=0x7f060013;
        public static final int grid_item_station_btn_menu=0x7f060038;
        public static final int grid_item_station_btn_play=0x7f06002a;
        public static final int grid_item_station_current_song=0x7f06002b;
        public static final int grid_item_station_format=0x7f060029;
        public static final int grid_item_station_image=0x7f060039;
        public static final int grid_item_station_image_small=0x7f060028;
        public static final int grid_item_station_name=0x7f060037;
        public static final int historyGrid=0x7f060014;
        public static final int hybrid=0x7f060004;
        public static final int imgLautFmLogo=0x7f060016;
        public static final int imprint_item1=0x7f060017;
        public static final int imprint_item2=0x7f060019;
        public static final int imprint_item3=0x7f060015;
        public static final int menu_frame=0x7f06001b;
        public static final int menulist=0x7f060007;
        public static final int navigation_genre_item=0x7f06001c;
        public static final int navigation_genre_item_button=0x7f06001d;
        public static final int none=0x7f060000;
        public static final int normal=0x7f060001;
        public static final int nowHeadline=0x7f06000c;
        public static final int pause=0x7f060022;
        public static final int play=0x7f060023;
        public static final int playerBar=0x7f06001e;
        public static final int playerBarCurrentSong=0x7f060021;
        public static final int playerBarStationImage=0x7f06001f;
        public static final int playerBarStationName=0x7f060020;
        public static final int playerbarFragment=0x7f06000e;
        public static final int satellite=0x7f060002;
        public static final int specialHeadline=0x7f060011;
        public static final int specialShowAll=0x7f060012;
        public static final int startpageGrid=0x7f060005;
        public static final int station_detail_big_play=0x7f06002c;
        public static final int stationdetail_info_description=0x7f060030;
        public static final int stationdetail_info_dj=0x7f060034;
        public static final int stationdetail_info_format=0x7f060032;
        public static final int stationdetail_info_header_description=0x7f06002f;
        public static final int stationdetail_info_header_dj=0x7f060033;
        public static final int stationdetail_info_header_format=0x7f060031;
        public static final int stationdetail_info_header_listener=0x7f06002d;
        public static final int stationdetail_info_header_location=0x7f060035;
        public static final int stationdetail_info_listener=0x7f06002e;
        public static final int stationdetail_info_location=0x7f060036;
        public static final int stationdetail_item_station_image_big=0x7f060027;
        public static final int sticky=0x7f060008;
        public static final int sticky_menu=0x7f06003a;
        public static final int teaserGrid=0x7f06003b;
        public static final int terrain=0x7f060003;
        public static final int txtFeedback=0x7f06001a;
        public static final int txtImpressum=0x7f060018;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f080000;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int activity_menu=0x7f030001;
        public static final int activity_player_fullscreen=0x7f030002;
        public static final int bookmark_frame=0x7f030003;
        public static final int genre_frame=0x7f030004;
        public static final int grid_header_special=0x7f030005;
        public static final int grid_header_title=0x7f030006;
        public static final int history_frame=0x7f030007;
        public static final int imprint_frame=0x7f030008;
        public static final int menu_frame=0x7f030009;
        public static final int navigation_genre_item=0x7f03000a;
        public static final int playerbar_frame=0x7f03000b;
        public static final int responsive_content_frame=0x7f03000c;
        public static final int station_detail_frame=0x7f03000d;
        public static final int station_grid_item=0x7f03000e;
        public static final int sticky_menu=0x7f03000f;
        public static final int teaser_frame=0x7f030010;
    }
    public static final class menu {
        public static final int options_menu=0x7f0b0000;
        public static final int station_popup_menu=0x7f0b0001;
        public static final int stationdetail_menu=0x7f0b0002;
    }
    public static final class string {
        public static final int _0=0x7f070044;
        public static final int abspielen=0x7f070050;
        public static final int action_bookmark_add=0x7f07001d;
        public static final int action_bookmark_remove=0x7f07001e;
        public static final int action_fullscreen=0x7f07004d;
        public static final int action_imprint=0x7f070049;
        public static final int action_play=0x7f07001b;
        public static final int action_search=0x7f070036;
        public static final int action_settings=0x7f070034;
        public static final int action_share=0x7f070035;
        public static final int action_sleep=0x7f070054;
        public static final int alle_ansehen=0x7f070037;
        public static final int app_name=0x7f07002d;
        public static final int artist_and_title_now_playing=0x7f07003b;
        public static final int artist_and_title_now_playing_fullscreen=0x7f07003c;
        public static final int artists_next_playing=0x7f07003f;
        public static final int auth_client_needs_enabling_title=0x7f070015;
        public static final int auth_client_needs_installation_title=0x7f070016;
        public static final int auth_client_needs_update_title=0x7f070017;
        public static final int auth_client_play_services_err_notification_msg=0x7f070018;
        public static final int auth_client_requested_by_msg=0x7f070019;
        public static final int auth_client_using_bad_version_title=0x7f070014;
        public static final int bild_der_station_oder_des_aktuellen_k_nstler=0x7f070051;
        public static final int bildschirm=0x7f070057;
        public static final int bildschirm_immer_an=0x7f070058;
        public static final int bildschirm_nicht_ausschalten_wenn_ein_sender_im_vollbildmodus_l_uft_=0x7f07005b;
        public static final int bildschirm_nicht_ausschalten_wenn_ein_sender_l_uft_=0x7f070059;
        public static final int bildschirm_st_ndig_an_im_volbildmodus=0x7f07005a;
        public static final int common_google_play_services_enable_button=0x7f070006;
        public static final int common_google_play_services_enable_text=0x7f070005;
        public static final int common_google_play_services_enable_title=0x7f070004;
        public static final int common_google_play_services_install_button=0x7f070003;
        public static final int common_google_play_services_install_text_phone=0x7f070001;
        public static final int common_google_play_services_install_text_tablet=0x7f070002;
        public static final int common_google_play_services_install_title=0x7f070000;
        public static final int common_google_play_services_invalid_account_text=0x7f07000c;
        public static final int common_google_play_services_invalid_account_title=0x7f07000b;
        public static final int common_google_play_services_network_error_text=0x7f07000a;
        public static final int common_google_play_services_network_error_title=0x7f070009;
        public static final int common_google_play_services_unknown_issue=0x7f07000d;
        public static final int common_google_play_services_unsupported_date_text=0x7f070010;
        public static final int common_google_play_services_unsupported_text=0x7f07000f;
        public static final int common_google_play_services_unsupported_title=0x7f07000e;
        public static final int common_google_play_services_update_button=0x7f070011;
        public static final int common_google_play_services_update_text=0x7f070008;
        public static final int common_google_play_services_update_title=0x7f070007;
        public static final int common_signin_button_text=0x7f070012;
        public static final int common_signin_button_text_long=0x7f070013;
        public static final int deaktivieren=0x7f070055;
        public static final int default_special_headline=0x7f070038;
        public static final int deine_favoriten=0x7f070029;
        public static final int description=0x7f070043;
        public static final int dj=0x7f070042;
        public static final int drawer_close=0x7f070041;
        public static final int drawer_open=0x7f070040;
        public static final int favoriten_title=0x7f07002a;
        public static final int feedbackText=0x7f07004b;
        public static final int filter_title_viewstation=0x7f070031;
        public static final int format=0x7f070021;
        public static final int genres=0x7f070026;
        public static final int history_title=0x7f07002b;
        public static final int imprintText=0x7f07004a;
        public static final int in_deiner_naehe=0x7f070028;
        public static final int jetzt_starten=0x7f07001c;
        public static final int laut_fm_logo=0x7f070053;
        public static final int listen=0x7f07001f;
        public static final int listener_online=0x7f070024;
        public static final int live=0x7f070022;
        public static final int loading=0x7f070025;
        public static final int location=0x7f070023;
        public static final int musik_beenden_in_minuten=0x7f070056;
        public static final int optionen=0x7f070052;
        public static final int pause_the_station=0x7f070045;
        public static final int search=0x7f07002e;
        public static final int search_hint=0x7f07003a;
        public static final int sender_charts=0x7f07002c;
        public static final int start_the_station=0x7f070046;
        public static final int starte_station=0x7f070039;
        public static final int starten_eines_senders_ffnet_den_vollbildmodus_=0x7f07004e;
        public static final int startseite=0x7f07001a;
        public static final int subtitle_main=0x7f070033;
        public static final int teaser=0x7f070020;
        public static final int text_share_full=0x7f070047;
        public static final int text_share_short=0x7f070048;
        public static final int title_activity_player_fullscreen=0x7f07004c;
        public static final int title_main=0x7f07002f;
        public static final int title_now_playing=0x7f07003d;
        public static final int title_now_playing_fullscreen=0x7f07003e;
        public static final int title_start=0x7f070030;
        public static final int title_stationdetail=0x7f070032;
        public static final int vollbildmodus=0x7f07004f;
        public static final int zuletzt_gehoert=0x7f070027;
    }
    public static final class style {
        public static final int ActionBarTabStyle_Lautfm=0x7f0a0022;
        public static final int ActionBar_Solid_Lautfm=0x7f0a001d;
        public static final int ActionBar_Text_Lautfm=0x7f0a001e;
        public static final int ActionBar_Transparent_Lautfm=0x7f0a001f;
        public static final int ActionButton_CloseMode_Lautfm=0x7f0a0025;
        public static final int AppBaseTheme=0x7f0a0000;
        public static final int AppTheme=0x7f0a0001;
        public static final int ButtonBar=0x7f0a0005;
        public static final int ButtonBarButton=0x7f0a0006;
        public static final int ButtonGreen=0x7f0a0016;
        public static final int ButtonGreenBig=0x7f0a0017;
        public static final int DropDownListView_Lautfm=0x7f0a0021;
        public static final int DropDownNav_Lautfm=0x7f0a0023;
        public static final int FullscreenActionBarStyle=0x7f0a0007;
        public static final int FullscreenTheme=0x7f0a0004;
        public static final int FullscreenTitle=0x7f0a000f;
        public static final int GenericProgressBackground=0x7f0a000a;
        public static final int GenericProgressIndicator=0x7f0a000b;
        public static final int GridItemCurrentSong=0x7f0a0015;
        public static final int GridItemFormat=0x7f0a0014;
        public static final int GridItemHeadline=0x7f0a0013;
        public static final int Headline=0x7f0a000c;
        public static final int HeadlineBig=0x7f0a000e;
        public static final int Item=0x7f0a0002;
        public static final int Item_Sticky=0x7f0a0003;
        public static final int NavigationHeader=0x7f0a0019;
        public static final int Navigation_Button=0x7f0a001c;
        public static final int PlayerbarCurrentSong=0x7f0a0012;
        public static final int PlayerbarStationTitle=0x7f0a0011;
        public static final int PopupMenu_Lautfm=0x7f0a0020;
        public static final int ProgressBar_Lautfm=0x7f0a0024;
        public static final int StationDetailHeadline=0x7f0a0010;
        public static final int StationDetailInfo=0x7f0a001b;
        public static final int StationDetailInfoHeader=0x7f0a001a;
        public static final int Text=0x7f0a000d;
        public static final int Theme_Lautfm=0x7f0a0009;
        public static final int Theme_Lautfm_HighlightBackground=0x7f0a0008;
        public static final int Theme_Lautfm_Widget=0x7f0a0026;
        public static final int Widget_ActionBar=0x7f0a0018;
    }
    public static final class styleable {
        /**  Attributes for an ad. 
         */
        public static final int[] AdsAttrs = { 0x7f010000, 0x7f010001 };
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adUnitId = 1;
        /**  Themed attributes for the button bar container. 
         */
        public static final int[] ButtonBarContainerTheme = { 0x7f010010, 0x7f010011 };
        /**
          <p>This symbol is the offset where the {@link de.evneren.laut.R.attr#buttonBarButtonStyle}
          attribute's value can be found in the {@link #ButtonBarContainerTheme} array.


          @attr description
          A style resource ID referencing the style for buttons in the button bar container.
  @attr name de.evneren.laut:buttonBarButtonStyle
        */
        public static final int ButtonBarContainerTheme_buttonBarButtonStyle = 1;
        /**
          <p>This symbol is the offset where the {@link de.evneren.laut.R.attr#buttonBarStyle}
          attribute's value can be found in the {@link #ButtonBarContainerTheme} array.


          @attr description
          A style resource ID referencing the style for the button bar container.
  @attr name de.evneren.laut:buttonBarStyle
        */
        public static final int ButtonBarContainerTheme_buttonBarStyle = 0;
        /** Attributes that can be used with a MapFragment or a MapView.
         */
        public static final int[] MapAttrs = { 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f };
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraTargetLat = 2;
        public static final int MapAttrs_cameraTargetLng = 3;
        public static final int MapAttrs_cameraTilt = 4;
        public static final int MapAttrs_cameraZoom = 5;
        public static final int MapAttrs_mapType = 0;
        public static final int MapAttrs_uiCompass = 6;
        public static final int MapAttrs_uiRotateGestures = 7;
        public static final int MapAttrs_uiScrollGestures = 8;
        public static final int MapAttrs_uiTiltGestures = 9;
        public static final int MapAttrs_uiZoomControls = 10;
        public static final int MapAttrs_uiZoomGestures = 11;
        public static final int MapAttrs_useViewLifecycle = 12;
        public static final int MapAttrs_zOrderOnTop = 13;
    }
    public static final class xml {
        public static final int preferences=0x7f040000;
        public static final int searchable=0x7f040001;
    }
}
