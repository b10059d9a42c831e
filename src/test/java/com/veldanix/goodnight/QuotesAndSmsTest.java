/*
 * Runs the quote, SMS and privacy screens under Robolectric, following each tap through the intent
 * it records and building the next screen from that intent. The quote test starts with no
 * good_nightdb.db, so the categories and quotes come from the category screen's first-run setup.
 * The SMS tests take SmsListActivity.smsList as the source of the rows and pages. The last test
 * checks the privacy WebView against the bundled asset file.
 */
package com.veldanix.goodnight;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldanix.goodnight.TextPhoto.Activities.PrivacyPolicyActivity;
import com.veldanix.goodnight.quotenew.Activity_QuotesCategoryactivity;
import com.veldanix.goodnight.quotenew.Activity_SubQuotesListactivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

/** Quotes from the "Sms" tile, the SMS screens and the privacy page. */
@RunWith(RobolectricTestRunner.class)
public class QuotesAndSmsTest {

    @Test
    public void smsTileFromAFreshStartListsCategoriesThenQuotesThenSharesOne() {
        // The database must not exist yet, so the five categories below cannot come from an
        // earlier run.
        assertFalse(RuntimeEnvironment.getApplication().getDatabasePath("good_nightdb.db").exists());
        Activity_QuotesCategoryactivity categories =
                Robolectric.buildActivity(Activity_QuotesCategoryactivity.class).setup().get();
        ListView list = categories.findViewById(R.id.catView);
        List<String> names = new ArrayList<>();
        // Only the child views are read, which after setup are the rows laid out on screen; all
        // five categories fit.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(text(list.getChildAt(i), R.id.categoryName));
        }
        assertEquals(Arrays.asList("Friends", "Good Night", "Inspirational", "Love", "Sweet Dreams"), names);

        // Position 1 is Good Night. The category screen starts the quote list for a result, so the
        // intent is taken from the for-result queue.
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent open = shadowOf(categories).getNextStartedActivityForResult().intent;
        assertEquals(Activity_SubQuotesListactivity.class.getName(), open.getComponent().getClassName());
        Activity_SubQuotesListactivity quotes =
                Robolectric.buildActivity(Activity_SubQuotesListactivity.class, open).setup().get();
        assertEquals("Good Night", ((TextView) quotes.findViewById(R.id.title)).getText().toString());
        ListView rows = quotes.findViewById(R.id.quotesList);
        // The Good Night category holds five quotes, and row 0 shows the first of them.
        assertEquals(5, rows.getAdapter().getCount());
        String first = "The day is done, the stars are out. Close your eyes and rest. Good night!";
        assertEquals(first, text(rows.getChildAt(0), R.id.categoryName));

        rows.getChildAt(0).findViewById(R.id.share_quotes).performClick();
        // Sharing goes through a chooser whose EXTRA_INTENT is an ACTION_SEND carrying the quote
        // text.
        Intent chooser = shadowOf(quotes).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(first, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void smsListOpensTheTappedMessageSwipesToTheNextAndCopiesIt() {
        SmsListActivity listScreen = Robolectric.buildActivity(SmsListActivity.class).setup().get();
        RecyclerView rv = listScreen.findViewById(R.id.rvSmsList);
        assertEquals(SmsListActivity.smsList.size(), rv.getAdapter().getItemCount());
        // Row 2 is bound after setup without any scrolling, and its text must be smsList entry 2.
        View row = rv.findViewHolderForAdapterPosition(2).itemView;
        assertEquals(SmsListActivity.smsList.get(2), text(row, R.id.tvSms));
        row.performClick();
        Intent open = shadowOf(listScreen).getNextStartedActivity();
        assertEquals(SmsViewActivity.class.getName(), open.getComponent().getClassName());

        SmsViewActivity view = Robolectric.buildActivity(SmsViewActivity.class, open).setup().get();
        CustomViewPager pager = view.findViewById(R.id.pager);
        // The pager must open on the tapped index, 2, and have that message among its pages.
        assertEquals(2, pager.getCurrentItem());
        assertTrue(pageTexts(pager).contains(SmsListActivity.smsList.get(2)));
        pager.beginFakeDrag();
        // Dragging left by 70% of the pager width goes well past half a page, so the pager settles
        // on page 3 once the looper idles.
        pager.fakeDragBy(-pager.getWidth() * 0.7f);
        pager.endFakeDrag();
        shadowOf(getMainLooper()).idle();
        assertEquals(3, pager.getCurrentItem());
        String next = SmsListActivity.smsList.get(3);
        assertTrue(pageTexts(pager).contains(next));

        // Copy and share act on the page now shown, index 3, not on the one the screen opened
        // with.
        view.findViewById(R.id.ivCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) view.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(next, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
        view.findViewById(R.id.ivShare).performClick();
        Intent send = shadowOf(view).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(next, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void smsOfflineTapAlertsAndAMissingAppIsToldNotCrashed() {
        SmsListActivity listScreen = Robolectric.buildActivity(SmsListActivity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) listScreen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline. The tap then shows an alert instead
        // of starting SmsViewActivity.
        shadowOf(cm).setActiveNetworkInfo(null);
        RecyclerView rv = listScreen.findViewById(R.id.rvSmsList);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertNull(shadowOf(listScreen).getNextStartedActivity());
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());

        // checkActivities(true) makes a start that no app can take throw. SmsViewActivity is built
        // here with no extras, and its ivWhatsapp click must show the toast instead of crashing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        SmsViewActivity view = Robolectric.buildActivity(SmsViewActivity.class).setup().get();
        view.findViewById(R.id.ivWhatsapp).performClick();
        assertEquals("WhatsApp have not been installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyPolicyLoadsItsBundledPage() throws Exception {
        Activity activity = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        WebView web = activity.findViewById(R.id.privacypolicyweb);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("file:///android_asset/html/privacypolicy.html", url);
        // The path is cut from the url after the asset prefix, so the file opened is the same one
        // the WebView loaded.
        try (InputStream in = activity.getAssets().open(url.substring("file:///android_asset/".length()))) {
            // The \A delimiter makes next() return the whole stream as one string.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("<h1>Privacy Policy</h1>"));
        }
        // The back image must finish the activity.
        activity.findViewById(R.id.imageViewBack).performClick();
        assertTrue(activity.isFinishing());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Collects tvSms from every page the pager holds as a child, which is the current page and the
     * neighbours it keeps. Callers therefore test for containment, not for order.
     */
    private static List<String> pageTexts(ViewGroup pager) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            texts.add(text(pager.getChildAt(i), R.id.tvSms));
        }
        return texts;
    }
}
