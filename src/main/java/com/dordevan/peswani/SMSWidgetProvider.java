/*
 * Gives every placed copy of the widget the same tap action, rebuilt on each update.
 */
package com.dordevan.peswani;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

/**
 * The do-not-disturb home-screen widget: a tap opens SMSTimeChooseActivity, where the timer and
 * its reply are set.
 */
public class SMSWidgetProvider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		// Started from outside any activity, so it needs a task of its own.
		Intent intent = new Intent(context, SMSTimeChooseActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 0 with no flags yields one PendingIntent for the app, and later updates get
		// the same one back, so all widgets share it.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				intent, 0);

		for (int appWidgetId : appWidgetIds) {
			RemoteViews views = new RemoteViews(context.getPackageName(),
					R.layout.sms_widget_image);
			// The layout's root, R.id.layout, takes the tap, and the views are pushed once per
			// widget id.
			views.setOnClickPendingIntent(R.id.layout, pendingIntent);
			appWidgetManager.updateAppWidget(appWidgetId, views);
		}
	}
}
