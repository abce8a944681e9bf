/*
 * Previews the saved call-screen theme with a sample name, number and picture taken from the
 * "Name", "phoneNo" and "imagePath" extras. The stored "theme" integer picks one of eight layouts,
 * and 0 is treated as the first. The button layouts get their panel translucency from
 * handleButtonBdiu1_2, while the slider and glow layouts only dim the name panel. After the layout
 * is set, the contact_name, phone_no and contact_image ids are looked up in whichever layout was
 * chosen and filled in.
 */
package com.dordevan.peswani;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.nordavo.glowpadview.GlowPadView;

public class ClsPreview extends Activity{
	private final int BUTTON_DOWN_INFO_UP_BLACK = 1;
	private final int BUTTON_DOWN_INFO_UP_WHITE = 2;
	private final int BUTTON_DOWN_INFO_DOWN_SIDE_BLACK = 3;
	private final int BUTTON_UP_INFO_DOWN_WHITE = 4;
	private final int BUTTON_DOWN_INFO_MIDDLE_BLACK = 5;
	private final int SLIDER_DOWN_INFO_UP = 6;
	private final int SLIDER_DOWN_INFO_MIDDLE = 7;
	private final int NEW_GRAPHICS_THEME = 8;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int theme = ClsGloalConstant.getSavedSharedPreferencesInt("theme", ClsPreview.this);
		
		// A stored 0 is treated as theme 1, BUTTON_DOWN_INFO_UP_BLACK.
		if(theme == 0)
			theme = BUTTON_DOWN_INFO_UP_BLACK;
		
		switch(theme)
		{
			case BUTTON_DOWN_INFO_UP_BLACK:
				setContentView(R.layout.auto_answer_screen_bdiu1_2);
				handleButtonBdiu1_2(BUTTON_DOWN_INFO_UP_BLACK);
				break;
				
			case BUTTON_DOWN_INFO_UP_WHITE:
				setContentView(R.layout.auto_answer_screen_bdiu1_2);
				handleButtonBdiu1_2(BUTTON_DOWN_INFO_UP_WHITE);
				break;
				
			// Themes 3 and 5 reuse the black panel styling and theme 4 uses the transparent white
			// styling, each on its own layout.
			case BUTTON_DOWN_INFO_DOWN_SIDE_BLACK:
				setContentView(R.layout.auto_answer_screen_bdidsb_5);
				handleButtonBdiu1_2(BUTTON_DOWN_INFO_UP_BLACK);
				break;
			
			case BUTTON_UP_INFO_DOWN_WHITE:
				setContentView(R.layout.auto_answer_screen_buid_4);
				handleButtonBdiu1_2(BUTTON_DOWN_INFO_UP_WHITE);
				break;
			
			case BUTTON_DOWN_INFO_MIDDLE_BLACK:
				setContentView(R.layout.auto_answer_screen_buttons_3);
				handleButtonBdiu1_2(BUTTON_DOWN_INFO_UP_BLACK);
				break;
				
			case SLIDER_DOWN_INFO_UP:
				setContentView(R.layout.auto_answer_screen_slidng_tabs_6);
				findViewById(R.id.ll_name_number_background).getBackground().setAlpha(100);
				handleSlidingTabs();
				break;
				
			case SLIDER_DOWN_INFO_MIDDLE:
				setContentView(R.layout.auto_answer_screen_slider_tabs_7);
				findViewById(R.id.ll_name_number_background).getBackground().setAlpha(100);
				handleSlidingTabs();
				break;
				
			case NEW_GRAPHICS_THEME:
				setContentView(R.layout.glow_graphics);
				GlowPadView pad = (GlowPadView) findViewById(R.id.glow_pad_view); 
				// Showing targets while idle makes the glow pad's targets visible in the preview
				// without touching it.
				pad.setShowTargetsOnIdle(true);
				handleGlow();
				break;
			
			default:
				break;
		}
		
		String phoneNumber 		= getIntent().getStringExtra("phoneNo");
		String name				= getIntent().getStringExtra("Name");
		String imagePath		= getIntent().getStringExtra("imagePath");
		
		TextView contact_name = (TextView) findViewById(R.id.contact_name);
		TextView phoneNo      = (TextView) findViewById(R.id.phone_no);
		
		contact_name.setText(name);
		phoneNo.setText(phoneNumber);
		
		// With an empty path or no mounted storage the default picture is shown. Otherwise the
		// file is decoded with CROP to the screen's pixel size.
		if("".equalsIgnoreCase(imagePath) || !ClsGloalConstant.isSDCARDMounted()){
			findViewById(R.id.contact_image).setBackgroundResource(R.drawable.default_one);
		}else{
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			Drawable d = new BitmapDrawable(ScalingUtilities.decodeResource(imagePath
					, dm.widthPixels, dm.heightPixels, ScalingUtilities.ScalingLogic.CROP));
			findViewById(R.id.contact_image).setBackgroundDrawable(d);
		}
	};
	
	/**
	 * The glow layout only dims the name panel, to alpha 100.
	 */
	private void handleGlow()
	{
		findViewById(R.id.ll_name_number_background).getBackground().setAlpha(100);
		
	}
	
	/**
	 * BUTTON_DOWN_INFO_UP_BLACK gives both panels a translucent background at alpha 100 of 255. Any
	 * other value makes them fully transparent at alpha 0.
	 */
	private void handleButtonBdiu1_2(int style)
	{
		if(style == BUTTON_DOWN_INFO_UP_BLACK)
		{
			findViewById(R.id.ll_name_number_background).getBackground().setAlpha(100);
			findViewById(R.id.ll_buttons_background).getBackground().setAlpha(100);
		}
		else
		{
			findViewById(R.id.ll_name_number_background).getBackground().setAlpha(0);
			findViewById(R.id.ll_buttons_background).getBackground().setAlpha(0);
		}
	}
	
	private void handleSlidingTabs()
	{
		
	}
	
}
