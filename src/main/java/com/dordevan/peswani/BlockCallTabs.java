package com.dordevan.peswani;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TabHost;
import android.widget.TextView;

/**
 * Main screen with three tabs: index 0 is blocked numbers, 1 is call logs, 2 is SMS keywords.
 */
public class BlockCallTabs extends TabActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blockcalltabs);
		Resources res = getResources(); // Resource object to get Drawables
        TabHost tabHost = getTabHost();  // The activity TabHost
        TabHost.TabSpec spec;  // Reusable TabSpec for each tab
        Intent intent;  // Reusable Intent for each tab
        
        // Create an Intent to launch an Activity for the tab (to be reused)
        intent = new Intent().setClass(this, BlockedCallsList.class);

        // Initialize a TabSpec for each tab and add it to the TabHost
        spec = tabHost.newTabSpec("Blocked Numbers").setIndicator("Blocked Numbers",
                          res.getDrawable(R.drawable.call_block_tab))
                      .setContent(intent);
        tabHost.addTab(spec);

        // Do the same for the other tabs
        intent = new Intent().setClass(this, CallLogsActivity.class);
        spec = tabHost.newTabSpec("Call Logs").setIndicator("Call Logs",
                          res.getDrawable(R.drawable.call_logs_tab))
                      .setContent(intent);
        tabHost.addTab(spec);

        intent = new Intent().setClass(this, SMSBlocker.class);
        // The tag is the tab's id and the indicator is the visible label; they need not match.
        spec = tabHost.newTabSpec("SMS Bloker").setIndicator("SMS Blocker",
        		          res.getDrawable(R.drawable.sms_block_tab))
        		      .setContent(intent);
        		  tabHost.addTab(spec);
        		  
        tabHost = getTabHost();

        // Tab title views exist only after addTab, so the colouring must come after all three tabs
        // are added.
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
            tv.setTextColor(Color.WHITE);    
        }   
        
        tabHost.setCurrentTab(0);
	}
}
