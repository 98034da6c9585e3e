/*
 * Shows a full-screen popup where the user orders a framed print of an image by picking a preset
 * size or typing a custom width and height, and by picking a frame style. Spec data comes from
 * JSON that saveSpaces stores in shared preferences; loadSpace reads element 0 of its "data" array
 * as the size group and element 1 as the style group. show() records the image aspect, sizes the
 * preview box, loads the image, rebuilds the size buttons, selects the first preset and style 4,
 * then displays the window. selectSize, selectStyle and readSizeInput each end in refreshSummary.
 * refreshSummary rewrites totalPrice, optionKey and sizeText, which the submit handler reads.
 */
package mobi.torlevio.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import mobi.torlevio.R;
import mobi.torlevio.model.Space;
import mobi.zenbeno.onecode.helper.StringUtils;
import mobi.zenbeno.onecode.json.JSONArray;
import mobi.zenbeno.onecode.json.JSONArrayParser;
import mobi.zenbeno.onecode.json.JSONObject;
import mobi.zenbeno.onecode.net.ImageLoaderUtils;

public class CustomOrderPopup {
	/**
	 * Set by each show(); read only by the submit handler, which skips it when null.
	 */
	OnConfirmListener callback;

	private double imageWidth, imageHeight;

	private double extraHeight;
	/**
	 * Typed custom sides in cm after readSizeInput clamps them into 0..150; 0 when a field is
	 * blank or not an integer.
	 */
	private int height;
	private int width;
	/**
	 * Set just before readSizeInput writes a clamped value back into each field, which fires that
	 * field's text watcher; nothing here clears them.
	 */
	boolean heightClamped;
	boolean widthClamped;

	Activity activity;

	private View.OnClickListener mainClickListener = new CustomOrderClickListener(
			this);

	private View.OnClickListener sizeClickListener = new SizeOptionClickListener(this);

	private View.OnClickListener styleClickListener = new StyleOptionClickListener(this);

	private TextWatcher widthWatcher = new WidthTextWatcher(this);

	private TextWatcher heightWatcher=new HeightTextWatcher(this);

	private ImageView imageView;

	private TextView customSizeView;
	private EditText widthEdit, heightEdit;

	private PopupWindow popupWindow;

	private TextView priceView, infoView;

	/**
	 * The size entry with id 10, found by buildSizes. Its value_price is the fallback price in
	 * priceFor, and its id prefixes custom option keys.
	 */
	private Space defaultSpace ;
	
	/**
	 * Loaded only while null, so once this popup has read the size group, a later saveSpaces does
	 * not change it.
	 */
	private Space sizeSpecs;

	private LinearLayout sizeLayout;

	private LinearLayout styleLayout;

	/**
	 * Null in custom mode, which makes refreshSummary price from width and height.
	 */
	private Space selectedSize;

	private Space selectedStyle;


	double totalPrice;
	private String imageUrl;
	/**
	 * imagew / imageh from show(); a preset's height is its value divided by this.
	 */
	private double widthRatio;
	private float density;


	/**
	 * Either "<sizeId>" or "<customId>_<w>*<h>", plus "|<styleId>" when a style is picked; empty
	 * when no usable size exists.
	 */
	String optionKey;
	String sizeText;

	public interface OnConfirmListener {
		void onConfirm(String optionKey, double totalPrice,String sizeProperty);
	}

	/**
	 * Style buttons are built once here, while size buttons are rebuilt on every show(), so the
	 * style list reflects the stored spec data at construction time.
	 */
	public CustomOrderPopup(Activity activity) {
		this.activity = activity;

		density = this.activity.getResources().getDisplayMetrics().density;
		View popView = View.inflate(this.activity, R.layout.pop_order_custom,
				null);
		popupWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		popView.findViewById(R.id.order_custom_submit).setOnClickListener(
				mainClickListener);

		popView.findViewById(R.id.order_custom_close).setOnClickListener(
				mainClickListener);

		imageView = (ImageView) popView.findViewById(R.id.order_custom_image);

		priceView = (TextView) popView.findViewById(R.id.order_custom_price);
		infoView = (TextView) popView.findViewById(R.id.order_custom_info);

		widthEdit = (EditText) popView
				.findViewById(R.id.order_custom_size_edit_c);
		heightEdit = (EditText) popView
				.findViewById(R.id.order_custom_size_edit_k);
		customSizeView = (TextView) popView.findViewById(R.id.order_custom_size_edit);

		sizeLayout = (LinearLayout) popView
				.findViewById(R.id.order_custom_size_layout);
		styleLayout = (LinearLayout) popView
				.findViewById(R.id.order_custom_style_layout);

		customSizeView.setOnClickListener(mainClickListener);

		widthEdit.addTextChangedListener(widthWatcher);
		heightEdit.addTextChangedListener(heightWatcher);
		

		buildStyles();

		popupWindow.setAnimationStyle(R.style.show_custom_order_anim);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(false);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.update();

	}

	/**
	 * Returns the id of the first non-custom entry in list order, or 10 when there is none, which
	 * makes show() open in custom mode. Example: ids [10, 3, 4] set defaultSpace to the id-10
	 * entry, add buttons for 3 and 4, and return 3.
	 */
	private int buildSizes() {
		int selectId =10;
		
		if (sizeLayout != null) {

			if (sizeSpecs ==null) {
				sizeSpecs = loadSpace(true);
			}
			sizeLayout.removeAllViews();
			if (sizeSpecs != null && sizeSpecs.specvalues != null
					&& sizeSpecs.specvalues.size() > 0) {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						(int) (60 * density), (int) (25 * density));
				lp.setMargins((int) (3 * density), 0, (int) (3 * density), 0);

				for (Space space : sizeSpecs.specvalues) {
					// id 10 is the custom size entry, kept apart as the fallback price
					if (space.spec_value_id==10) {
						defaultSpace=space;
						continue;
					}
					
					TextView sizeBtn = new TextView(activity);

					sizeBtn.setText(space.value_name+" | "+space.value_values+"cm");
					sizeBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
					sizeBtn.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
					sizeBtn.setLayoutParams(lp);

					// selectId stays 10 only until the first preset is seen, so this keeps the
					// first one.
					if (selectId==10) {
						selectId=space.spec_value_id;
					}
					
					sizeBtn.setTag(space);
					sizeBtn.setOnClickListener(sizeClickListener);
					sizeLayout.addView(sizeBtn);
				}
			}
		}
		
		return selectId;

	}

	/**
	 * Adds one white-text button per style entry, skipping none, and tags each with its Space so
	 * that selectStyle can match ids.
	 */
	private void buildStyles() {
		if (styleLayout != null) {

			Space styleSpecs = loadSpace(false);

			styleLayout.removeAllViews();
			if (styleSpecs != null && styleSpecs.specvalues != null
					&& styleSpecs.specvalues.size() > 0) {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						(int) (40 * density), (int) (25 * density));
				lp.setMargins((int) (3 * density), 0, (int) (3 * density), 0);

				for (Space style : styleSpecs.specvalues) {

					TextView styleBtn = new TextView(activity);
					styleBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
					styleBtn.setOnClickListener(styleClickListener);
					styleBtn.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
					styleBtn.setTextColor(Color.WHITE);
					styleBtn.setLayoutParams(lp);
					styleBtn.setText(style.value_name);
					styleBtn.setTag(style);
					styleLayout.addView(styleBtn);
				}
			}
		}
	}

	/**
	 * valueId 10 selects custom mode: no size button carries id 10, so selectedSize stays null and the
	 * price comes from the typed width and height. Any valueId clears both fields, which also fires
	 * their watchers.
	 */
	void selectSize(int valueId) {
		// A negative id or an empty size row makes the whole call a no-op. With an empty size
		// list, the fields are then neither cleared nor enabled here, even for id 10.
		if (valueId >= 0 && sizeLayout != null && sizeLayout.getChildCount() > 0) {
			selectedSize=null;
			for (int i = 0; i < sizeLayout.getChildCount(); i++) {
				if (sizeLayout.getChildAt(i) instanceof TextView) {
					TextView textView = (TextView) sizeLayout.getChildAt(i);
					if (textView != null && textView.getTag() != null
							&& textView.getTag() instanceof Space) {
						Space space = (Space) textView.getTag();

						boolean isSelected = space  != null
								&& valueId == space.spec_value_id;
						textView.setTextColor(isSelected ? Color.WHITE : Color
								.parseColor("#383838"));
						textView.setBackgroundResource(isSelected ? R.drawable.space_item_b
								: R.drawable.space_item_g);
						
						if (isSelected) {
							selectedSize=space;
						}
						

					}

				}

			}
			
			boolean isSelected= valueId==10;
			customSizeView.setTextColor(isSelected ? Color.WHITE : Color.parseColor("#383838"));
			customSizeView.setBackgroundResource(isSelected ? R.drawable.space_item_b : R.drawable.space_item_g);
			
			widthEdit.setText("");
			heightEdit.setText("");

			widthEdit.setEnabled(isSelected);
			heightEdit.setEnabled(isSelected);
			widthEdit.setBackgroundResource(isSelected ? R.drawable.custom_size_bg_b : R.drawable.custom_size_bg_w);
			heightEdit.setBackgroundResource(isSelected ? R.drawable.custom_size_bg_b : R.drawable.custom_size_bg_w);
			
			refreshSummary();
		}
	}

	/**
	 * Children tagged without a Space are greyed out. selectedStyle is not cleared, so an earlier
	 * pick stays when valueId matches nothing.
	 */
	final void selectStyle(int valueId) {
		// Same guard as selectSize: a negative id or no style buttons leaves everything, including
		// the summary, untouched.
		if (valueId >= 0 && styleLayout != null && styleLayout.getChildCount() > 0) {
			for (int i = 0; i < styleLayout.getChildCount(); i++) {
				if (styleLayout.getChildAt(i) instanceof TextView) {
					TextView textView = (TextView) styleLayout.getChildAt(i);
					if (textView != null && textView.getTag() != null
							&& textView.getTag() instanceof Space) {
						Space space = (Space) textView.getTag();
						boolean isSelected = space != null
								&& valueId == space.spec_value_id;
						textView.setTextColor(isSelected ? Color.WHITE : Color
								.parseColor("#383838"));
						textView.setBackgroundResource(isSelected ? R.drawable.space_item_b
								: R.drawable.space_item_g);

						if (isSelected) {
							selectedStyle = space;
						}

					} else if (textView != null) {
						textView.setTextColor(Color.parseColor("#aaaaaa"));
						textView.setBackgroundResource(R.drawable.space_item_w);
					}

				}

			}

			refreshSummary();
		}
	}

	/**
	 * Both sides are reset first, so a blank, non-numeric or int-overflowing entry counts as 0
	 * instead of keeping the previous value.
	 */
	final void readSizeInput() {
		width = 0;
		height = 0;
		try {
			if (StringUtils.isNotEmpty(widthEdit.getText())) {

				width = Integer.parseInt(widthEdit.getText().toString());
			}
		} catch (Exception ex) {
		}

		try {
			if (StringUtils.isNotEmpty(heightEdit.getText())) {

				height = Integer.parseInt(heightEdit.getText().toString());
			}

		} catch (Exception ex) {
		}
		// Out-of-range sides are clamped into 0..150. If either side was out of range, both fields
		// are rewritten. Example: "200" and "40" become 150 and 40, and the fields show "150" and
		// "40". The rewritten values are in range, so reading them again causes no further
		// rewrite.
		boolean outBound=false;
		if (width<0) {
			width=0;
			outBound=true;
		}
		
		if (width>150) {
			width=150;
			outBound=true;
		}
		
		if (height<0) {
			height=0;
			outBound=true;
		}
		
		if (height>150) {
			height=150;
			outBound=true;
		}
		
		if (outBound) {
			widthClamped=true;
			widthEdit.setText(width+"");
			
			heightClamped=true;
			heightEdit.setText(height+"");
		}
		
		
		refreshSummary();
	}


	/**
	 * Returns 0 for a non-positive side or missing size data. A matching entry whose price is 0 or
	 * less also falls through to the defaultSpace price.
	 */
	private double priceFor(int longerSide){
		if (longerSide<=0) {
			return 0;
		}
		
		if (sizeSpecs==null) {
			sizeSpecs = loadSpace(true);
		}
		
		if (sizeSpecs==null||sizeSpecs.specvalues == null|| sizeSpecs.specvalues.size() <= 0) {
			return 0;
		}
		
		double price=0;
		
		// the last non-custom size that still fits the longer side sets the price
		for (int i = sizeSpecs.specvalues.size()-1; i >=0; i--) {
			Space space=sizeSpecs.specvalues.get(i);
			if (space.spec_value_id!=10 && longerSide<=space.getIntValue()) {
				price=space.value_price;
				break;
			}
		}
		
		if (price<=0&&defaultSpace!=null) {
			price=defaultSpace.value_price;
		}
		return price;
		
	}
	
	/**
	 * Derives totalPrice, optionKey and sizeText from the current picks. For a preset size,
	 * sizeText shows getIntValue() and that value divided by the image aspect, e.g. 60 with ratio 1.5
	 * gives "60*40cm". Custom keys need both sides above 0, so a one-sided entry leaves optionKey
	 * empty and submit is refused.
	 */
	private void refreshSummary() {
		// Reset on every pass, so a stale key never survives a change that leaves no valid size.
		optionKey="";
		if (selectedSize != null) {
			int side=selectedSize.getIntValue();
			sizeText=side+"*"+(int)(side/widthRatio)+"cm";
			
			totalPrice = selectedSize.value_price;
			optionKey=selectedSize.spec_value_id+"";
		} else {
			// Prices by the longer typed side; 30 by 70 calls priceFor(70). A single typed side is
			// still priced even though no key is made.
			totalPrice = priceFor(width>=height? width :height);
				
			sizeText=width+"*"+height+"cm";
			
			if (width>0&&height>0) {
				// Falls back to id 10 when the size data has no id-10 entry.
				optionKey=(defaultSpace!=null?defaultSpace.spec_value_id:10)+"_"+width+"*"+height;
			}
		}

		if (selectedStyle != null) {
			if (StringUtils.isNotEmpty(optionKey)) {
				optionKey = optionKey +"|"+ selectedStyle.spec_value_id;
			}
			
			sizeText=sizeText+"|"+selectedStyle.value_name;
			totalPrice = totalPrice + selectedStyle.value_price;
			// Style ids not listed here clear the preview's frame background.
			switch (selectedStyle.spec_value_id) {
			case 5:
				imageView.setBackgroundResource(R.drawable.space_style_hei);
				break;
			case 9:
				imageView.setBackgroundResource(R.drawable.space_style_mu);
				break;
			case 6:
				imageView.setBackgroundResource(R.drawable.space_style_bai);

				break;
			case 7:
				imageView.setBackgroundResource(R.drawable.space_style_jin);
				break;
			case 8:
				imageView.setBackgroundResource(R.drawable.space_style_yin);
				break;

			default:
				imageView.setBackgroundColor(Color.TRANSPARENT);
				break;
			}

		}else {
			// With no style, a fixed label is appended and the preview has no frame.
			sizeText=sizeText+"|无框";
			imageView.setBackgroundColor(Color.TRANSPARENT);
		}

		// Uses the double's default text, e.g. 120.0 shows as "￥120.0".
		priceView.setText("￥" + totalPrice);
		infoView.setText(sizeText);

	}

	/**
	 * Image loading, button rebuilding and selection all happen before the window appears, so it
	 * opens already showing a price.
	 */
	public void show(View parentView, double imagew, double imageh,
			double extraHeight, String imageUrl,int maxImageWidth,int maxImageHeight,ImageLoaderUtils imageLoaderUtils,OnConfirmListener listener) {
		this.imageWidth = imagew;
		this.imageHeight = imageh;

		this.imageUrl = imageUrl;
		// Plain double division, so an imageh of 0 yields Infinity or NaN rather than an
		// exception.
		widthRatio=imagew/imageh;

		this.extraHeight = extraHeight;

		this.callback = listener;

		// The box is always 150 dp high, and its width follows maxImageWidth / maxImageHeight.
		// Example: density 2 with a max of 800x400 gives 300 px high and 600 px wide.
		int boxHeight=(int)(150 * density);
		int boxWidth=(int)((1.0d*maxImageWidth/maxImageHeight)*boxHeight);
		
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView
				.getLayoutParams();
		
	
		
		// Fresh params get a 40 dp top margin; existing params keep their own margins and only
		// change size.
		if (lp == null) {

			lp = new LinearLayout.LayoutParams(boxWidth,
					boxHeight);
			lp.topMargin = (int) (40 * density);


		}

		lp.width = boxWidth;
		lp.height = boxHeight;
		
		int padding=(int) (5 * density);
		
		// Integer division: padding drops to 1 dp once one side is at least five times the other,
		// e.g. 1500/300 = 5.
		if ((boxWidth/boxHeight)>=5||(boxHeight/boxWidth)>=5) {
			padding = (int) (1 * density);
		}
		
		imageView.setPadding(padding, padding, padding, padding);

		imageView.setLayoutParams(lp);
		

		// Only URLs that start with http are loaded; if no loader is passed, one is created for
		// this call.
		if (StringUtils.startWithHttp(imageUrl)) {
			if (imageLoaderUtils==null) {
				imageLoaderUtils=new ImageLoaderUtils(activity);
			}
			imageLoaderUtils.showImage(this.imageUrl, imageView,true);
		}

		
		// Sizes must be built before selectSize can find the buttons. Both selects run after
		// widthRatio is set, because refreshSummary divides by it.
		int selectId=buildSizes();
		selectSize(selectId);
		

		selectStyle(4);

		// Skipped when already showing or when the activity is finishing.
		if (popupWindow != null && !popupWindow.isShowing()
				&& !activity.isFinishing()) {
			popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
		}

	}

	public void dismiss() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Stores the whole JSON object as one string; commit writes synchronously before returning.
	 */
	public static void saveSpaces(JSONObject spaces, Context ctx) {
		if (spaces == null || ctx == null) {
			return;
		}

		SharedPreferences settings = ctx.getSharedPreferences("ORDER_SPACE",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		editor.putString("ORDER_SPACE_LIST", spaces.toString());

		editor.commit();

	}

	/**
	 * Returns null when nothing is stored, the text does not start with "{", parsing fails, or the
	 * requested group is missing. Styles need at least two entries in "data".
	 */
	public Space loadSpace(boolean isSize) {
		SharedPreferences settings = activity.getSharedPreferences(
				"ORDER_SPACE", Context.MODE_PRIVATE);
		String str = settings.getString("ORDER_SPACE_LIST", "");

		Space space = null;
		if (StringUtils.isNotEmpty(str) && str.startsWith("{")) {
			try {
				JSONObject jsonObject = new JSONObject(str);
				if (jsonObject != null && jsonObject.get("data") != null) {
					JSONArray dataArray = jsonObject.getJSONArray("data");

					JSONArrayParser<Space> parser = new JSONArrayParser<Space>();

					List<Space> results = parser.parse(dataArray,
							Space.class);

					if (results != null && results.size() > 0) {


						if (isSize) {
							space = results.get(0);
						}else if (results.size() > 1) {
							space = results.get(1);
						}
						
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return space;
	}

}
