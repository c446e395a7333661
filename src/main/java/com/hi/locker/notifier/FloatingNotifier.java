/*
 * Manages three overlay windows added through WindowManager: a full-width message view, a count
 * badge pinned top-left showing how many provider rows are counted, and a remove view pinned
 * top-right. Each show method adds its view, fades it in over 200 and sets its shown flag. Each
 * hide method clears the flag and either removes the view at once or fades it out and posts a
 * detach runnable 200 later. The shown flags keep addView and removeView calls paired, and release
 * hides all three overlays.
 */
package com.hi.locker.notifier;

import android.content.Context;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hi.locker.R;
import com.hi.locker.notifier.provider.NotificationProvider;
import com.hi.locker.notifier.provider.NotificationStore;
import com.hi.locker.util.LockUtils;

public final class FloatingNotifier{

    Context context;
    NotificationListView messageView;
    /**
     * True from a successful add in showMessage until the next hideMessage; isMessageShown reads
     * it.
     */
    boolean messageShown;
    
    FrameLayout countView;
    FrameLayout removeView;
    
    private boolean countShown;
    public boolean removeShown;
    
    private TextView countText;
    private LayoutInflater inflater;
    private DragHandleSettings settings;
    /**
     * Copied once from DragHandleSettings at construction, so later changes to the settings do not
     * reach it.
     */
    public int displayDuration; 
    WindowManager windowManager;
    private String[] projection; 

    /**
     * Each set of params is built on first use and cached, so values computed then, such as the
     * message width, stay fixed for this object's life.
     */
    private WindowManager.LayoutParams messageParams = null,
    								   countParams = null,
    								   removeParams = null;

    public FloatingNotifier(Context context) {
        this.context = context;
        windowManager = (WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE);
        projection = NotificationStore.projection;
        inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        settings = DragHandleSettings.getInstance(this.context);
        displayDuration = settings.displayDuration;
        
        countView = (FrameLayout)inflater.inflate(R.layout.notify_message_view, null, false);
        countText = (TextView)countView.findViewById(R.id.text_float);
        
        removeView = (FrameLayout)inflater.inflate(R.layout.notify_remove_view, null, false);
        
        messageView = new KeyInterceptView(this, this.context);
        
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        messageView.setLayoutParams(layoutParams);

    	removeView.setOnClickListener( new RemoveAllClickListener(this));
    	countView.setOnClickListener( new ToggleClickListener(this));

    }

    /**
     * Shown overlays are removed first. After release the views and window manager are null, so
     * any later show or hide call on this object throws or is swallowed.
     */
    public final void release() {
        hideMessage(true);
        hideCountView(true);
        hideRemoveView(true);
    	if (messageView != null) {
    		messageView.release();
    	}
        countView = null;
        windowManager = null;
        messageView = null;
        countText = null;
        removeView = null;
    }
    
    /**
     * Takes the handle width at the first call. FLAG_DIM_BEHIND with dimAmount 0.5 darkens the
     * windows behind, NOT_TOUCH_MODAL lets outside touches reach them, and WATCH_OUTSIDE_TOUCH
     * reports those touches as ACTION_OUTSIDE.
     */
    private WindowManager.LayoutParams getMessageParams() {
        if (messageParams == null) {
        	messageParams = new WindowManager.LayoutParams(
        			settings.getHandleWidth(),
        			LayoutParams.WRAP_CONTENT,
        			WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
        			PixelFormat.TRANSLUCENT);
        	messageParams.dimAmount = 0.5f;
        	messageParams.gravity = Gravity.TOP;
        	messageParams.y = LockUtils.computeTopOffset(context.getResources().getDisplayMetrics().density);
		}
		return messageParams;
    }
    
    /**
     * Adds the remove view only when at least one row is counted; any exception, such as a
     * rejected addView, returns with removeShown still false.
     */
    public synchronized final void showRemoveView() {
    	if (removeShown) {
    		return;
    	}
		Cursor cursor = null;
		try	{
			// Rows with _id 100 are excluded from the count. If query returns null, getCount
			// throws and is caught.
			cursor = context.getContentResolver().query(NotificationProvider.contentUri ,projection,"_id != ? ",new String[]{"100"},null);
    		String countMsg = Integer.toString(cursor.getCount());
    		if ( (countMsg == null) || (countMsg.equals("0"))){
    			return;
    		}
			windowManager.addView(removeView, getRemoveParams());
			
	 		Animation fade = new AlphaAnimation(0.0f, 1.0f);
			fade.setDuration(200);
            removeView.startAnimation(fade);
	    	removeShown = true;
		}catch(Exception e){
			return;
		}finally{
			// The cursor is closed on every path, including the early return for a zero count.
			if (cursor != null) {
				cursor.close();
			}
		}
    	
    }
    
    /**
     * removeShown is cleared in both branches, before the view is actually detached in the delayed
     * case. The Handler binds to the calling thread's Looper, so the delayed path must run on a
     * Looper thread.
     */
    public synchronized final void hideRemoveView(boolean immediate) {
    	if (!removeShown) {
    		return;
    	}
        if (immediate) {
            try {
                windowManager.removeView(removeView);
            } catch (Exception e) {
                e.printStackTrace();
            } 
        } else {
        	Animation fade = new AlphaAnimation(1.0f, 0.0f);
			fade.setDuration(400);
            removeView.startAnimation(fade);
            new Handler().postDelayed( new DetachRemoveViewRunnable(this),200);
            
        }
        removeShown = false;
    }
    
    private WindowManager.LayoutParams getRemoveParams() {
        if (removeParams == null) {
        	removeParams = new WindowManager.LayoutParams(
        			LayoutParams.WRAP_CONTENT,
        			LayoutParams.WRAP_CONTENT,
        			WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    PixelFormat.TRANSLUCENT);
        	removeParams.gravity = Gravity.TOP | Gravity.RIGHT;
		}
		return removeParams;
    }

    private WindowManager.LayoutParams getCountParams() {
        if (countParams == null) {
        	countParams = new WindowManager.LayoutParams(
        			LayoutParams.WRAP_CONTENT,
        			LayoutParams.WRAP_CONTENT,
        			WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    PixelFormat.TRANSLUCENT);
        	countParams.gravity = Gravity.TOP | Gravity.LEFT;
		}
		return countParams;
    }

    /**
     * When the badge is already visible, this only updates its text. Otherwise it queries the
     * count: for example, 3 counted rows set the text to "3" before the view is added, and zero
     * rows add nothing.
     */
    public synchronized final void showCountView() {
    	if (countShown) {
    		refreshCount();
    		return;
    	}
		Cursor cursor = null;
		try	{
			cursor = context.getContentResolver().query(NotificationProvider.contentUri ,projection,"_id != ? ",new String[]{"100"},null);
    		String countMsg = Integer.toString(cursor.getCount());
    		if ( (countMsg == null) || (countMsg.equals("0"))){
    			return;
    		}
    		countText.setText(countMsg);
			windowManager.addView(countView, getCountParams());
			
	 		Animation fade = new AlphaAnimation(0.0f, 1.0f);
			fade.setDuration(200);
            countView.startAnimation(fade);
	    	countShown = true;
		}catch(Exception e){
			return;
		}finally{
			if (cursor != null) {
				cursor.close();
			}
		}
    	
    }
    
    /**
     * Mirrors hideRemoveView: the immediate path logs a failed removeView, and the delayed path
     * leaves detaching to DetachCountViewRunnable.
     */
    public synchronized final void hideCountView(boolean immediate) {
    	if (!countShown) {
    		return;
    	}
        if (immediate) {
            try {
                windowManager.removeView(countView);
            } catch (Exception e) {
                e.printStackTrace();
            } 
            
        } else {
        	Animation fade = new AlphaAnimation(1.0f, 0.0f);
			fade.setDuration(400);
            countView.startAnimation(fade);
            new Handler().postDelayed( new DetachCountViewRunnable(this),200);
        }
        countShown = false;
    }

    /**
     * Also called from showCountView while its lock is held; the hideCountView call below
     * re-enters that lock, which Java monitors allow. A zero count hides both overlays at once. A
     * non-zero count only rewrites the text, and countText is null after release.
     */
    public final void refreshCount() {
    	Cursor cursor = null;
    	try {
			cursor = context.getContentResolver().query(NotificationProvider.contentUri ,projection,"_id != ? ",new String[]{"100"},null);
    		String countMsg = Integer.toString(cursor.getCount());
    		if ( (countMsg == null) || (countMsg.equals("0"))){
    			hideCountView(true);
    			hideRemoveView(true);
    			return;
    		}
    		if (countText != null) {
    			countText.setText(countMsg);
			}
    	}catch(Exception e){
    		e.printStackTrace();
    	}finally{
    		if (cursor != null) {
    			cursor.close();
    		}
    	}
    }

    /**
     * Created as part of construction, so it posts to the Looper of the thread that built this
     * object.
     */
    public Handler handler = new Handler();
    
    /**
     * Posting this, for example through handler, hides the message and the remove view
     * immediately.
     */
    public Runnable dismissTask = new DismissTask(this);
    
    /**
     * If the first addView throws, the view is removed and added again. An exception from either
     * of those calls is not caught and leaves messageShown false.
     */
    public synchronized final void showMessage() {
    	if (messageShown) {
    		return;
    	}
        try {
            windowManager.addView(messageView, getMessageParams());
        } catch (Exception e) {
            e.printStackTrace();
            windowManager.removeView(messageView);
            windowManager.addView(messageView, getMessageParams());
        }
 
 		Animation fade = new AlphaAnimation(0.0f, 1.0f);
		fade.setDuration(200);
        messageView.startAnimation(fade);
        
    	messageShown = true;

    }
    
    public synchronized final void hideMessage(boolean immediate) {
    	if (!messageShown) {
    		return;
    	}
    	// Cleared before removal, so even when removeView fails the message counts as hidden, and
    	// a later showMessage tries to add it again.
    	messageShown = false;
        if (immediate) {
            try {
                windowManager.removeView(messageView);
            } catch (Exception e) {
                e.printStackTrace();
            } 
        } else {

        	// Only the fade depends on messageView being non-null; the detach runnable is posted
        	// either way.
        	if (messageView != null) {
        		Animation fade = new AlphaAnimation(1.0f, 0.0f);
    			fade.setDuration(200);
                messageView.startAnimation(fade);
        	}
            new Handler().postDelayed( new DetachMessageViewRunnable(this),200);
        }
    }
	/**
	 * Unsynchronized read of a flag that the show and hide methods change under this object's
	 * lock.
	 */
	public final boolean isMessageShown() {
		return messageShown;
	}

}
