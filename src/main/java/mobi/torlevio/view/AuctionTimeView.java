/*
 * Displays a countdown as four black two-digit boxes for days, hours, minutes and seconds,
 * separated by colons. start records endTime and posts tickTask on the handler at once. The task
 * is built with this view, and endTime, handler, setDigits and the four digit views are
 * package-private so it can reach them. stop cancels any pending tick.
 */
package mobi.torlevio.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AuctionTimeView extends LinearLayout {
	
	
	private float density ;
	TextView dayView ;
	TextView hourView;
	TextView minuteView;
	TextView secondView;
	
	long endTime;	
	Handler handler = new Handler();
	
	/**
	 * The field initializer runs before the constructor body, so the task exists before start or
	 * stop can be called.
	 */
	private Runnable tickTask = new AuctionCountdownTask(this);
	
	public AuctionTimeView(Context context) {
		super(context);
		init();
	}

	public AuctionTimeView(Context context, AttributeSet attr) {
		super(context, attr);
		init();
	}

	
	private void init(){ 
		removeAllViews();
		setGravity(Gravity.CENTER);
		setOrientation(HORIZONTAL);
		setBackgroundColor(Color.TRANSPARENT);
		density = getResources().getDisplayMetrics().density ;
		
		dayView = getTime();
		hourView = getTime();
		minuteView = getTime() ;
		secondView = getTime() ;
		
		addView(dayView);
		addView(getDian());
		addView(hourView);
		addView(getDian());
		addView(minuteView);
		addView(getDian());
		addView(secondView);
	}
	
	public void start(long endTime) {
		this.endTime = endTime;
		// Removing first keeps repeated start calls from queueing the same task twice.
		handler.removeCallbacks(tickTask);
		handler.post(tickTask); 
	}
	
	public void stop(){
		if(tickTask != null && handler != null){
			handler.removeCallbacks(tickTask);
		}
	}
	
	/**
	 * Pads to two digits: 7 gives "07", 42 gives "42", and zero or a negative number gives "00". A
	 * value such as 123 stays "123", since there is no upper cap.
	 */
	final void setDigits(long num, TextView view){ 
		String result = "00" ;
		if(num > 0 && num < 10){
			result =  "0" + num ;
		}else if(num >= 10){
			result =  num + "" ;
		}
			if(view != null){
				view.setText(result); 
			}
	}
	
	
	private TextView getDian(){
		TextView view = new TextView(getContext());
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18); 
		view.setBackgroundColor(Color.TRANSPARENT);
		view.setGravity(Gravity.CENTER);
		view.setTextColor(Color.BLACK);
		view.setText(":");
		return view ;
	}
	
	private TextView getTime(){
		TextView view = new TextView(getContext());
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18); 
		// Relies on init setting density before the first getTime call; with density 2.0 the side
		// padding is 4 px.
		int widthPadding = (int) (2 * density);
		view.setPadding(widthPadding, 0, widthPadding, 0);
		view.setBackgroundColor(Color.BLACK);
		view.setGravity(Gravity.CENTER);
		view.setTextColor(Color.WHITE);
		view.setText("00");
		return view ;
	}
	
	
}
