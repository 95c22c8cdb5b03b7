/*
 * Opens the store from the home screen and checks its free grant, counter, pack buttons while
 * billing setup fails, and the hints granted for completed purchases.
 */
package com.ixnoren.quiz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixnoren.quiz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PlayStoreActivityTest {

    @Test
    public void getFreeGrants20AndTheCounterSwapsToShowThem() {
        // The counter starts on logos, and none are won yet.
        PlayStoreActivity store = Screens.openFromHome(R.id.btnHints, PlayStoreActivity.class);
        assertEquals("0 Logos", Screens.text(store, R.id.txtLogoHint));
        Screens.click(store, R.id.imgGetFree);
        // The free grant adds 20: 300 to 320.
        assertEquals(320, Screens.stored("TotalNoOfHintWon", 300));
        assertEquals("Excellent you get 20 Hints", ShadowToast.getTextOfLatestToast());
        Screens.click(store, R.id.imgHintCount);
        assertEquals("320 Hints", Screens.text(store, R.id.txtLogoHint));
        Screens.click(store, R.id.imgLogoCount);
        assertEquals("0 Logos", Screens.text(store, R.id.txtLogoHint));

        Screens.click(store, R.id.btnBack);
        assertTrue(store.isFinishing());
    }

    @Test
    public void packButtonsBuyNothingWhileBillingIsUnavailable() {
        PlayStoreActivity store = Screens.openFromHome(R.id.btnHints, PlayStoreActivity.class);
        // Billing setup fails under test, so the first log line under this screen's tag reports
        // it.
        assertTrue(Screens.logged("PlayStoreActivity").get(0).startsWith("Problem setting up In-app Billing"));
        Screens.click(store, R.id.layoutHintPack1);
        Screens.click(store, R.id.layoutHintPack4);
        assertEquals(300, Screens.stored("TotalNoOfHintWon", 300));
        // With no sku details loaded the pack clicks grant nothing and log this error under the
        // crash-reporting tag.
        assertEquals("Error: sku not found in skuDetailsMap: size 0", Screens.logged("FirebaseCrashlytics").get(0));
    }

    @Test
    public void completedPurchasesGrantTheirPacksHints() {
        PlayStoreActivity store = Screens.openFromHome(R.id.btnHints, PlayStoreActivity.class);
        // Granted amounts per pack: 150, 360, 900 and 2400. After the first two packs the total is
        // 300 + 150 + 360 = 810.
        store.handlePurchaseInApp(Arrays.asList("net.playzio.logoquiz.hintpack1", "net.playzio.logoquiz.hintpack2"));
        assertEquals(300 + 150 + 360, Screens.stored("TotalNoOfHintWon", 300));
        store.handlePurchaseInApp(Arrays.asList("net.playzio.logoquiz.hintpack3", "net.playzio.logoquiz.hintpack4"));
        // The next two add 900 + 2400, giving 4110.
        assertEquals(300 + 150 + 360 + 900 + 2400, Screens.stored("TotalNoOfHintWon", 300));
    }
}
