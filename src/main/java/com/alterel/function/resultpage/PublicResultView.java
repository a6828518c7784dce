/*
 * Shows the finished-task screen. showResult picks an icon and a main and sub text from resultType
 * and size, creates a PublicResultLayout that carries the main text, and starts an in-animation on
 * the top content layout whose ShowResultListener is given this view. onResultShown then adds that
 * result layout to the card holder, fades the top area out, and reads and clears a one-time tip
 * flag in AppSettings. inAnimation and outAnimation are kept in fields so cancelAnimations can
 * stop them.
 */
package com.alterel.function.resultpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.config.AppSettings;
import com.alterel.function.junk.ui.widget.JunkShadowText;
import com.alterel.function.power.acc.ui.CircleBackgroundView;
import com.alterel.function.power.acc.ui.CoverShadowTextView;
import com.alterel.function.power.acc.ui.DurationFormatter;
import com.alterel.ui.animation.Rotate3dAnimation;
import com.alterel.ui.widget.CmViewAnimator;
import com.alterel.util.DimenUtils;
import com.alterel.util.SizeFormatUtils;
import com.keniu.security.core.MoSecurityApplication;

public class PublicResultView extends FrameLayout {
	RelativeLayout contentLayout;
	private JunkShadowText junkSizeText;
	private CoverShadowTextView coverText;
	private String mainText;
	TextView titleText;
	private Animation inAnimation;
	Animation outAnimation;
	PublicResultLayout resultLayout;
	RelativeLayout cardHolder;
	CmViewAnimator viewAnimator;
	CircleBackgroundView circleBackground;
	boolean hasResult = false;
	private int resultType;
	String subText;
	private long lastUpdateTime;

	public PublicResultView(Context context) {
		super(context);
		// Every constructor defaults the type to 3 and runs the same initViews.
		resultType = 3;
		lastUpdateTime = 0;
		circleBackground = null;
		viewAnimator = null;
		subText = null;
		initViews(context);
	}

	public PublicResultView(Context context, AttributeSet attrs) {
		super(context, attrs);
		resultType = 3;
		lastUpdateTime = 0;
		circleBackground = null;
		viewAnimator = null;
		subText = null;
		initViews(context);
	}

	public PublicResultView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		resultType = 3;
		lastUpdateTime = 0;
		circleBackground = null;
		viewAnimator = null;
		subText = null;
		initViews(context);
	}

	/**
	 * The card holder starts GONE. onResultShown adds the result layout into it but does not
	 * change its visibility here.
	 */
	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.activity_junk_result_master, this);
		contentLayout = (RelativeLayout) findViewById(R.id.fra_junk_result_content_layout);
		cardHolder = (RelativeLayout) findViewById(R.id.recommend_card_holder);
		cardHolder.setVisibility(View.GONE);
		bindViews();
	}

	/**
	 * size is a storage amount for type 1 and a memory amount for type 3, each shown through
	 * SizeFormatUtils and junkSizeText, and a duration in seconds for type 2. Types 4 to 6 ignore
	 * it. A size of 0 or less picks a no-result text. An unknown type leaves mainText and subText
	 * as they were (null on the first call) but still builds the layout and animates.
	 */
	public void showResult(int resultType, long size) {
		this.resultType = resultType;
		ImageView iconView = (ImageView) findViewById(R.id.finish_icon);
		int iconResId = 0;
		switch (this.resultType) {
		case 1:
			iconResId = R.drawable.finish_icon_junk;
			if (size > 0) {
				mainText = getContext().getString(R.string.junk_result_tip_show,
						SizeFormatUtils.formatSize(size));
				subText = getContext().getString(R.string.space_public_result_desc_junk_2);
				junkSizeText.setJunkSize(size);
				junkSizeText.setVisibility(View.VISIBLE);
			} else {
				mainText = getContext().getString(R.string.space_public_result_title_no_junk);
				subText = mainText;
				junkSizeText.setVisibility(View.GONE);
			}
			break;
		case 2:
			if (size > 0) {
				// Wraps the formatted duration in bold font markup, then substitutes it into a
				// string resource. PublicResultLayout.setTopTipTextContent renders the result with
				// Html.fromHtml.
				mainText = "<font color=#00a45f ><b>" + DurationFormatter.formatDuration((int)size) + "</b></font>";
				mainText = getContext().getString(R.string.clean_result_tip_cache,mainText);
				// split the duration in seconds into minutes and seconds
				long tempMin = 0;
				// Example: 125 seconds gives tempMin 2 and tempSec 5, shown as 2 with the minute
				// unit plus a sub-number 5 with the second unit. 60 gives 1 and 0, so only minutes
				// show. 45 gives 0 and 45, so only seconds show.
				if (size >= 60) {
					
					tempMin = size / 60;
				}
				long tempSec = size - tempMin * 60;
				Context c =MoSecurityApplication.getInstance().getApplicationContext();
				String unit1 = "";
				String unit2 = "";
				if (tempMin >= 1) {
					unit1 = c.getString(R.string.duration_cn_minute_unit);
				}
				
				
				// A remainder of exactly 1 uses its own singular unit string; 0 leaves unit2
				// empty.
				if (tempSec>1) {
					unit2 = ""+c.getString(R.string.duration_cn_second_unit);
				}else if (tempSec == 1) {
					unit2 = ""+c.getString(R.string.duration_cn_one_second_unit);
				}
				
				if (coverText != null) {
					coverText.setExtra("", false);
					coverText.setVisibility(View.VISIBLE);
					// The seconds become a sub-number only when both parts are at least 1;
					// otherwise the single non-zero part becomes the main number.
					if (tempMin >= 1 && tempSec >= 1) {
						coverText.setNumber(String.valueOf(tempMin),false);
						coverText.setUnit(unit1, false);
						coverText.setSubNumber(String.valueOf(tempSec),unit2 ,false);
					}else if (tempMin >= 1) {
						coverText.setNumber(String.valueOf(tempMin),false);
						coverText.setUnit(unit1, false);
					}else if (tempSec >= 1) {
						coverText.setNumber(String.valueOf(tempSec),false);
						coverText.setUnit(unit2, false);	
					}
					coverText.invalidate();
				}
				subText = getContext().getString(R.string.extra_use_time);
				iconResId = R.drawable.finish_icon_freezer;
			} else {
				mainText = getContext().getString(R.string.clean_result_title_cache_null);
				coverText.setVisibility(View.GONE);
				subText = mainText;
				iconResId = R.drawable.finish_icon_freezer;
			}
			break;
		case 3:
			iconResId = R.drawable.finish_icon_boost;
			if (size > 0) {
				mainText = getContext().getString(R.string.boost_result_tip_show,
						SizeFormatUtils.formatMemorySize(size));
				subText = getContext().getString(R.string.space_public_result_desc_boost_2);
				junkSizeText.setJunkSize(size);
				junkSizeText.setVisibility(View.VISIBLE);
			} else {
				mainText = getContext().getString(R.string.boost_result_tip_cpu);
				subText = getContext().getString(R.string.boost_result_tip_show_none);
				junkSizeText.setVisibility(View.GONE);
			}
			break;
		case 4:
			iconResId = R.drawable.finish_icon_battery;
			mainText = getContext().getString(R.string.space_public_result_title_charge_saver);
			subText = mainText;
			junkSizeText.setVisibility(View.GONE);
			break;
		case 5:
			iconResId = R.drawable.finish_icon_boost;
			mainText = getContext().getString(R.string.space_public_result_title_netflow);
			subText = mainText;
			junkSizeText.setVisibility(View.GONE);
			break;
		// Type 6 sets no icon, so iconResId stays 0 and the check below keeps the icon from the
		// inflated layout.
		case 6:
			mainText = getContext().getString(R.string.space_public_result_title_other_scan);
			subText = mainText;
			junkSizeText.setVisibility(View.GONE);
			break;
		}
		if (iconResId > 0) {
			iconView.setImageResource(iconResId);
		}
		// Builds a new layout on every call from the mainText just chosen, so it must come after
		// the switch.
		createResultLayout();
		inAnimation = loadAnimation(new ShowResultListener(this));
		contentLayout.startAnimation(inAnimation);
	}

	private void createResultLayout() {
		resultLayout = new PublicResultLayout(getContext(), resultType, mainText);
		resultLayout.setCallback(new ResultLayoutCallback(this));
	}

	private void bindViews() {
		titleText = (TextView) findViewById(R.id.status_num_tip);
		int height = DimenUtils.getScreenHeight();
		boolean smallScreen = false;
		if (height <= 480)
			smallScreen = true;
		junkSizeText = (JunkShadowText) findViewById(R.id.space_title);
		junkSizeText.setNeedShader(true);
		coverText = (CoverShadowTextView) findViewById(R.id.space_title_cover);
		coverText.setNumber("0", false);
		coverText.setNeedShader(true);
		int maxTextSize;
		int unitTextSize;
		int extraTextSize;
		// Unit and extra sizes are a quarter and a third of the maximum: 45 dp gives 11.25 and 15,
		// and 55 dp gives 13.75 and 18.333334.
		if (smallScreen) {
			maxTextSize = DimenUtils.dpToPx(45F);
			unitTextSize = DimenUtils.dpToPx(11.25F);
			extraTextSize = DimenUtils.dpToPx(15F);
		} else {
			maxTextSize = DimenUtils.dpToPx(55F);
			unitTextSize = DimenUtils.dpToPx(13.75F);
			extraTextSize = DimenUtils.dpToPx(18.333334F);
		}
		junkSizeText.setUnitTextSize(unitTextSize);
		junkSizeText.setExtraTextSize(extraTextSize);
		junkSizeText.setMaxTextSize(maxTextSize);
		coverText.setUnitTextSize(unitTextSize);
		coverText.setExtraTextSize(extraTextSize);
		coverText.setMaxTextSize(maxTextSize, true);
		viewAnimator = (CmViewAnimator) findViewById(R.id.fra_junk_result__number_animation);
		circleBackground = (CircleBackgroundView) findViewById(R.id.space_result_circle_bg);
		ImageView toppingDownImage = (ImageView) findViewById(R.id.space_result_pin_view);
		toppingDownImage.setImageResource(R.drawable.result_pin);
	}

	/**
	 * Pivots are half the animator's current size, so they are 0 if it has not been laid out yet.
	 * The chain opens with animation2 (0 to 45 degrees over 150 ms), which is started directly.
	 */
	private void playAnimatorSequence(CmViewAnimator animator) {
		int centerX = animator.getWidth() / 2;
		int centerY = animator.getHeight() / 2;
		Rotate3dAnimation animation1 = new Rotate3dAnimation(-90F, 0.0F,
				centerX, centerY, 0.0F, true, false, -50);
		animation1.setInterpolator(new LinearInterpolator());
		animation1.setStartOffset(275L);
		animation1.setDuration(75L);
		animation1.prepare();
		Rotate3dAnimation straightAnimation1 = new Rotate3dAnimation(45F, 0.0F,
				centerX, centerY, 0.0F, true, false, -50);
		straightAnimation1.setInterpolator(new AccelerateInterpolator());
		straightAnimation1.setDuration(50L);
		straightAnimation1.prepare();
		Rotate3dAnimation animation2 = new Rotate3dAnimation(0.0F, 45F, centerX,
				centerY, 0.0F, true, false, -50);
		animation2.setInterpolator(new AccelerateDecelerateInterpolator());
		animation2.setDuration(150L);
		animation2.prepare();
		// The opening 0 to 45 degree tilt hands straightAnimation1 (45 to 0) to its listener.
		animation2.setAnimationListener(new OpenRotationListener(this,
				animator, straightAnimation1));
		Rotate3dAnimation animation3 = new Rotate3dAnimation(0.0F, 90F,
				centerX, centerY, 0.0F, true, false, -50);
		animation3.setInterpolator(new LinearInterpolator());
		animation3.setStartOffset(200L);
		animation3.setDuration(75L);
		animation3.prepare();
		Rotate3dAnimation straightAnimation2 = new Rotate3dAnimation(-45F, 0.0F,
				centerX, centerY, 0.0F, true, false, -50);
		straightAnimation2.setInterpolator(new DecelerateInterpolator());
		straightAnimation2.setDuration(150L);
		straightAnimation2.prepare();
		straightAnimation2.setAnimationListener(new CloseRotationListener(this));
		Rotate3dAnimation animation4 = new Rotate3dAnimation(0.0F, -45F,
				centerX, centerY, 0.0F, true, false, -50);
		animation4.setInterpolator(new LinearInterpolator());
		animation4.setDuration(50L);
		animation4.prepare();
		// animation1's listener gets animation4 (0 to -45, 50 ms), whose listener gets
		// straightAnimation2 (-45 to 0, 150 ms).
		animation4.setAnimationListener(new ReverseRotationListener(this,
				animator, straightAnimation2));
		animation1.setAnimationListener(new FinalRotationListener(this, animator, animation4));
		animator.startAnimation(animation2);
		// The out and in animations are set before setDisplayedChild(1) so that the switch to
		// child 1 can use them. animation3 (0 to 90 degrees) starts after 200 ms and ends at 275
		// ms, the moment animation1 (-90 to 0 degrees) begins after its 275 ms offset.
		animator.setOutAnimation(animation3);
		animator.setInAnimation(animation1);
		animator.setDisplayedChild(1);
	}

	/**
	 * Fades the content layout from opaque to transparent over 300 ms with an accelerating curve.
	 * The fade is posted through FadeOutRunnable, so it starts from this view's message queue
	 * rather than inside the caller.
	 */
	private void fadeOutTopArea() {
		View topArea = findViewById(R.id.fra_junk_result_content_layout);
		Animation fadeOut = new AlphaAnimation(1.0F, 0.0F);
		fadeOut.setInterpolator(new AccelerateInterpolator());
		fadeOut.setDuration(300L);
		fadeOut.setAnimationListener(new FadeOutListener(this));
		Runnable hideTask = new FadeOutRunnable(this, topArea, fadeOut);
		this.post(hideTask);
	}

	/**
	 * Requires showResult to have run, since it adds and writes to resultLayout. outAnimation is
	 * only loaded here, not started, and is kept so cancelAnimations can stop it.
	 */
	final void onResultShown() {
		outAnimation = loadAnimation(new ResultShownListener(this));
		if (cardHolder != null) {
			cardHolder.addView(resultLayout);
		}

		fadeOutTopArea();

		lastUpdateTime = System.currentTimeMillis();
		// The flag is cleared right after it reads true, so the tip is offered only for the first
		// result shown until something sets the flag again.
		boolean showTip = AppSettings
				.getInstance(MoSecurityApplication.getInstance().getApplicationContext()).shouldShowResultTip();

		if (showTip) {
			AppSettings.getInstance(
					MoSecurityApplication.getInstance().getApplicationContext()).setShowResultTip(false);
		}
		lastUpdateTime = System.currentTimeMillis();
		this.resultLayout.showTip = showTip;
	}

	/**
	 * Both the in and the out animation come from this one resource; the listener is optional.
	 */
	private Animation loadAnimation(Animation.AnimationListener listener) {
		Animation animation = AnimationUtils.loadAnimation(getContext(),
				R.anim.space_result_layout_show_out);
		if (listener != null) {
			animation.setAnimationListener(listener);
		}
		return animation;
	}
	
	/**
	 * Fades out the last card of type 6 in the result layout. Nothing happens before showResult or
	 * when no card has that type.
	 */
	public void removeRecommendCard() {
		if (resultLayout != null) {
			resultLayout.removeCardOfType(6);
		}
	}

	/**
	 * Either animation may still be null if showResult or onResultShown has not run yet.
	 */
	public void cancelAnimations() {
		if (inAnimation != null) {
			inAnimation.cancel();
		}
		if (outAnimation != null) {
			outAnimation.cancel();
		}
	}

}
