/*
 * Wraps an Android Context to open raw resources as DataInputStreams: theme data, localization
 * text chosen by language index, and card images. Card ids past the built-in list are read from
 * downloaded files on disk.
 */
package com.dortatra;

import android.content.Context;

import com.dortatra.common.ResourceThemeUI;
import com.dortatra.sexyman2in1lite.R;

import java.io.DataInputStream;
import java.io.FileNotFoundException;

public class MyContext{

	public Context mCxt;

	public static final int SPLASH = 0;
	public static final int SPLASH_FLAG = 1;
	
	int[] languageIndexs = new int[]{

		R.raw.txt_english
				
	};
	
	int[] cardID = new int[]{
			R.raw.img_man
	};
	
	public DataInputStream openThemeResource() {

		return new DataInputStream(mCxt.getResources().openRawResource
				(R.raw.theme_original));

	}

	public DataInputStream openTarotResource(int id) {

		DataInputStream in = null;

		// Ids at or above cardList.length are offsets into cardDownloadedList, whose column 1 is a
		// file path; for example, with 3 built-in cards, id 4 reads downloaded entry 1. A missing
		// file is logged and null is returned.
		if (id >= ResourceThemeUI.cardList.length) {

			String missionRoot = ResourceThemeUI.cardDownloadedList[id -
					ResourceThemeUI.cardList.length][1];
			try {
				in = new MyFile(missionRoot)
						.openInputStream();
			} catch (FileNotFoundException e) {

				e.printStackTrace();
			}

		} else {

			in = new DataInputStream(
					mCxt.getResources().openRawResource(cardID[id]));

		}
		return in;

	}

	public DataInputStream openLocalizationResource(int index) {
		
		// index must be a valid position in languageIndexs, otherwise
		// ArrayIndexOutOfBoundsException is thrown.
		return new DataInputStream(mCxt.getResources().openRawResource
				(languageIndexs[index]));

	}

	public MyContext(Context context) {
		mCxt = context;
	}

}
