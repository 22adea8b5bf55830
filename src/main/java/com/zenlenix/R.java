package com.zenlenix;

public final class R {
	private R() {
	}

	public static final class anim {
		private anim() {
		}

		public static final int alpha_in = 0x7f010000;
		public static final int alpha_out = 0x7f010001;
		public static final int push_in_bottom = 0x7f010002;
		public static final int push_in_left = 0x7f010003;
		public static final int push_in_right = 0x7f010004;
		public static final int push_in_top = 0x7f010005;
		public static final int push_out_bottom = 0x7f010006;
		public static final int push_out_left = 0x7f010007;
		public static final int push_out_right = 0x7f010008;
	}

	public static final class color {
		private color() {
		}

		public static final int c_blue = 0x7f040003;
		public static final int c_gold = 0x7f040004;
		public static final int ik_blue_gray = 0x7f04000a;
		public static final int ik_blue_white = 0x7f04000b;
		public static final int ik_dark_black = 0x7f04000c;
		public static final int ik_dark_gray = 0x7f04000d;
		public static final int ik_full_transparent = 0x7f04000e;
		public static final int ik_orange = 0x7f04000f;
		public static final int ik_purple = 0x7f040010;
		public static final int ik_transparent = 0x7f040011;
	}

	public static final class dimen {
		private dimen() {
		}

		public static final int title_height = 0x7f0500ae;
		public static final int txt_10 = 0x7f0500af;
		public static final int txt_12 = 0x7f0500b0;
		public static final int txt_14 = 0x7f0500b1;
		public static final int txt_16 = 0x7f0500b2;
		public static final int txt_18 = 0x7f0500b3;
		public static final int txt_height = 0x7f0500b4;
	}

	public static final class drawable {
		private drawable() {
		}

		public static final int button_white_round = 0x7f060012;
		public static final int cursor_draw = 0x7f060013;
		public static final int sel_btn = 0x7f060057;
		public static final int sel_pass = 0x7f06005c;
		public static final int shadow1 = 0x7f06005e;
		public static final int shadow2 = 0x7f06005f;
	}

	public static final class id {
		private id() {
		}

		public static final int glide_tag = 0x7f07006c;
		public static final int iv_back = 0x7f07007a;
	}

	public static final class integer {
		private integer() {
		}

		public static final int anim_duration = 0x7f080000;
	}

	public static final class string {
		private string() {
		}

		public static final int press_to_quit = 0x7f0b0002;
	}

	public static final class style {
		private style() {
		}

		public static final int alphaAnim = 0x7f0c0012;
		public static final int base_btn = 0x7f0c0013;
		public static final int base_txt = 0x7f0c0014;
		public static final int bg_line = 0x7f0c0015;
		public static final int title_txt = 0x7f0c0017;
		public static final int transparent_dialog = 0x7f0c0018;
	}
}
