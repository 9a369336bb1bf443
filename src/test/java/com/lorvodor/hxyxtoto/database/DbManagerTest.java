/*
 * Checks that DbManager keeps two separate keyword histories, one for ordinary search and one for
 * integral search. Each is returned newest first, a repeated keyword moves to the front instead of
 * being stored twice, the query's limit caps the list, and each list is emptied only by its own
 * clear call.
 */
package com.lorvodor.hxyxtoto.database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DbManagerTest {

    @Test
    public void searchHistoryIsNewestFirstWithoutRepeats() {
        DbManager manager = new DbManager(RuntimeEnvironment.getApplication());
        manager.updateHistoryKey("感冒");
        manager.updateHistoryKey("维生素");
        // A keyword containing a quote mark must come back unchanged, as the assertion below
        // requires.
        manager.updateHistoryKey("it's");
        // Adding 感冒 again moves it ahead of it's and 维生素 rather than keeping a second copy.
        manager.updateHistoryKey("感冒");
        assertEquals(Arrays.asList("感冒", "it's", "维生素"), manager.queryHistoryKeyList(10));
        // With a limit of 2 only the two newest survive, so the oldest, 维生素, drops off.
        assertEquals(Arrays.asList("感冒", "it's"), manager.queryHistoryKeyList(2));
        // The integral search keeps its own list.
        assertTrue(manager.queryIntegralKeyList(10).isEmpty());

        manager.clearHistoryKeyList();
        assertTrue(manager.queryHistoryKeyList(10).isEmpty());
    }

    @Test
    public void integralHistoryIsNewestFirstAndCleared() {
        DbManager manager = new DbManager(RuntimeEnvironment.getApplication());
        manager.updateIntegralKey("积分");
        manager.updateIntegralKey("礼品");
        // The repeat of 积分 moves it back in front of 礼品, so the list stays at two entries.
        manager.updateIntegralKey("积分");
        assertEquals(Arrays.asList("积分", "礼品"), manager.queryIntegralKeyList(10));
        manager.clearIntegralKeyList();
        assertTrue(manager.queryIntegralKeyList(10).isEmpty());
    }
}
