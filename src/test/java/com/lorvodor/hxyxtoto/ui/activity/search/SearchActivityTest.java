/*
 * Tests the keyword search screen reached from the home screen's search button, against the stub
 * server's data. open() builds the home activity, clicks the search button and builds
 * SearchActivity from the Intent that click started. search() types into the box and fires the
 * keyboard's search action. It returns the started Intent, or null when nothing started. texts()
 * reads every row's tv_text in adapter order, so a whole list is compared in one assertion. The
 * tests check the hot words against the server's hotKeywords array, suggestions for a fragment,
 * history order and clearing, and the rejection of a blank box.
 */
package com.lorvodor.hxyxtoto.ui.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.StubHttp;
import com.lorvodor.hxyxtoto.ui.activity.others.IndexActivity;
import com.lorvodor.hxyxtoto.ui.activity.product.ProductListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** Job 4, search: from the home's search box, hot words, suggestions, the history and the empty box. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /**
     * Assigned from StubHttp.server() before each test; the tests read its data to build expected
     * values.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubHttp.server();
    }

    private ActivityController<SearchActivity> open() throws InterruptedException {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        StubHttp.settle();
        index.findViewById(R.id.btn_search).performClick();
        Intent next = shadowOf(index).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        // The controller is returned rather than the activity because the history test drives
        // pause and resume through it before reading the history list.
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class, next).setup();
        StubHttp.settle();
        return controller;
    }

    /** Types a text into the box and presses the keyboard's search key; returns the screen it started. */
    private Intent search(SearchActivity screen, String text) throws InterruptedException {
        EditText box = screen.findViewById(R.id.et_search);
        box.setText(text);
        // Settling after setText and before the action means whatever the text change started has
        // finished before the search key is pressed.
        StubHttp.settle();
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Robolectric's getNextStartedActivity removes the Intent it returns and gives null when
        // nothing was started, which the blank-box test relies on.
        return shadowOf(screen).getNextStartedActivity();
    }

    private static List<String> texts(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Rows are read in adapter position order, so the returned list keeps the display order
        // that the history assertion compares against.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(((TextView) StubHttp.itemView(list, i).findViewById(R.id.tv_text)).getText().toString());
        }
        return out;
    }

    @Test
    public void aKeywordFromTheHomeSearchBoxOpensTheProductListOfIt() throws Exception {
        SearchActivity screen = open().get();
        List<String> hot = new ArrayList<>();
        server.data.getAsJsonArray("hotKeywords").forEach(k -> hot.add(k.getAsString()));
        // Hot words must match the server's array in both order and number.
        assertEquals(hot, texts(screen.findViewById(R.id.rv_hot_key_list)));

        ((EditText) screen.findViewById(R.id.et_search)).setText("维生");
        // After a partial keyword settles, the suggestion list must be visible and the hot-word
        // panel rl_hot hidden.
        StubHttp.settle();
        RecyclerView suggestions = screen.findViewById(R.id.rv_search_complete_list);
        assertEquals(View.VISIBLE, suggestions.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.rl_hot).getVisibility());
        List<String> terms = texts(suggestions);
        // More than one suggestion is required, so a response holding only the exact term would
        // fail, and every suggestion must contain the typed fragment.
        assertTrue(terms.size() > 1);
        for (String term : terms) {
            assertTrue(term, term.contains("维生"));
        }

        Intent list = search(screen, "维生素");
        assertEquals(ProductListActivity.class.getName(), list.getComponent().getClassName());
        // A keyword search sends search_type 0, with the typed text as both key and displayed
        // content, whereas a category search passes a code.
        assertEquals(0, list.getIntExtra("search_type", -1));
        assertEquals("维生素", list.getStringExtra("search_key"));
        assertEquals("维生素", list.getStringExtra("search_content"));
    }

    @Test
    public void theHistoryIsNewestFirstWithoutRepeatsAndCanBeCleared() throws Exception {
        ActivityController<SearchActivity> controller = open();
        SearchActivity screen = controller.get();
        // Two typed searches are followed by a tap on the first hot word; the two-entry
        // expectation, with the first-typed word leading, depends on which word the stub's first
        // hot keyword is.
        search(screen, "感冒");
        search(screen, "维生素");
        StubHttp.itemView(screen.findViewById(R.id.rv_hot_key_list), 0).findViewById(R.id.tv_text).performClick();
        // The history list is read only after pausing and resuming the screen.
        controller.pause().resume();
        RecyclerView history = screen.findViewById(R.id.rv_history_key_list);
        assertEquals(Arrays.asList("感冒", "维生素"), texts(history));

        View clear = screen.findViewById(R.id.tv_history_clear);
        assertEquals(View.VISIBLE, clear.getVisibility());
        // Clearing must empty the list and hide the clear button right away, with no settle in
        // between.
        clear.performClick();
        assertEquals(0, history.getAdapter().getItemCount());
        assertEquals(View.GONE, clear.getVisibility());
    }

    @Test
    public void anEmptyBoxSearchesNothing() throws Exception {
        SearchActivity screen = open().get();
        // A box holding only spaces counts as empty: no activity starts, so search returns null,
        // and a toast is shown instead.
        assertNull(search(screen, "   "));
        assertEquals("搜索关键字不能为空",
                StubHttp.toast());
    }
}
