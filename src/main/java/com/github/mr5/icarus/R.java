package com.github.mr5.icarus;

public final class R {

    private R() {
    }

    public static final class color {
        public static final int button_activated = 2131099689;
        public static final int button_deactivated = 2131099690;
        public static final int button_disabled = 2131099691;
        public static final int button_enabled = 2131099692;

        private color() {
        }
    }

    public static final class id {
        public static final int button_cancel = 2131361952;
        public static final int button_ok = 2131361964;
        public static final int edit_alt = 2131362088;
        public static final int edit_html = 2131362089;
        public static final int edit_src = 2131362091;
        public static final int edit_text = 2131362092;
        public static final int edit_url = 2131362093;
        public static final int font_button_cancel = 2131362114;
        public static final int font_button_ok = 2131362115;
        public static final int font_scale_large = 2131362116;
        public static final int font_scale_normal = 2131362117;
        public static final int font_scale_radio_group = 2131362118;
        public static final int font_scale_small = 2131362119;
        public static final int font_scale_x_large = 2131362120;
        public static final int font_scale_x_small = 2131362121;
        public static final int label_alt = 2131362232;
        public static final int label_html = 2131362233;
        public static final int label_src = 2131362234;
        public static final int label_text = 2131362235;
        public static final int label_url = 2131362236;

        private id() {
        }
    }

    public static final class layout {
        public static final int form_font_scale = 2131558484;
        public static final int form_html = 2131558485;
        public static final int form_image = 2131558486;
        public static final int form_link = 2131558487;

        private layout() {
        }
    }

    public static final class string {
        public static final int action_get_content = 2131820572;
        public static final int action_refresh = 2131820574;
        public static final int action_set_content = 2131820575;
        public static final int action_settings = 2131820576;
        public static final int app_name = 2131820580;
        public static final int hello_world = 2131820634;
        public static final int icon_align_center = 2131820636;
        public static final int icon_align_left = 2131820637;
        public static final int icon_align_right = 2131820638;
        public static final int icon_blockquote = 2131820639;
        public static final int icon_bold = 2131820640;
        public static final int icon_caret_down = 2131820641;
        public static final int icon_caret_right = 2131820642;
        public static final int icon_checklist = 2131820643;
        public static final int icon_code = 2131820644;
        public static final int icon_font = 2131820646;
        public static final int icon_font_markdown = 2131820647;
        public static final int icon_font_minus = 2131820648;
        public static final int icon_hr = 2131820649;
        public static final int icon_html5 = 2131820650;
        public static final int icon_image = 2131820651;
        public static final int icon_indent = 2131820652;
        public static final int icon_italic = 2131820653;
        public static final int icon_link = 2131820654;
        public static final int icon_list_ol = 2131820655;
        public static final int icon_list_ul = 2131820656;
        public static final int icon_mark = 2131820657;
        public static final int icon_minus = 2131820658;
        public static final int icon_outdent = 2131820659;
        public static final int icon_quote_left = 2131820660;
        public static final int icon_smile_o = 2131820661;
        public static final int icon_strike_through = 2131820662;
        public static final int icon_table = 2131820663;
        public static final int icon_times = 2131820664;
        public static final int icon_tint = 2131820665;
        public static final int icon_underline = 2131820666;
        public static final int icon_undo = 2131820667;
        public static final int icon_unlink = 2131820668;
        public static final int icon_upload = 2131820669;

        private string() {
        }
    }

    public static final class style {
        public static final int EditorIcon = 2131886329;

        private style() {
        }
    }
}
