/*
 * Checks the home screen's panel title, news line and menu tiles for two user types, comparing the
 * adapter's labels as whole ordered lists. tiles collects each adapter item's label, and tap
 * clicks a tile by its label, so the tests don't hard-code positions. Each screen a tile opens is
 * confirmed by next, which asserts the started screen's class and builds it.
 */
package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Color;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MoreFragmentTest extends AppTest {

    private static List<String> tiles(GridView grid) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            labels.add((String) grid.getAdapter().getItem(i));
        }
        return labels;
    }

    private static void tap(GridView grid, String tile) {
        int position = tiles(grid).indexOf(tile);
        grid.performItemClick(null, position, position);
    }

    @Test
    public void showsTheRetailersPanelNewsAndTilesThatOpenTheirScreens() throws Exception {
        MainActivity main = signIn("retailer1", "pass1");
        assertEquals("Retailer Panel", ((TextView) main.findViewById(R.id.panel)).getText().toString());
        TextView news = main.findViewById(R.id.tvNews);
        assertEquals("Cash withdrawal now open from 8 am to 10 pm", news.getText().toString());
        // The news colour is the "color" value, #1565C0, stored at sign-in.
        assertEquals(Color.parseColor("#1565C0"), news.getCurrentTextColor());
        GridView grid = main.findViewById(R.id.grid_view_image_text);
        assertEquals(Arrays.asList("Commission", "Upgrade Package Report", "Bank Details", "Recharge History",
                "DMR History", "Payment Request", "Logout"), tiles(grid));

        tap(grid, "Recharge History");
        // next consumes each started intent in turn, so the Acstmt check below sees only the
        // intent from the statement button.
        next(main, Rechargehistory.class);
        main.findViewById(R.id.bttnAcstmt).performClick();
        next(main, Acstmt.class);
    }

    @Test
    public void aSuperDistributorHasTheDistributorList() throws Exception {
        MainActivity main = signIn("superdist1", "pass3");
        assertEquals("Super Distributor Panel", ((TextView) main.findViewById(R.id.panel)).getText().toString());
        GridView grid = main.findViewById(R.id.grid_view_image_text);
        assertEquals(Arrays.asList("Add Users", "Upgrade Package Report", "Credit & Debit", "Distributor List",
                "Retailer List", "Commission", "Bank Details", "Recharge History", "DMR History",
                "Downline Transactions", "Account Report", "Payment Request", "User Payment Request", "Logout"), tiles(grid));
        tap(grid, "Distributor List");
        next(main, DistributorList.class);
    }

    @Test
    public void logoutClearsTheUsersDataAndOpensLogin() throws Exception {
        MainActivity main = signIn("retailer1", "pass1");
        tap(main.findViewById(R.id.grid_view_image_text), "Logout");
        // Logout asks for confirmation in a dialog, and its Submit button confirms.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.bttnSubmit).performClick();
        // The whole MyPrefs file is emptied, not only the user name.
        assertTrue(prefs("MyPrefs").getAll().isEmpty());
        next(main, Login.class);
        assertTrue(main.isFinishing());
    }
}
