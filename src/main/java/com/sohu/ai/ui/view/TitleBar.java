/*
 * Builds a configurable title bar. Each public setup method inflates one of several bar layouts
 * into this RelativeLayout, then looks up the title, left and right child views by id and stores
 * them in fields. It then fills in their text, icons, visibility and click listeners. The
 * constructors only keep the Context, so nothing is shown until a setup method runs. The update,
 * visibility and getter methods work on the views the latest setup cached, and before any setup
 * they return null or do nothing. In the private helpers, a zero resource id or empty text leaves
 * the inflated view as its layout defines it.
 */
package com.sohu.ai.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.sohu.sohuvideo.sdk.android.R;

/**
 * @说明：标题栏
 */
public class TitleBar extends RelativeLayout {

	/**
	 * Kept from the constructor and used by every setup method to get a LayoutInflater and
	 * resources.
	 */
	private Context mContext;
	
	/** 标题 */
	private TextView title;
	
	/** 左按钮 */
	private ImageView leftButton;
	/** 右按钮 */
	private ImageView rightButton;
	/** 右按钮2 */
	private ImageView rightButton2;
	
	/** 右边文字 */
	private TextView rightTextView;
	/**
	 * Second right-hand text. Only the drawable-title setup methods assign it, so
	 * getRightTextView2 returns null otherwise.
	 */
	private TextView rightTextView2;
	/**
	 * Divider between the two right-hand texts. It is assigned, shown or hidden only by the
	 * drawable-title setup methods.
	 */
	private View rightLine;

	public TitleBar(Context context) {
		super(context);
		init(context);
	}

	public TitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Only stores the context. No layout is inflated here, so the bar stays empty until a setup
	 * method is called.
	 */
	private void init(Context context) {
		this.mContext = context;
	}

	/**
	 * @Description: 左右按钮和中间标题
	 */
	public void setTitleInfo(int textViewId, int leftButton, int buttonId,
			OnClickListener leftListener, OnClickListener rightListener, boolean line) {

		// Passing this with attachToRoot true adds the layout's views as children of this bar, so
		// the findViewById calls below can locate them.
		LayoutInflater.from(mContext).inflate(R.layout.game_title_bar_of_title_info, this, true);

		title = (TextView) findViewById(R.id.title);
		this.leftButton = (ImageView) findViewById(R.id.left_button);
		rightButton = (ImageView) findViewById(R.id.right_button);

		// A zero title id leaves the layout's default text in place.
		setTitle(title, textViewId);
		/* 设置左右按钮布局 */
		setButton(this.leftButton, leftButton, leftListener);
		// With buttonId 0 the right button is left untouched and gets no listener, whatever
		// rightListener is.
		setButton(rightButton, buttonId, rightListener);
		/* 没有下分隔线时隐藏 */
		if (!line) {
			// This code can only hide the divider. With line true it keeps the visibility set in
			// the layout.
			ViewUtils.setViewVisibility(findViewById(R.id.bottom_divider), View.GONE);
		}

	}
	


	/**
	 * @Description: 左右按钮和中间标题
	 */
	public void setTitleInfo(String textViewId, int leftButton, int buttonId, OnClickListener leftListener, OnClickListener rightListener, boolean line) {
		LayoutInflater.from(mContext).inflate(R.layout.game_title_bar_of_title_info, this, true);

		title = (TextView) findViewById(R.id.title);
		this.leftButton = (ImageView) findViewById(R.id.left_button);
		rightButton = (ImageView) findViewById(R.id.right_button);

		// Goes through the String helper, so a null or empty title keeps the layout text, while a
		// whitespace-only title is still applied.
		setTitle(title, textViewId);
		/* 设置左右按钮布局 */
		setButton(this.leftButton, leftButton, leftListener);
		setButton(rightButton, buttonId, rightListener);
		/* 没有下分隔线时隐藏 */
		if (!line) {
			ViewUtils.setViewVisibility(findViewById(R.id.bottom_divider), View.GONE);
		}
	}
	
	
	/**
	 * @Description: 标题栏居中有文字标题,带文字按钮
	 */
	public void setCenterTitleInfoWithRightButton(String titleViewText, int textViewId, OnClickListener rightListener) {
		LayoutInflater.from(mContext).inflate(R.layout.game_title_bar_of_center_title_info_with_right_button, this, true);

		title = (TextView) findViewById(R.id.title);
		rightTextView = (TextView) findViewById(R.id.title_right_textview);
		
		
		setTitle(title, titleViewText);
		// Here the int is a string resource for the right text view. A value of 0 keeps its layout
		// text.
		setTitle(rightTextView, textViewId);
		// Makes the right text visible even when rightListener is null; in that case no listener
		// is attached.
		setTextViewClickListener(rightTextView,rightListener);
	}
	
	
	/**
	 * @Description: 标题栏居中有文字标题,带文字按钮,可带返回按钮
	 */
	public void setCenterTitleInfoWithRightButton(int textViewId, int rightTextId, OnClickListener rightListener, boolean isShowButton,OnClickListener leftListener) {
		LayoutInflater.from(mContext).inflate(R.layout.game_title_bar_of_center_title_info_with_right_button, this, true);

		title = (TextView) findViewById(R.id.title);
		rightTextView = (TextView) findViewById(R.id.title_right_textview);
		
		setTitle(title, textViewId);
		setTitle(rightTextView, rightTextId);
		setTextViewClickListener(rightTextView, rightListener);
		// Only the true branch looks the left button up in the new layout. The false branch acts
		// on whatever leftButton an earlier setup cached, which is null if none did.
		if(isShowButton){
			ViewUtils.setViewVisibility(leftButton = (ImageView) findViewById(R.id.left_button), View.VISIBLE);
			// The back icon id is nonzero, so setButton always sets the icon and shows the button,
			// and attaches the listener when it is non-null.
			setButton(leftButton, R.drawable.back, leftListener);
		}else{
			ViewUtils.setViewVisibility(leftButton, View.INVISIBLE);
		}
	}
	
	
	/**
	 * @Description: 群组标题栏,标题文字原样设置,可带返回按钮
	 */
	public void setCenterTitleInfoForGroup(String titleViewText, boolean isShowButton, OnClickListener rightListener) {
		// With attachToRoot true, inflate returns this bar itself, so titleView.findViewById
		// searches the whole bar, not just the new layout.
		View titleView = LayoutInflater.from(mContext).inflate(R.layout.nbsp_ui_group_title_bar_of_group_title_info, this, true);

		title = (TextView) titleView.findViewById(R.id.title);
		
		// Unlike setTitle, the group helper applies the text as given, so a null or empty value
		// replaces the layout's title.
		setTitleForGroup(title, titleViewText);
		if(isShowButton){
			ViewUtils.setViewVisibility(leftButton = (ImageView) titleView.findViewById(R.id.left_button), View.VISIBLE);
			// The listener named rightListener is attached to the left back button.
			setButton(leftButton, R.drawable.back, rightListener);
		}
	}
	
	
	public void setCenterTitleInfo(int titleViewId, boolean isShowButton) {
		// Shortcut that keeps the bottom divider visible and attaches no back-button listener.
		setCenterTitleInfo(titleViewId, isShowButton, true, null);
	}
	
	
	/**
	 * @Description: 标题栏居中标题,可带返回按钮,可设置下分隔线是否显示
	 */
	public void setCenterTitleInfo(int titleViewId, boolean isShowButton, boolean isShowLine,OnClickListener listener) {
		View titleView = LayoutInflater.from(mContext).inflate(R.layout.nbsp_ui_game_title_bar_of_title_info, this, true);

		title = (TextView) titleView.findViewById(R.id.title);
		
		setTitle(title, titleViewId);
		// Sets the divider in both directions, whereas setTitleInfo can only hide it.
		titleView.findViewById(R.id.bottom_divider).setVisibility(isShowLine ? View.VISIBLE:View.GONE);
		
		if(isShowButton){
			ViewUtils.setViewVisibility(leftButton = (ImageView) titleView.findViewById(R.id.left_button), View.VISIBLE);
			setButton(leftButton, R.drawable.back, listener);
		}
	}
	

	/**
	 * @Description: 标题栏居中标题,带右边图片按钮,可带返回按钮
	 */
	public void setCenterTitleInfoWithRightButtonId(int titleViewId, int buttonId, OnClickListener listener, boolean isShowButton, OnClickListener btn_listener) {
		LayoutInflater.from(mContext).inflate(R.layout.game_title_bar_of_center_title_info_with_right_button_id, this, true);

		title = (TextView) findViewById(R.id.title);
		ImageView rightImageButton = (ImageView) findViewById(R.id.right_button);

		setTitle(title, titleViewId);
		// The right image button is a local variable and is not stored in rightButton, so
		// updateRightResImage and getRightButton do not reach it.
		setButton(rightImageButton, buttonId, listener);
		if(isShowButton){
			ViewUtils.setViewVisibility(leftButton = (ImageView) findViewById(R.id.left_button), View.VISIBLE);
			setButton(leftButton, R.drawable.back, btn_listener);
		}else{
			// As in the other overload, this branch uses the previously cached leftButton rather
			// than one from this layout.
			ViewUtils.setViewVisibility(leftButton, View.INVISIBLE);
		}

	}
	
	
	/**
	 * @Description: 标题栏居中文字标题,可带返回按钮
	 */
	public void setCenterTitleInfo(String title, boolean isShowBackButton, OnClickListener listener) {
	    View titleView = LayoutInflater.from(mContext).inflate(R.layout.nbsp_ui_game_title_bar_of_title_info, this, true);
		this.title = (TextView) titleView.findViewById(R.id.title);
		// isNotBlank skips null, empty and whitespace-only titles, leaving the layout's default
		// text.
		if(StringUtils.isNotBlank(title)) {
			this.title.setText(title);
		}
		if(isShowBackButton) {
			ViewUtils.setViewVisibility(leftButton = (ImageView) titleView.findViewById(R.id.left_button), View.VISIBLE);
			setButton(leftButton, R.drawable.back, listener);
		}
	}

	public void setTranslucentNoTitileInfo(int leftButton, int buttonId, OnClickListener leftListener,
			OnClickListener rightListener) {
		// This layout has no title lookup, so the title field keeps whatever an earlier setup
		// stored.
		LayoutInflater.from(mContext).inflate(R.layout.game_translucent_no_title_bar, this, true);
		this.leftButton = (ImageView) findViewById(R.id.left_button);
		rightButton = (ImageView) findViewById(R.id.right_button);
		/* 设置左右按钮布局 */
		setButton(this.leftButton, leftButton, leftListener);
		setButton(rightButton, buttonId, rightListener);
	}

	public void setTransparentInfo(int leftButton, int buttonId, OnClickListener rightListener) {
		LayoutInflater.from(mContext).inflate(R.layout.game_transparent_title_bar, this, true);
		this.leftButton = (ImageView) findViewById(R.id.left_button);
		rightButton = (ImageView) findViewById(R.id.right_button);
		/* 设置左右按钮布局 */
		setButton(rightButton, buttonId, rightListener);
		// A zero left icon hides the left button entirely. No left listener is attached in this
		// variant.
		if (leftButton != 0) {
			this.leftButton.setImageResource(leftButton);
		} else {
			this.leftButton.setVisibility(View.GONE);
		}
	}

	public void setUploadTitleInfo(int textViewId, int leftButton, int button2id, int buttonId) {
		LayoutInflater.from(mContext).inflate(R.layout.game_title_bar_of_upload_info, this, true);

		title = (TextView) findViewById(R.id.title);
		this.leftButton = (ImageView) findViewById(R.id.left_button);
		/* 上传标题栏自己的两个右按钮 */
		rightButton = (ImageView) findViewById(com.sohu.ai.R.id.upload_right_button);
		rightButton2 = (ImageView) findViewById(com.sohu.ai.R.id.upload_right_button2);
		rightTextView = (TextView) findViewById(R.id.tv_title_right1);
		
		// The text slot is hidden and the first right button is forced visible before the icons
		// are applied.
		ViewUtils.setViewVisibility(rightTextView, View.GONE);
		ViewUtils.setViewVisibility(rightButton, View.VISIBLE);

		setTitle(title, textViewId);
		// Both right icons are required. A zero id throws IllegalArgumentException, but only after
		// the layout is inflated and the title set. Neither button gets a listener here;
		// getRightButton and getRightButton2 expose them.
		if (buttonId != 0) {
			setButton(rightButton, buttonId, null);
		} else {
			throw new IllegalArgumentException();
		}

		if (button2id != 0) {
			setButton(rightButton2, button2id, null);
		} else {
			throw new IllegalArgumentException();
		}

		// A zero left icon hides the button together with the view whose id is splite_short.
		if (leftButton != 0) {
			this.leftButton.setImageResource(leftButton);
		} else {
			ViewUtils.setViewVisibility(this.leftButton, View.GONE);
			ViewUtils.setViewVisibility(findViewById(R.id.splite_short), View.GONE);
		}
	}

	/**
	 * @Description: 标题、左按钮和右边两个按钮
	 */
	public void setLeftTitleInfo(int title, int left, boolean isshow1, boolean isshow2,
			OnClickListener right, OnClickListener rightlistener) {	
		LayoutInflater.from(mContext).inflate(R.layout.game_title_bar_of_center_title_info_of_three, this, true);
		this.title = (TextView) findViewById(R.id.title);
		leftButton = (ImageView) findViewById(R.id.left_button);
		rightButton = (ImageView) findViewById(R.id.right_button);
		rightButton2 = (ImageView) findViewById(R.id.right_button2);
		setTitle(this.title, title);
		// Unlike setButton, a nonzero icon here only replaces the image and attaches no listener.
		if (left != 0) {
			leftButton.setImageResource(left);
		} else {
			leftButton.setVisibility(View.GONE);
			findViewById(R.id.splite_short).setVisibility(View.GONE);
		}
		// The right buttons get no image here, only visibility and an optional listener, so their
		// icons come from the layout.
		if (isshow1) {
			rightButton.setVisibility(View.VISIBLE);
			if (right != null) {
				rightButton.setOnClickListener(right);
			}
		} else {
			rightButton.setVisibility(View.GONE);
		}
		if (isshow2) {
			rightButton2.setVisibility(View.VISIBLE);
			if (rightlistener != null) {
				rightButton2.setOnClickListener(rightlistener);
			}
		} else {
			rightButton2.setVisibility(View.GONE);
		}
	}

	
	/**
	 * Zero means no text. A nonzero value must be a string resource id, because it goes to
	 * setText(int).
	 */
	private void setTitle(TextView title, int textViewId) {
		if (textViewId != 0) {
			title.setText(textViewId);
		}
	}
	
	

	/**
	 * Null or empty keeps the current text, while whitespace-only strings are still applied.
	 */
	private void setTitle(TextView title, String titleViewText) {
		if(!TextUtils.isEmpty(titleViewText)) {
			title.setText(titleViewText);
		}	
	}

	private void setTitleForGroup(TextView title, String titleViewText) {
			title.setText(titleViewText);	
	}
	
	
	/**
	 * Null-safe: shows the view, then optionally sets a string resource and a click listener.
	 */
	private void setTitleView(TextView title, int titleId, OnClickListener listener){
		
		if(title != null){
			title.setVisibility(View.VISIBLE);
			if(titleId != 0){
				title.setText(titleId);
			}
			if(listener != null ){
				title.setOnClickListener(listener);
			}
		}
	}
	
	

	/**
	 * A zero buttonId means no change at all, so visibility, image and listener stay as the layout
	 * defines them.
	 */
	private void setButton(ImageView btn, int buttonId, OnClickListener listener) {
		if (buttonId != 0) {
			btn.setImageResource(buttonId);
			btn.setVisibility(View.VISIBLE);
			if (listener != null) {
				btn.setOnClickListener(listener);
			}
		}
	}

	/**
	 * Always makes the button visible; only the listener is optional.
	 */
	private void setButton(ImageView btn, OnClickListener listener) {
		btn.setVisibility(View.VISIBLE);
		if (listener != null) {
			btn.setOnClickListener(listener);
		}
	}

	/**
	 * Makes the view visible unconditionally, then attaches the listener only if one is given.
	 */
	private void setTextViewClickListener(TextView rightTextView, OnClickListener lstener) {
		rightTextView.setVisibility(View.VISIBLE);
		if(lstener!=null){
			rightTextView.setOnClickListener(lstener);
		}
	}
	
	/**
	 * Applies the resource as a background rather than an image, and does nothing for resource 0.
	 */
	private void setView(View view,int resource, OnClickListener lstener) {
		if(resource!= 0){
			view.setBackgroundResource(resource);
			view.setVisibility(View.VISIBLE);
			if(lstener!=null){
				view.setOnClickListener(lstener);
			}
		}
	}

	/**
	 * @Description: 获取中间标题的TEXTVIEW
	 * @return
	 */
	public TextView getTitleView() {
		// Null until a setup method that assigns the title has run.
		return title;
	}

	/**
	 * @Description: 动态设置右边文字,为空时隐藏
	 * @param rightText
	 */
	public void updateRightText(String rightText) {
		// Null or empty text hides the view instead of clearing it. A later non-empty call shows
		// it again.
		if (rightTextView != null) {
			if (StringUtils.isNotEmpty(rightText)) {
				rightTextView.setText(rightText);
				rightTextView.setVisibility(View.VISIBLE);
			}else{
				rightTextView.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * @Description: 动态设置右按钮图片
	 * @param rightImage
	 */
	public void updateRightResImage(int rightImage) {
		// Unlike setButton, there is no zero check here and visibility is not changed.
		if (rightButton != null) {
			rightButton.setImageResource(rightImage);
		}
	}
	
	
	public void updateLlRightBtnStyle(boolean isSelected) {
		// Looks the view up on every call instead of using rightTextView. It therefore acts on any
		// inflated layout containing title_right_textview and does nothing when none does.
		TextView tvRight = (TextView) findViewById(R.id.title_right_textview);
		if (tvRight != null) {
			// The -1 start value is always replaced in one of the branches below.
			int nColor = -1;
			// Selected disables the text with colour c_595959; unselected re-enables it with
			// c_1a1a1a.
			if (isSelected) {
				nColor = getResources().getColor(R.color.c_595959);
				tvRight.setEnabled(false);
			} else {
				nColor = getResources().getColor(R.color.c_1a1a1a);
				tvRight.setEnabled(true);
			}
			tvRight.setTextColor(nColor);
		}
	}

	public void setLeftTitleInfo(int title, int left, OnClickListener listener) {
		LayoutInflater.from(mContext).inflate(R.layout.game_title_bar_of_left_title_info, this, true);
		
		this.title = (TextView) findViewById(R.id.title);
		leftButton = (ImageView) findViewById(R.id.left_button);
		// rightButton is cached for later updates, but nothing is set on it here.
		rightButton = (ImageView) findViewById(R.id.right_button);
		setTitle(this.title, title);
		setButton(leftButton, left, listener);
	}

	public void setLeftTitleInfo(String title, int left, OnClickListener listener) {
		LayoutInflater.from(mContext).inflate(R.layout.game_title_bar_of_left_title_info, this, true);
		
		this.title = (TextView) findViewById(R.id.title);
		leftButton = (ImageView) findViewById(R.id.left_button);
		rightButton = (ImageView) findViewById(R.id.right_button);
		setTitle(this.title, title);
		setButton(leftButton, left, listener);
	}

	/**
	 * @Description: 标题、左按钮和右按钮
	 * @param left
	 * @param right
	 * @param listener
	 */
	public void setLeftTitleInfo(int title, int left, int right, OnClickListener listener) {
		
		LayoutInflater.from(mContext).inflate(R.layout.game_title_bar_of_left_title_info, this, true);
		
		this.title = (TextView) findViewById(R.id.title);
		leftButton = (ImageView) findViewById(R.id.left_button);
		rightButton = (ImageView) findViewById(R.id.right_button);
		setTitle(this.title, title);
		// The listener goes to the right button. The left button only gets an icon and no click
		// handling here.
		setButton(rightButton, right, listener);
		if (left != 0) {
			leftButton.setImageResource(left);
		} else {
			leftButton.setVisibility(View.GONE);
			findViewById(R.id.splite_short).setVisibility(View.GONE);
		}
	}

	public void setLeftTitleInfo(String titleViewText, int left, int right, OnClickListener listener) {
		LayoutInflater.from(mContext).inflate(R.layout.game_title_bar_of_left_title_info, this, true);
		
		this.title = (TextView) findViewById(R.id.title);
		leftButton = (ImageView) findViewById(R.id.left_button);
		rightButton = (ImageView) findViewById(R.id.right_button);
		// Sets the text directly, so null or empty clears the title, unlike the int overload.
		this.title.setText(titleViewText);
		setButton(rightButton, right, listener);
		if (left != 0) {
			leftButton.setImageResource(left);
		} else {
			leftButton.setVisibility(View.GONE);
			findViewById(R.id.splite_short).setVisibility(View.GONE);
		}
	}
	
	
	
	public void setLeftTitleWithoutRightButton(String title, int left, OnClickListener listener) {
		LayoutInflater.from(mContext).inflate(R.layout.game_title_bar_of_left_title_info_without_right_button, this, true);
		
		this.title = (TextView) findViewById(R.id.title);
		leftButton = (ImageView) findViewById(R.id.left_button);
		// As in the other left-title methods, rightButton is refreshed from the new layout, and
		// nothing on it is configured.
		rightButton = (ImageView) findViewById(R.id.right_button);
		setTitle(this.title, title);
		setButton(leftButton, left, listener);
	}
	
	
	
	/**
	 * @Description: 带返回按钮的标题栏，不带右边的按钮
	 * @param listener
	 */
	public void setLeftTitleInfoWithBackAction(int left, String title, OnClickListener listener) {
		
		LayoutInflater.from(mContext).inflate(R.layout.game_title_bar_of_left_title_info, this, true);
		
		this.title = (TextView) findViewById(R.id.title);
		// rightButton is not refreshed here, so it keeps whatever an earlier setup cached.
		leftButton = (ImageView) findViewById(R.id.left_button);
		setTitle(this.title, title);
		setButton(leftButton, left, listener);
		
	}
	
	
	
	/**
	 * @Description: 动态修改标题栏文字
	 * @param titleInfo
	 */
	public void updateTitle(String titleInfo) {
		if (title != null) {
			// Applies the text unconditionally, including null or empty.
			title.setText(titleInfo);
		}
	}

	
	public void updateRightImageTextView(int resource ,int value){
		// Both ids must be positive and a right text view must be cached; otherwise nothing
		// changes.
		if(resource>0 && value>0 && rightTextView != null){
			Drawable drawable= mContext.getResources().getDrawable(resource);
			// setCompoundDrawables draws with the drawable's existing bounds, so they are set to
			// its minimum size first, or the icon would not appear.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			// Places the icon above the text. value is then applied as a string resource.
			rightTextView.setCompoundDrawables(null, drawable, null, null);
			rightTextView.setText(value);
		}
	}

	public TextView getRightTextView() {
		return rightTextView;
	}

	public ImageView getRightButton() {
		return rightButton;
	}

	public ImageView getRightButton2() {
		return rightButton2;
	}

	public View getRightLine() {
		return rightLine;
	}

	public void setRightButtonVisible(int visible) {
		if (rightButton != null) {
			rightButton.setVisibility(visible);
		}
	}
	
	public void setRightButton2Visible(int visible) {
		if (rightButton2 != null) {
			rightButton2.setVisibility(visible);
		}
	}
	
	 public TextView getRightTextView2() {
        return rightTextView2;
    }


	public ImageView getLeftButton() {
		return leftButton;
	}
	
	
	/**
	 * Returns the left button's view id, or 0 when no setup has cached one.
	 */
	public int getLeftButtonId() {
		if(leftButton != null) {
			return leftButton.getId();
		}
		return 0;
	}

	
	public void hideBottomDivider() {
		// Looks the divider up afresh, so it works for any inflated layout that has
		// bottom_divider.
		ViewUtils.setViewVisibility(findViewById(R.id.bottom_divider), View.GONE);
	}

    public void setTitleDrawableLeftTitleInfo(int title, int title_image, View.OnClickListener leftListener) {
        // Passes 0 for the second right text, which becomes an empty string, and passes line true
        // so the bottom divider is not hidden.
        setTitleDrawableLeftTitleInfo(title, leftListener, title_image, 0, true);
    }

    public void setTitleDrawableLeftTitleInfo(int title, int title_image) {
        // Routes to the four-argument String form, which never touches the bottom divider, with no
        // title listener.
        setTitleDrawableLeftTitleInfo(title, null, title_image, 0);
    }

    public void setTitleDrawableLeftTitleInfo(int title, View.OnClickListener leftListener , int title_image , int title_image2) {
        // Each zero id becomes an empty string, which the String form treats as blank and skips.
        // For example, title_image2 0 gives "", so the second right text is neither set nor shown.
        setTitleDrawableLeftTitleInfo(title != 0 ? mContext.getResources().getString(title) : "", leftListener, title_image != 0 ? mContext.getResources().getString(title_image) : "", title_image2 != 0 ? mContext.getResources().getString(title_image2) : "");
    }

    public void setTitleDrawableLeftTitleInfo(int title, View.OnClickListener leftListener , int title_image , int title_image2, boolean line) {
        setTitleDrawableLeftTitleInfo(title != 0 ? mContext.getResources().getString(title) : "", leftListener, title_image != 0 ? mContext.getResources().getString(title_image) : "", title_image2 != 0 ? mContext.getResources().getString(title_image2) : "",line);
    }

    /**
     * 标题和右边两个文字，两个文字都显示时显示中间分隔线
     * @param titleViewText
     * @param leftListener
     * @param title_image
     * @param title_image2
     */
    public void setTitleDrawableLeftTitleInfo(String titleViewText, OnClickListener leftListener , String title_image , String title_image2) {
        LayoutInflater.from(mContext).inflate(R.layout.game_title_bar_of_title_info_drawable, this, true);

        title = (TextView) findViewById(R.id.title);
        rightTextView = (TextView) findViewById(R.id.tv_title_right1);
        rightTextView2 = (TextView) findViewById(R.id.tv_title_right2);
        rightLine = findViewById(R.id.game_group_right_line);
        setTitle(title,titleViewText);
        // The listener named leftListener is attached to the title text, which is also forced
        // visible.
        setTextViewClickListener(title,leftListener);
        // Right texts are only ever shown here, never hidden. A blank string leaves the view at
        // its layout visibility.
        if(StringUtils.isNotBlank(title_image)){
            setTitle(rightTextView,title_image);
            ViewUtils.setViewVisibility(rightTextView, View.VISIBLE);
        }
        if(StringUtils.isNotBlank(title_image2)){
            setTitle(rightTextView2,title_image2);
            ViewUtils.setViewVisibility(rightTextView2, View.VISIBLE);
        }
        // The middle line appears only when both right texts end up visible. Texts "A" and "B"
        // give a line; "A" and "" give none unless the layout already shows the second text.
        if(rightTextView.getVisibility() == View.VISIBLE && rightTextView2.getVisibility() == View.VISIBLE){
            ViewUtils.setViewVisibility(rightLine,View.VISIBLE);
        }else{
            ViewUtils.setViewVisibility(rightLine,View.GONE);
        }
    }


    public void setTitleDrawableLeftTitleInfo(String titleViewText, OnClickListener leftListener , String title_image , String title_image2, boolean line) {
        LayoutInflater.from(mContext).inflate(R.layout.game_title_bar_of_title_info_drawable, this, true);

        title = (TextView) findViewById(R.id.title);
        rightTextView = (TextView) findViewById(R.id.tv_title_right1);
        rightTextView2 = (TextView) findViewById(R.id.tv_title_right2);
        rightLine = findViewById(R.id.game_group_right_line);
        setTitle(title,titleViewText);
        setTextViewClickListener(title,leftListener);
        // Same right-text handling as the four-argument form. A blank string leaves that text view
        // unset and at its layout visibility.
        if(StringUtils.isNotBlank(title_image)){
            setTitle(rightTextView,title_image);
            ViewUtils.setViewVisibility(rightTextView, View.VISIBLE);
        }
        if(StringUtils.isNotBlank(title_image2)){
            setTitle(rightTextView2,title_image2);
            ViewUtils.setViewVisibility(rightTextView2, View.VISIBLE);
        }
        if(rightTextView.getVisibility() == View.VISIBLE && rightTextView2.getVisibility() == View.VISIBLE){
            ViewUtils.setViewVisibility(rightLine,View.VISIBLE);
        }else{
            ViewUtils.setViewVisibility(rightLine,View.GONE);
        }

        // Beyond the four-argument form, line false hides the bottom divider; line true leaves it
        // as the layout defines it.
        if (!line) {
            ViewUtils.setViewVisibility(findViewById(R.id.bottom_divider), View.GONE);
        }
    }

}
