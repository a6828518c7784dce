/*
 * Builds the result page's card list. setup inflates the public layout, sets the HTML tip text,
 * picks and orders a fixed set of cards by layoutType, adds them to cardList hidden, and paints
 * the background by the same type. The cards stay invisible until animateCardIn plays a
 * scale-plus-fade on the card at currentCardIndex after a delay, and removeCardOfType fades one
 * card out through ViewFadeAnimator. Every card shares one CardClickHandler built with this
 * layout. The XML constructors only keep the inflater and context, so setup must run before the
 * card and animation methods, which read fields that only setup fills.
 */
package com.alterel.function.resultpage;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.cloudconfig.CloudConfigHelper;
import com.alterel.function.security.widget.ViewFadeAnimator;
import com.alterel.util.DimenUtils;

import java.util.ArrayList;
import java.util.List;

public class PublicResultLayout extends RelativeLayout {
	/**
	 * Set only by setup. -1 means no layout has been chosen yet; it matches no switch case, so
	 * getCardTypeCode returns 99.
	 */
	int layoutType = -1;
	int currentCardIndex = 0;
	LinearLayout cardList;
	/**
	 * Created on the first addCards and cleared on later calls, so it holds only the current
	 * layout's cards, in display order.
	 */
	List<ResultPageCommonCard> cards = null;
	private OnCardClickListener cardClickListener = new CardClickHandler(this);
	RelativeLayout resultContainer;
	private boolean enabled = true;

	public PublicResultLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	public PublicResultLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	public PublicResultLayout(Context context, int layoutType, String mainText) {
		super(context);
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		setup(layoutType, mainText);
	}

	public void setCallback(PublicResultLayoutCallback callback) {
	}

	/**
	 * Type 2 gets its own color, while types 1 and 3 to 6 share one. Any other type leaves color
	 * at 0, which Android draws as fully transparent. The background view comes from the inflate
	 * in setup, so this must run after it.
	 */
	public void updateBackgroundColor() {
		View v = findViewById(R.id.clean_result_background);
		int color = 0;
		switch (layoutType) {
		case 1:
			color = Color.parseColor("#FF2F6BD6");
			break;
		case 2:
			color = Color.parseColor("#FF115FB1");
			break;
		case 3:
			color = Color.parseColor("#FF2F6BD6");
			break;
		case 4:
			color = Color.parseColor("#FF2F6BD6");
			break;
		case 5:
			color = Color.parseColor("#FF2F6BD6");
			break;
		case 6:
			color = Color.parseColor("#FF2F6BD6");
			break;
		}
		v.setBackgroundColor(color);
	}

	/**
	 * The text is parsed as HTML, so callers may pass markup such as the font tags
	 * PublicResultView builds. On API 10 and below the view is fixed at two lines; newer versions
	 * allow up to three and end any overflow with an ellipsis.
	 */
	public void setTopTipTextContent(String html) {
		TextView textView = (TextView) findViewById(R.id.space_result_topview_tip);
		if (textView != null) {
			if (Build.VERSION.SDK_INT <= 10) {
				textView.setLines(2);
			} else {
				textView.setMaxLines(3);
				textView.setEllipsize(TextUtils.TruncateAt.END);
			}
			textView.setText(Html.fromHtml(html));
		}
	}

	/**
	 * The inflate must come first so that the lookups for the tip, the card list and the container
	 * find their views. addCards needs cardList set before it adds children.
	 */
	public void setup(int layoutType, String mainText) {
		this.layoutType = layoutType;
		inflater.inflate(R.layout.activity_junk_result_public, this, true);
		setTopTipTextContent(mainText);
		cardList = (LinearLayout) findViewById(R.id.result_card_list);
		resultContainer = (RelativeLayout) findViewById(R.id.result_master_container);
		addCards(layoutType);
		updateBackgroundColor();
	}

	/**
	 * Maps layout types to a one-byte code: 1 gives 1, 3 gives 2, 4 gives 3 and 6 gives 4. Layouts
	 * 2 and 5 and any unknown type, including the unset -1, all give 99.
	 */
	public byte getCardTypeCode() {
		byte code = -1;
		switch (layoutType) {
		case 1:
			code = 1;
			break;
		case 3:
			code = 2;
			break;
		case 4:
			code = 3;
			break;
		case 6:
			code = 4;
			break;
		default:
			code = 99;
			break;
		}
		return code;
	}

	private void addCards(int layoutType) {
		if (cards == null) {
			cards = new ArrayList<ResultPageCommonCard>();
		}else {
			cards.clear();
		}
		
		CloudConfigHelper.init();
		ResultPageCommonCard cardPrimary = null, cardSecond = null, cardThird = null, cardFourth = null;
		// optional extra card, currently never set
		ResultPageCommonCard cardExtra = null;

		// Each case creates three cards and adds them in its own order, which can differ from
		// creation order. By card type the orders are: layouts 1 and 5 give 3, 8, 4; layouts 2 and
		// 6 give 4, 2, 3; layout 3 gives 2, 8, 4; layout 4 gives 8, 2, 3. Any other layoutType
		// adds no cards.
		switch (layoutType) {
		case 1:
		case 5:
			cardPrimary = createPrimaryCard(cardClickListener);
			cardFourth = createQuaternaryCard(cardClickListener);
			cardThird = createTertiaryCard(cardClickListener);
			cards.add(cardPrimary);
			if (cardExtra != null) {
				cards.add(cardExtra);
			}
			cards.add(cardFourth);
			cards.add(cardThird);
			break;
		case 2:
			cardThird = createTertiaryCard(cardClickListener);
			cardSecond = createSecondaryCard(cardClickListener);
			cardPrimary = createPrimaryCard(cardClickListener);
			cards.add(cardThird);
			cards.add(cardSecond);
			cards.add(cardPrimary);
			if (cardExtra != null) {
				cards.add(cardExtra);
			}
			break;
		case 3:
			cardSecond = createSecondaryCard(cardClickListener);
			cardFourth = createQuaternaryCard(cardClickListener);
			cardThird = createTertiaryCard(cardClickListener);
			cards.add(cardSecond);
			cards.add(cardFourth);
			if (cardExtra != null) {
				cards.add(cardExtra);
			}
			cards.add(cardThird);
			break;
		case 4:
			cardFourth = createQuaternaryCard(cardClickListener);
			cardSecond = createSecondaryCard(cardClickListener);
			cardPrimary = createPrimaryCard(cardClickListener);
			if (cardExtra != null) {
				cards.add(cardExtra);
			}
			cards.add(cardFourth);
			cards.add(cardSecond);
			cards.add(cardPrimary);
			break;
		case 6:
			cardThird = createTertiaryCard(cardClickListener);
			cardSecond = createSecondaryCard(cardClickListener);
			cardPrimary = createPrimaryCard(cardClickListener);
			cards.add(cardThird);
			cards.add(cardSecond);
			cards.add(cardPrimary);
			if (cardExtra != null) {
				cards.add(cardExtra);
			}
			break;
		}
		// INVISIBLE rather than GONE keeps each card's space in cardList, so revealing a card
		// later does not move the cards below it.
		for (ResultPageCommonCard card:cards){
			card.setVisibility(INVISIBLE);
			cardList.addView(card);
		}
	}

	/**
	 * Each create method pairs a fixed type number with its own string and drawable resources:
	 * primary is type 3, secondary 2, tertiary 4 and quaternary 8. removeCardOfType matches on
	 * these numbers.
	 */
	private ResultPageCommonCard createPrimaryCard(
			OnCardClickListener clickListener) {
		return createCard(
				3,
				getResources()
						.getString(
								R.string.result_card_title_disable_clear_junk),
				getResources().getString(
						R.string.result_card_desc_disable_clear_junk),
				getResources().getDrawable(R.drawable.card_disable_clear_junk),
				getResources().getString(
						R.string.result_card_action_disable_clear_junk),
				clickListener);
	}

	private ResultPageCommonCard createSecondaryCard(
			OnCardClickListener clickListener) {
		return createCard(
				2,
				getResources()
						.getString(R.string.result_card_title_charge_saver),
				getResources().getString(
						R.string.result_card_desc_charge_saver),
				getResources().getDrawable(R.drawable.card_charge_saver),
				getResources().getString(
						R.string.result_card_action_charge_saver),
				clickListener);
	}

	private ResultPageCommonCard createTertiaryCard(
			OnCardClickListener clickListener) {
		return createCard(
				4,
				getResources().getString(
						R.string.result_card_title_sdcard_junk_clean),
				getResources()
						.getString(R.string.result_card_desc_sdcard_junk_clean),
				getResources().getDrawable(R.drawable.card_clear_datafile),
				getResources().getString(
						R.string.result_card_action_sdcard_junk_clean),
				clickListener);
	}

	private ResultPageCommonCard createQuaternaryCard(
			OnCardClickListener clickListener) {
		return createCard(
				8,
				getResources().getString(R.string.result_card_title_locker),
				getResources().getString(R.string.result_card_desc_locker),
				getResources().getDrawable(R.drawable.card_locker),
				getResources().getString(R.string.result_card_action_locker),
				clickListener);
	}

	private ResultPageCommonCard createCard(int cardType, CharSequence title,
			CharSequence desc, Drawable icon, CharSequence action,
			OnCardClickListener listener) {
		ResultPageCommonCard card = new ResultPageCommonCard(getContext());
		card.bindData(cardType, title, desc, icon, action);
		card.setOnCardClickListener(listener);
		return card;
	}

	/**
	 * Searches from the last child backwards and stops at the first match, so with duplicate types
	 * only the lowest matching card is faded out. Children that are not cards are skipped. A null
	 * list, an empty list or a type no card has does nothing.
	 */
	public void removeCardOfType(int cardType) {
		if (cardList != null) {
			final int childCount = cardList.getChildCount();
			if (childCount > 0) {
				View cardToRemove = null;
				for (int i = childCount - 1; i >= 0; --i) {
					View child = cardList.getChildAt(i);
					
					if (child != null && child instanceof ResultPageCommonCard) {
						ResultPageCommonCard card = (ResultPageCommonCard)child;
						if (card.getCardType() == cardType) {
							cardToRemove = card;
							break;
						}
					}
				}
				
				if (cardToRemove != null) {
					animateOut(cardToRemove);
				}
			}
		}
	}

	public void setRecommendContainerMargin(float dp) {
		if (cardList != null) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cardList.getLayoutParams();
			params.topMargin = DimenUtils.dpToPx(dp);
		}
	}

	Context context;

	private LayoutInflater inflater;

	public boolean isAnimating = false;

	public long startTime = 0;

	/**
	 * AnimationSet(false) lets the scale and the fade keep their own interpolators. Posting the
	 * starter to resultContainer moves the start to a later turn of the UI message loop instead of
	 * this call. resultContainer comes from setup, so setup must run first.
	 */
	public void playEntranceAnimation() {
		final Animation scaleAnimation = AnimationUtils.loadAnimation(context,
				R.anim.animation_dash_book_scale_show_jishu);
		final Animation alphaAnimation = AnimationUtils.loadAnimation(context,
				R.anim.alpha_in);
		AnimationSet animationSet = new AnimationSet(false);
		animationSet.addAnimation(scaleAnimation);
		animationSet.addAnimation(alphaAnimation);
		animationSet.setAnimationListener(new EntranceAnimationListener(this));
		Runnable starter = new EntranceAnimationStarter(this, animationSet);
		resultContainer.post(starter);
	}

	private void animateOut(View cardToRemove) {
		new ViewFadeAnimator(cardToRemove, new FadeOutEndListener(this, cardToRemove)).start(cardToRemove);
	}
	
	/**
	 * Does nothing when there are no cards or currentCardIndex is past the end, but cards is null
	 * until setup runs. The method never changes currentCardIndex, so repeated calls animate the
	 * same card unless the index is advanced in between. The delay is in milliseconds, via
	 * postDelayed on the card itself.
	 */
	public void animateCardIn(int nextAnimationDelay) {
		if (cards.size() > 0 && currentCardIndex < cards.size()) {
			ResultPageCommonCard card = cards.get(currentCardIndex);
			Animation scaleAnimation = AnimationUtils.loadAnimation(getContext(),
					R.anim.animation_dash_book_scale_show_jishu);
			Animation alphaAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.card_fade_in);
			AnimationSet set = new AnimationSet(false);
			set.addAnimation(scaleAnimation);
			set.addAnimation(alphaAnimation);
			set.setAnimationListener(new CardAnimationListener(this));
			Runnable starter = new CardAnimationStarter(this, card, set);
			card.postDelayed(starter, nextAnimationDelay);
		}
	}

	/**
	 * Written by PublicResultView.onResultShown with the one-time tip flag it reads from
	 * AppSettings.
	 */
	public boolean showTip = true;
	
}
