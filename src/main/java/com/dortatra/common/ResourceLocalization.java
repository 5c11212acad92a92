/*
 * Loads a per-language binary string table into memory and returns strings from it by numeric id.
 * The constructor sets the starting language index. The table is read on the first
 * getStringFromDat call, or at once by changeLanguagePackage when the language changes. Both read
 * a length-prefixed block from context.openLocalizationResource into dataBuffer. Lookups then walk
 * that buffer through the shared readIndex cursor using the big-endian readShort and readInt
 * helpers, and the string_ constants below are the ids passed in.
 */
package com.dortatra.common;

import com.dortatra.MyContext;

import java.io.DataInputStream;

public class ResourceLocalization
{
	/**
	 * Also the argument given to openLocalizationResource; assigning it directly, rather than
	 * through changeLanguagePackage, leaves an already loaded dataBuffer holding the previous
	 * language.
	 */
	public int languageIndex = 0;
	public String[] languageList = { "English", "Deutsch", "Español", "Français", "Italiano"};   //0 -- English;  1 -- Deutsch;  2 -- Español;  3 -- Français; 4 -- Italiano
	
	MyContext context;
	
	/**
	 * Whole table for languageIndex; null means not loaded, so the next getStringFromDat call
	 * loads it.
	 */
	byte[] dataBuffer = null;
	
	public ResourceLocalization(MyContext context)
	{
		this.context = context;
		// Only the index is set here; no resource is opened until a string is requested or the
		// language is changed.
		languageIndex = Core.loadLanguage();
	}
	
	/**
	 * After this languageList is null, and a later getStringFromDat reloads dataBuffer from the
	 * context.
	 */
	public void close()
	{
		if(dataBuffer!=null)
			dataBuffer = null;
		languageList = null;
	}
		
	public void changeLanguagePackage(int targetIndex)
	{
		// Asking for the current index does nothing, so the table is not read twice.
		if(languageIndex != targetIndex)
		{
			languageIndex = targetIndex;
			// Cleared before the read so that if opening or reading throws, the buffer is null
			// rather than still holding the old language, and getStringFromDat will attempt the
			// load again.
			dataBuffer = null;
			try
			{
				DataInputStream in = context.openLocalizationResource(languageIndex);
				// The resource begins with a 4-byte big-endian byte count; readFully then fills
				// exactly that many bytes or throws EOFException.
				int len = in.readInt();
				dataBuffer = new byte[len];
				in.readFully(dataBuffer);				
				in.close();
			}
			catch(Exception e){}
		}
	}
	
	/**
	 * Shared cursor for readShort, readInt and readLong; each read advances it by the bytes
	 * consumed, and getStringFromDat resets it to 0 on every call.
	 */
	public int readIndex = 0;
	public String getStringFromDat(int index)
	{
		// Any exception in loading, indexing or decoding falls through to the catch, so the caller
		// gets this initial value instead of an error.
		String tempS = "";
		try
		{
			// Same load as in changeLanguagePackage, used when the table has not been read yet or
			// the last load failed.
			if(dataBuffer==null)
			{
				DataInputStream in = context.openLocalizationResource(languageIndex);
				int len = in.readInt();
				dataBuffer = new byte[len];
				in.readFully(dataBuffer);
				in.close();
			}
			
			// layout: string count, then an 8-byte (offset, length) entry per string, then the string data
			readIndex = 0;
			// The string count heads the buffer, so after this read the cursor sits at 2, the
			// start of the 8-byte entry table.
			short size = readShort();  //已有字符串的数量
			// Skips the entries before the wanted one; for index 1 the cursor moves from 2 to 10.
			readIndex += index * 8;
			int position = readInt();
			// Each entry is a 4-byte offset then a 4-byte length, and after these two reads the
			// cursor is just past entry index.
			int len = readInt();
			// Skips the remaining entries and adds the offset, so the offset counts from the end
			// of the table. Example with size 3 and index 1: cursor 2, then 10, then 18 after the
			// entry, then 18 + 8 + position = 26 + position, which equals 2 + 3*8 + position.
			readIndex += (size-index-1)*8 + position;
			byte [] bytes = new byte[len];
			// If the offset or length runs past the buffer this throws, and the method returns the
			// empty string.
			System.arraycopy(dataBuffer, readIndex, bytes, 0, len);
			tempS = new String(bytes, "UTF-8"); 
			bytes = null;
		}
		catch(Exception e){}
		return tempS;	
	}
	
	/**
	 * Reads two bytes big-endian; bytes 0x01 0x02 give 0x0102, which is 258.
	 */
	public short readShort()
	{
		short result = 0;
		byte value;
		for( int i = 0 ; i < 2 ; i ++ )
		{
			value = dataBuffer[readIndex++];
			result <<= 8;
			// Masking with 0xff keeps a byte such as 0x80 from sign-extending to 0xff80 before it
			// is merged into the low byte.
			result = (short)((value &0xff)| result );
		}
		return (result);
	}
	
	/**
	 * Reads four bytes big-endian, matching DataInputStream.readInt; bytes 00 00 01 00 give 256.
	 */
	public int readInt()
	{
		int result = 0;
		result |= (dataBuffer[readIndex++] & 0xFF) << 24;
		result |= (dataBuffer[readIndex++] & 0xFF) << 16;
		result |= (dataBuffer[readIndex++] & 0xFF) <<  8;
		result |= (dataBuffer[readIndex++] & 0xFF);
		return result;
	}
	
	/**
	 * Reads eight bytes big-endian into a long by shifting in one masked byte per step.
	 */
	public long readLong()
	{
		long result = 0;
		byte value;
		for( int i = 0 ; i < 8 ; i ++ )
		{
			value = dataBuffer[readIndex++];
			result <<= 8;
			result |= (value &0xff);
		}
		return (result);
	}
	
	/**
	 * Ids passed to getStringFromDat, each the position of an entry in the table. The values are
	 * not in declaration order, so look at the number rather than the position in this list.
	 */
	public static final int string_modify = 0x0;
	public static final int string_select = 0x1;
	public static final int string_enter_percent = 0x2;
	public static final int string_please_enter = 0x3;
	public static final int string_upload_photo = 0x4;
	public static final int string_get_url = 0x5;
	public static final int string_sync_folder = 0x6;
	public static final int string_sync_folder_xml = 0x7;
	public static final int string_sync_file = 0x8;
	public static final int string_sync_file_xml = 0x9;
	public static final int string_set_folder = 0xa;
	public static final int string_find_image = 0xb;
	public static final int string_sync_sing_folder = 0xc;
	public static final int string_sync_sing_folder_xml = 0xd;
	public static final int string_authenticate = 0xe;
	public static final int string_get_image = 0xf;
	public static final int string_create_account_1 = 0x10;
	public static final int string_create_account_2 = 0x11;
	public static final int string_error_connect_permission = 0x12;
	public static final int string_error_connect_failed = 0x13;
	public static final int string_ok = 0x14;
	public static final int string_yes = 0x15;
	public static final int string_no = 0x16;
	/**
	 * Declared between 0x16 and 0x17 but holds 0x1a; ids 0x17 to 0x19 follow below.
	 */
	public static final int string_cancel = 0x1a;
	public static final int string_delete = 0x17;

	public static final int string_delete_them = 0x18;
	public static final int string_delete_it = 0x19;
	public static final int string_download_info = 0x1b;
	public static final int string_menu = 0x1c;
	public static final int string_exit = 0x1d;
	public static final int string_downloading = 0x1e;
	public static final int string_rotate_left = 0x1f;
	public static final int string_rotate_right = 0x20;
	public static final int string_back = 0x21;
	public static final int string_warning = 0x22;
	public static final int string_exit_info = 0x23;
	public static final int string_done = 0x24;
	public static final int string_memory_above = 0x25;
	public static final int string_save = 0x26;
	public static final int string_new_name = 0x27;
	public static final int string_illega_name = 0x28;

	public static final int string_duplicate_name = 0x29;
	public static final int string_rename_file = 0x2a;
	public static final int string_sync_file_title = 0x2b;
	public static final int string_please_wait = 0x2c;
	public static final int string_remain_time = 0x2d;
	public static final int string_exit_warn = 0x2e;
	public static final int string_error = 0x2f;
	public static final int string_my_mobile_picture = 0x30;
	/**
	 * 0x31 is assigned to string_waiting on the next line, not to this constant.
	 */
	public static final int string_memory_limitation = 0x32;
	public static final int string_waiting = 0x31;
	public static final int string_memory_limitation_txt = 0x33;
	public static final int string_max = 0x34;
	public static final int string_connect_problem = 0x35;
	public static final int string_upload_failed = 0x36;
	public static final int string_error_no_image = 0x37;
	public static final int string_pause = 0x38;
	public static final int string_num_0_100 = 0x39;
	public static final int string_num_only = 0x3a;
	public static final int string_account_wait_verify = 0x3b;
	public static final int string_connection = 0x3c;
	public static final int string_established = 0x3d;
	/**
	 * 0x3e is assigned further down, to string_next.
	 */
	public static final int string_log_problem = 0x3f;
	public static final int string_log_problem_txt = 0x40;
	
	public static final int string_next = 0x3e;
	public static final int string_password = 0x41;
	public static final int string_delete_ori = 0x42;
	public static final int string_yes_save_memory = 0x43;
	public static final int string_no_keep_photo = 0x44;
	public static final int string_unselect = 0x45;
	public static final int string_send_all = 0x46;
	public static final int string_view = 0x47;
	public static final int string_rename = 0x48;
	public static final int string_send_select = 0x49;
	public static final int string_setting = 0x4a;
	public static final int string_prompt_txt = 0x4b;
	public static final int string_never_prompt = 0x4c;
	public static final int string_prompt_roam = 0x4d;
	public static final int string_always_prompt = 0x4e;
	public static final int string_roam_txt = 0x4f;
	public static final int string_low_memory = 0x50;
	public static final int string_start_activate = 0x51;
	public static final int string_manually = 0x52;
	public static final int string_hourly = 0x53;
	public static final int string_daily = 0x54;
	
	public static final int string_roam_yes_txt = 0x55;
	public static final int string_roam_no_txt = 0x56;
	public static final int string_ready_send = 0x57;
	public static final int string_service_txt = 0x58;
	public static final int string_service_autorun = 0x59;
	public static final int string_service_manually = 0x5a;
	public static final int string_help = 0x5b;
	public static final int string_account_name = 0x5c;
	public static final int string_auto_start = 0x5d;
	public static final int string_des_folder = 0x5e;
	public static final int string_photo_upload = 0x5f;
	public static final int string_upload_when_roam = 0x60;
	public static final int string_prompt_message = 0x61;
	public static final int string_photo_managment = 0x62;
	public static final int string_product_information = 0x63;
	public static final int string_about = 0x64;
	public static final int string_check = 0x65;
	/**
	 * string_verify and string_upload_txt have swapped values relative to their order here, 0x67
	 * before 0x66.
	 */
	public static final int string_verify = 0x67;
	public static final int string_upload_txt = 0x66;
	public static final int string_username_email = 0x68;
	
	public static final int string_username_email_txt = 0x69;
	public static final int string_finish_txt = 0x6a;
	public static final int string_finish = 0x6b;
	public static final int string_welcome = 0x6c;
	public static final int string_welcome_txt = 0x6d;
	public static final int string_click_next = 0x6e;
	public static final int string_rotate_failed = 0x6f;
	public static final int string_rotate_sel_left = 0x70;
	public static final int string_rotate_sel_right = 0x71;
	public static final int string_delete_selection = 0x72;	
	
	public static final int string_could_not_sign = 0x73;
	public static final int string_retry = 0x74;
	public static final int string_opening = 0x75;
	public static final int string_opening_txt = 0x76;      // 118;
	public static final int string_have_photo = 0x77;
	public static final int string_no_photo = 0x78;
	public static final int string_if_account = 0x79;
	public static final int string_donot_know = 0x7a;
	public static final int string_sign_in = 0x7b;
	public static final int string_get_account = 0x7c;
	public static final int string_continue = 0x7d;
	public static final int string_permission_no = 0x7e;
	public static final int string_permission_asking = 0x7f;
	
	public static final int string_permission_asking_NS = 0x80;
	public static final int string_internet_access = 0x81;
	public static final int string_user_data_read = 0x82;
	public static final int string_user_data_write = 0x83;
	public static final int string_phonenumber_txt = 0x84;
	
	public static final int string_phonenumber_error = 0x85;
	public static final int string_phonenumber_skip = 0x86;
	public static final int string_start = 0x87;
	public static final int string_start_txt = 0x88;
	public static final int string_start_upload = 0x89;
	public static final int string_music = 0x8a;
	public static final int string_volume = 0x8b;
	public static final int string_get_full_version = 0x8c;
	public static final int string_update = 0x8d;
	public static final int string_update_txt = 0x8e;
	public static final int string_last = 0x8f;
	/**
	 * Highest id declared here, so the table needs at least 0x91 (145) entries for every constant
	 * to resolve.
	 */
	public static final int string_about_txt = 0x90;
	
	
}
