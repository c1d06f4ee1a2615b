package com.talbetor.wescene;

public final class R {
    public static final class anim {
        public static final int animation_record_video = 0x7f040000;
        public static final int dialog_more_in = 0x7f040001;
        public static final int dialog_more_out = 0x7f040002;
        public static final int praise_translate = 0x7f040003;
        public static final int slide_in_from_bottom = 0x7f040004;
        public static final int slide_in_from_top = 0x7f040005;
        public static final int slide_out_to_bottom = 0x7f040006;
        public static final int slide_out_to_top = 0x7f040007;
    }
    public static final class animator {
        public static final int table_horizontal_left_int = 0x7f050000;
        public static final int table_horizontal_left_out = 0x7f050001;
        public static final int table_horizontal_right_in = 0x7f050002;
        public static final int table_horizontal_right_out = 0x7f050003;
    }
    public static final class array {
        public static final int nearby_region = 0x7f0b0003;
        public static final int nearby_time_filter = 0x7f0b0004;
        public static final int report_list = 0x7f0b0002;
        public static final int search_time_range = 0x7f0b0001;
        public static final int search_time_tag = 0x7f0b0000;
    }
    public static final class attr {
        public static final int border_color = 0x7f010015;
        public static final int border_width = 0x7f010014;
        public static final int corner_radius = 0x7f010013;
        public static final int mutate_background = 0x7f010016;
        public static final int oval = 0x7f010017;
        public static final int ptrAdapterViewBackground = 0x7f010010;
        public static final int ptrAnimationStyle = 0x7f01000c;
        public static final int ptrDrawable = 0x7f010006;
        public static final int ptrDrawableBottom = 0x7f010012;
        public static final int ptrDrawableEnd = 0x7f010008;
        public static final int ptrDrawableStart = 0x7f010007;
        public static final int ptrDrawableTop = 0x7f010011;
        public static final int ptrHeaderBackground = 0x7f010001;
        public static final int ptrHeaderSubTextColor = 0x7f010003;
        public static final int ptrHeaderTextAppearance = 0x7f01000a;
        public static final int ptrHeaderTextColor = 0x7f010002;
        public static final int ptrListViewExtrasEnabled = 0x7f01000e;
        public static final int ptrMode = 0x7f010004;
        public static final int ptrOverScroll = 0x7f010009;
        public static final int ptrRefreshableViewBackground = 0x7f010000;
        public static final int ptrRotateDrawableWhilePulling = 0x7f01000f;
        public static final int ptrScrollingWhileRefreshingEnabled = 0x7f01000d;
        public static final int ptrShowIndicator = 0x7f010005;
        public static final int ptrSubHeaderTextAppearance = 0x7f01000b;
    }
    public static final class color {
        public static final int cancel_text_selector = 0x7f060034;
        public static final int collect_del_text_selector = 0x7f060035;
        public static final int color_00 = 0x7f06000c;
        public static final int color_007092 = 0x7f060019;
        public static final int color_007599 = 0x7f060027;
        public static final int color_008cb6 = 0x7f060032;
        public static final int color_00afe4 = 0x7f06001a;
        public static final int color_19 = 0x7f060004;
        public static final int color_2477e1 = 0x7f060025;
        public static final int color_2881d5 = 0x7f06002a;
        public static final int color_33 = 0x7f06001d;
        public static final int color_383232 = 0x7f060017;
        public static final int color_51c0e7 = 0x7f06002c;
        public static final int color_5c5e5f = 0x7f060028;
        public static final int color_66 = 0x7f060030;
        public static final int color_6a = 0x7f06002d;
        public static final int color_77 = 0x7f060013;
        public static final int color_7b = 0x7f060008;
        public static final int color_81282c = 0x7f060021;
        public static final int color_84 = 0x7f060023;
        public static final int color_8c = 0x7f06000e;
        public static final int color_99 = 0x7f06001c;
        public static final int color_a3eaff = 0x7f060020;
        public static final int color_aa = 0x7f06000f;
        public static final int color_b1 = 0x7f060014;
        public static final int color_b2 = 0x7f060012;
        public static final int color_ba = 0x7f06001f;
        public static final int color_bc = 0x7f060024;
        public static final int color_c8 = 0x7f06000d;
        public static final int color_cc = 0x7f060016;
        public static final int color_d1 = 0x7f060031;
        public static final int color_d2 = 0x7f060005;
        public static final int color_d8d9dd = 0x7f060022;
        public static final int color_d9d8dd = 0x7f060029;
        public static final int color_db = 0x7f060009;
        public static final int color_e4 = 0x7f060015;
        public static final int color_e5 = 0x7f06001b;
        public static final int color_e5342f = 0x7f060033;
        public static final int color_e9 = 0x7f06001e;
        public static final int color_ec = 0x7f06002e;
        public static final int color_ed = 0x7f06002b;
        public static final int color_f0eff4 = 0x7f060018;
        public static final int color_f2 = 0x7f06000a;
        public static final int color_f5 = 0x7f06000b;
        public static final int color_f77f00 = 0x7f06002f;
        public static final int color_f8 = 0x7f060006;
        public static final int color_fc3e38 = 0x7f060026;
        public static final int color_ff = 0x7f060003;
        public static final int color_red = 0x7f060011;
        public static final int color_transparent = 0x7f060007;
        public static final int divider_color = 0x7f060010;
        public static final int mediacontroller_bg = 0x7f060002;
        public static final int mediacontroller_bg_pressed = 0x7f060001;
        public static final int more_cancel_text_selector = 0x7f060036;
        public static final int msg_navigation_text_selector = 0x7f060037;
        public static final int nearby_setting_text_selector = 0x7f060038;
        public static final int register_text_selector = 0x7f060039;
        public static final int title_bar_back_text_selector = 0x7f06003a;
        public static final int title_bar_left_text_selector = 0x7f06003b;
        public static final int title_bar_right_text_selector = 0x7f06003c;
        public static final int transparent = 0x7f060000;
        public static final int update_text_selector = 0x7f06003d;
    }
    public static final class dimen {
        public static final int divider_height = 0x7f09000b;
        public static final int header_footer_left_right_padding = 0x7f090003;
        public static final int header_footer_top_bottom_padding = 0x7f090004;
        public static final int indicator_corner_radius = 0x7f090001;
        public static final int indicator_internal_padding = 0x7f090002;
        public static final int indicator_right_padding = 0x7f090000;
        public static final int join_comment_text_size = 0x7f090010;
        public static final int join_origin_link_text_size = 0x7f090011;
        public static final int main_bottom_text = 0x7f09000a;
        public static final int others_home_page_nickname = 0x7f090014;
        public static final int others_home_page_private_letter = 0x7f090013;
        public static final int private_letter_content_text = 0x7f090012;
        public static final int setting_item_text = 0x7f09000e;
        public static final int title_bar_left_button_text = 0x7f090007;
        public static final int title_bar_left_text = 0x7f090005;
        public static final int title_bar_right_button_text = 0x7f090008;
        public static final int title_bar_right_text = 0x7f090006;
        public static final int title_bar_title_text = 0x7f090009;
        public static final int video_desc_text_size = 0x7f09000f;
        public static final int video_location = 0x7f09000d;
        public static final int video_title = 0x7f09000c;
    }
}
