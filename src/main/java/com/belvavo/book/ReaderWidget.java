/*
 * Home-screen widget with play, previous and next buttons and a title that opens the reader. Each
 * button sends a broadcast limited to this package back to this provider. onReceive turns that
 * action into a call on the ReaderApplication singleton when a book title is loaded; otherwise it
 * shows a toast or opens the start screen. READER_RESET_WIDGET, sent by the application when the
 * mode changes or on release, redraws the views with the current title and play state.
 */
package com.belvavo.book;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.bofang.yuyin.xiaoshousag.R;

/**
 * Main widget provider, showing 3 controls
 *
 * Controls the logic behind the reading widget. This class handles routine broadcasted actions.
 */
public class ReaderWidget extends AppWidgetProvider {
    /**
     * Turns on the Log.i calls in this provider.
     */
    private boolean debug = false;

    /**
     * Shown when previous, next or stop is tapped while no book title is loaded.
     */
    private void showNoBookToast(Context context) {
        Toast.makeText(context, context.getString(R.string.read_book_none),
                Toast.LENGTH_LONG).show();
    }

    /**
     * Redraws every instance of this widget by component. The title comes from the singleton, with
     * a placeholder when there is none or it is empty. The play button shows the pause icon while
     * playing and the play icon otherwise. Content descriptions are set only on API 15 and later.
     * The four PendingIntents share request code 0 but have different actions, so the system keeps
     * them as separate intents.
     */
    @SuppressLint("NewApi")
    private void updateWidgetViews(Context context, AppWidgetManager appWidgetManager) {
        ComponentName thisWidget = new ComponentName(context, ReaderWidget.class);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_widget);
        String bookName = null;
        if (ReaderApplication.getInstance() != null) {
            bookName = ReaderApplication.getInstance().getCurrentTitle();
        }
        if (bookName != null && bookName.length() > 0) {
            remoteViews.setTextViewText(R.id.widget_txt_name, bookName);
        } else {
          remoteViews.setTextViewText(R.id.widget_txt_name, context.getString(R.string.widget_name_null));
        }
        if (ReaderApplication.getInstance() != null && ReaderApplication.getInstance().isPlaying()) {
            remoteViews.setImageViewResource(R.id.widget_img_play, R.drawable.widget_pause);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                remoteViews.setContentDescription(R.id.widget_img_play, context.getString(R.string.lvoice_desc_pause));
            }
        } else {
            remoteViews.setImageViewResource(R.id.widget_img_play, R.drawable.widget_play);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                remoteViews.setContentDescription(R.id.widget_img_play, context.getString(R.string.lvoice_desc_play));
            }
        }
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                new Intent("com.belvavo.book.READER_WIDGET_PLAY").setPackage(context.getPackageName()), PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.widget_img_play, pendingIntent);

        pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(
                "com.belvavo.book.READER_WIDGET_PREV").setPackage(context.getPackageName()), PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.widget_img_prev, pendingIntent);

        pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(
                "com.belvavo.book.READER_WIDGET_NEXT").setPackage(context.getPackageName()), PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.widget_img_next, pendingIntent);

        pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(
                "com.belvavo.book.READER_WIDGET_OPEN").setPackage(context.getPackageName()), PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.widget_txt_name, pendingIntent);

        appWidgetManager.updateAppWidget(thisWidget, remoteViews);
    }

    /**
     * Does nothing while the keyguard restricts input. With a book loaded, it reopens MainActivity
     * with the book_path and save extras; otherwise it starts StartActivity. NEW_TASK is needed to
     * start an activity from a receiver context.
     */
    private void openReader(Context context, boolean isAppRunning) {
        boolean lockState = false;
        KeyguardManager keyguardManager = (KeyguardManager) context
                .getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardManager.inKeyguardRestrictedInputMode()) {
            lockState = true;
        }
        if (debug) {
            Log.i("ReaderWidget", "now reset lock screen " + lockState);
        }
        if (!lockState) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            if (isAppRunning) {
                intent.setClass(context, MainActivity.class);
                intent.putExtra("book_path",
                ReaderApplication.getInstance().getBookPath());
                intent.putExtra("save",
                        ReaderApplication.getInstance().isSaveProgressEnabled());
            } else {
                intent.setClass(context, StartActivity.class);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(intent);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        updateWidgetViews(context, appWidgetManager);
    }

    /**
     * isAppRunning needs the singleton and a non-empty title. For example, an instance with an
     * empty title counts as not running, so PREV shows the toast. super.onReceive runs last, so
     * the standard widget broadcasts still reach onUpdate, onEnabled and onDeleted.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
       if (debug) {
           Log.i("ReaderWidget", "on recv");
       }
       boolean isAppRunning = false;
       if (ReaderApplication.getInstance() != null) {
         String name = ReaderApplication.getInstance().getCurrentTitle();
         if (name != null && name.length() > 0) {
             isAppRunning = true;
         }
       }
       if ("com.belvavo.book.READER_WIDGET_OPEN".equals(intent.getAction())) {
           openReader(context, isAppRunning);
       } else if ("com.belvavo.book.READER_WIDGET_PREV".equals(intent.getAction())) {
           if (isAppRunning) {
               ReaderApplication.getInstance().skipPrevious();
           } else {
               showNoBookToast(context);
           }
       } else if ("com.belvavo.book.READER_WIDGET_NEXT".equals(intent.getAction())) {
           if (isAppRunning) {
               ReaderApplication.getInstance().skipNext();
           } else {
               showNoBookToast(context);
           }
       } else if ("com.belvavo.book.READER_WIDGET_STOP".equals(intent.getAction())) {
           if (isAppRunning) {
               ReaderApplication.getInstance().onPlayerReset();
           } else {
               showNoBookToast(context);
           }
       } else if ("com.belvavo.book.READER_WIDGET_PLAY".equals(intent.getAction())) {
           // With no loaded title, play opens StartActivity directly instead of toggling.
           if (isAppRunning) {
               ReaderApplication.getInstance().togglePlayback();
           } else {
               openReader(context, false);
           }
       } else if ("com.belvavo.book.READER_WIDGET_SET".equals(intent.getAction())) {
           // SET needs only the singleton, not a loaded title.
           if (ReaderApplication.getInstance() != null) {
               ReaderApplication.getInstance().onScreenUnlocked();
           } else {
               openReader(context, false);
           }
       } else if ("com.belvavo.book.READER_RESET_WIDGET".equals(intent.getAction())) {
           updateWidgetViews(context, AppWidgetManager.getInstance(context));
       }
       super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        updateWidgetViews(context, appWidgetManager);
    }
}
