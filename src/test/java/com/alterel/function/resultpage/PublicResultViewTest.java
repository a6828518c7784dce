/*
 * Checks PublicResultView and PublicResultLayout under Robolectric. It covers the text, icon and
 * number that showResult puts up for each type, the animated reveal of the result cards, the
 * removal of a tapped card, and the card order for each layout type. Each show call builds a new
 * view on the same activity and makes it the content view before showResult runs. Animations are
 * finished by moving the main looper clock ten seconds ahead. The number widget's parts are read
 * from private ShadowText fields by reflection.
 */
package com.alterel.function.resultpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.config.AppSettings;
import com.alterel.function.power.acc.ui.DurationFormatter;
import com.alterel.ui.widget.ShadowText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PublicResultViewTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private PublicResultView show(int type, long size) {
        PublicResultView view = new PublicResultView(activity);
        activity.setContentView(view);
        view.showResult(type, size);
        return view;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int icon(View root, int id) {
        // Gives the resource id that the image's drawable was loaded from, as recorded by
        // Robolectric's drawable shadow.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static int visibility(View root, int id) {
        return root.findViewById(id).getVisibility();
    }

    private static Object field(View view, String name) {
        try {
            // The fields are looked up on ShadowText, so the view passed in must be a ShadowText,
            // and any reflection failure fails the test.
            Field field = ShadowText.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(view);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void runAnimations() {
        // Ten seconds of looper time is enough to run every reveal and fade animation these tests
        // start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    @Test
    public void showResultSetsIconTextsAndNumberPerType() {
        // Type 1 with 1536 bytes gives 1536 / 1024 = 1.5, shown with two decimals as 1.50 KB.
        PublicResultView view = show(1, 1536);
        assertEquals("1.50 KB of junk cleaned", text(view.resultLayout, R.id.space_result_topview_tip));
        assertEquals(R.drawable.finish_icon_junk, icon(view, R.id.finish_icon));
        assertEquals(View.VISIBLE, visibility(view, R.id.space_title));
        // The status tip is read only after 50 ms of looper time, so that tasks posted by
        // showResult have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals("Junk cleaned", text(view, R.id.status_num_tip));

        // Type 2 treats the size as seconds, so 125 becomes 2 min 5 secs in both the tip and the
        // cover widget, and the cover replaces the plain title.
        view = show(2, 125);
        assertTrue(text(view.resultLayout, R.id.space_result_topview_tip).contains(DurationFormatter.formatDuration(125)));
        View cover = view.findViewById(R.id.space_title_cover);
        assertEquals("2 min 5 secs", field(cover, "number") + " " + field(cover, "unit") + " "
                + field(cover, "subNumber") + " " + field(cover, "subUnit"));
        assertEquals(R.drawable.finish_icon_freezer, icon(view, R.id.finish_icon));
        assertEquals(View.VISIBLE, visibility(view, R.id.space_title_cover));
        assertEquals(View.GONE, visibility(view, R.id.space_title));

        // Type 3 with size 0 shows no title. showResult can run again on the same view, as it does
        // here for types 4 and 7.
        view = show(3, 0);
        assertEquals("Your phone already runs smoothly", text(view.resultLayout, R.id.space_result_topview_tip));
        assertEquals(View.GONE, visibility(view, R.id.space_title));
        assertEquals("Nothing to boost", view.subText);
        view.showResult(4, 0);
        assertEquals(R.drawable.finish_icon_battery, icon(view, R.id.finish_icon));
        view.showResult(7, 0);
        assertEquals("Charge saver is on", text(view.resultLayout, R.id.space_result_topview_tip));
        assertEquals(R.drawable.finish_icon_battery, icon(view, R.id.finish_icon));
    }

    @Test
    public void revealShowsCardsOneByOneAndClearsTip() {
        // The stored tip flag is set before the reveal. Afterwards the layout keeps showTip true
        // while the stored flag is cleared.
        AppSettings.getInstance(activity).setShowResultTip(true);
        PublicResultView view = show(2, 60);
        runAnimations();
        assertEquals(View.VISIBLE, view.cardHolder.getVisibility());
        assertSame(view.resultLayout, view.cardHolder.getChildAt(0));
        assertEquals(View.INVISIBLE, visibility(view, R.id.fra_junk_result_content_layout));
        // After the reveal the card index stands at 3 and every card is visible.
        assertEquals(3, view.resultLayout.currentCardIndex);
        for (ResultPageCommonCard card : view.resultLayout.cards) {
            assertEquals(View.VISIBLE, card.getVisibility());
        }
        assertTrue(view.resultLayout.showTip);
        assertFalse(AppSettings.getInstance(activity).shouldShowResultTip());
    }

    @Test
    public void tappedCardFadesOutAndLeavesTheList() {
        PublicResultView view = show(2, 60);
        runAnimations();
        PublicResultLayout layout = view.resultLayout;
        // The background color is checked as the exact value 0xFF115FB1, and card 1 must be the
        // charge saver card.
        assertEquals(0xFF115FB1, ((ColorDrawable) layout.findViewById(R.id.clean_result_background).getBackground()).getColor());
        ResultPageCommonCard card = layout.cards.get(1);
        assertEquals("Charge saver", text(card, R.id.result_title));
        assertEquals("TRY IT", text(card, R.id.result_action_text));
        assertEquals(R.drawable.card_charge_saver, icon(card, R.id.result_icon));
        // The click goes to card_contents, not to the card itself. After the fade the card has
        // left both cards and cardList, which go from three entries to two.
        card.findViewById(R.id.card_contents).performClick();
        runAnimations();
        assertEquals(2, layout.cards.size());
        assertEquals(2, layout.cardList.getChildCount());
        assertFalse(layout.cards.contains(card));
    }

    @Test
    public void cardTypeCodeAndCardOrderFollowTheLayoutType() {
        // Row i holds the card types expected in cardList for layout type i, and types 0 and 7
        // build no cards. codes[i] is the type code, which is 99 for types 0, 2, 5 and 7.
        int[][] order = {{}, {3, 8, 4}, {4, 2, 3}, {2, 8, 4}, {8, 2, 3}, {3, 8, 4}, {4, 2, 3}, {}};
        byte[] codes = {99, 1, 99, 2, 3, 99, 4, 99};
        for (int type = 0; type < order.length; type++) {
            // The layouts are built directly, with an empty string as the third argument and no
            // showResult call.
            PublicResultLayout layout = new PublicResultLayout(activity, type, "");
            assertEquals(codes[type], layout.getCardTypeCode());
            int[] got = new int[layout.cardList.getChildCount()];
            for (int i = 0; i < got.length; i++) {
                got[i] = ((ResultPageCommonCard) layout.cardList.getChildAt(i)).getCardType();
            }
            assertTrue("type " + type, Arrays.equals(order[type], got));
        }
    }
}
