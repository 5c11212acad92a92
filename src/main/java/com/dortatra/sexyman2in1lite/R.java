package com.dortatra.sexyman2in1lite;

public final class R {
    public static final class attr {
    }
	public static final class drawable {
		public static final int icon=0x7f020000;
	}
	public static final class id {
		public static final int body=0x7f060003;
		public static final int cancel=0x7f060005;
		public static final int confirm=0x7f060004;
		public static final int mainview=0x7f060001;
		public static final int title=0x7f060002;
		public static final int webview=0x7f060000;
	}
	public static final class layout {
		public static final int help=0x7f030000;
		public static final int main=0x7f030001;
		public static final int note_edit=0x7f030002;
	}
	public static final class raw {
		public static final int img_man=0x7f040000;
		public static final int music_game_clear=0x7f040001;
		public static final int music_game_clear_fast=0x7f040002;
		public static final int music_game_over=0x7f040003;
		public static final int music_game_scrape_play=0x7f040004;
		public static final int music_game_scrape_play_fast=0x7f040005;
		public static final int music_game_slide_play=0x7f040006;
		public static final int music_game_stare_play=0x7f040007;
		public static final int music_play=0x7f040008;
		public static final int music_title=0x7f040009;
		public static final int theme_original=0x7f04000a;
		public static final int txt_english=0x7f04000b;
	}
	public static final class string {
		public static final int app_name=0x7f050000;
		public static final int cancel=0x7f050002;
		public static final int confirm=0x7f050001;
		public static final int expand_notification=0x7f050007;
		public static final int no=0x7f050004;
		public static final int prompt_content=0x7f050006;
		public static final int titleContent=0x7f050005;
		public static final int version_code=0x7f050008;
		public static final int version_name=0x7f050009;
		public static final int yes=0x7f050003;
	}
}
