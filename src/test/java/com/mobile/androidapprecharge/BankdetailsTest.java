/*
 * Opens the bank details screen from the home screen's menu grid as retailer1 and waits until the
 * server's four accounts fill the grid. The tests draw rows straight from the adapter with
 * getView, so they check the bindings without any layout pass. They cover each row's text, its
 * status colour, and which of Check status and Upload it shows. They also check that Check status
 * on a recycled row acts on that row's account and reloads the list without duplicates, and that
 * Upload passes the account's ids to the document screen.
 */
package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;

public class BankdetailsTest extends AppTest {
    Bankdetails bankdetails;
    GridView grid;

    @Before
    public void openBankDetails() throws Exception {
        MainActivity main = signIn("retailer1", "pass1");
        GridView menu = main.findViewById(R.id.grid_view_image_text);
        // Position 2 is the "Bank Details" tile in the retailer's menu (Commission, Upgrade
        // Package Report, Bank Details, ...).
        menu.performItemClick(null, 2, 2);
        bankdetails = next(main, Bankdetails.class);
        grid = bankdetails.findViewById(R.id.gridView);
        // The accounts load asynchronously, so setup polls until all four are in the grid.
        waitFor(() -> grid.getCount() == 4);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheAccountsWithTheirStatusInItsColour() {
        View row = grid.getAdapter().getView(0, null, grid);
        assertEquals("State Bank of India", text(row, R.id.tvName));
        assertEquals("Andheri", text(row, R.id.tvBranch));
        assertEquals("Ravi Kumar", text(row, R.id.tvAccountName));
        assertEquals("30001234567", text(row, R.id.tvAccountNo));
        assertEquals("SBIN0000001", text(row, R.id.tvIFSC));
        assertEquals("Savings", text(row, R.id.tvAccountType));
        assertEquals("9876543210", text(row, R.id.tvMobileNumber));
        assertEquals("Verified by bank", text(row, R.id.tvaccountstatus));
        assertEquals("On hold & under review", text(grid.getAdapter().getView(3, null, grid), R.id.tvaccountstatus));

        // The three arrays are indexed by row: row 1, in the pending colour, shows both Check
        // status and Upload, row 2 shows only Upload, and rows 0 and 3 show neither.
        int[] colours = {R.color.jade, R.color.pending, R.color.red_non_refundable_color, R.color.reverse};
        int[] checkStatus = {View.GONE, View.VISIBLE, View.GONE, View.GONE};
        int[] upload = {View.GONE, View.VISIBLE, View.VISIBLE, View.GONE};
        for (int i = 0; i < 4; i++) {
            row = grid.getAdapter().getView(i, null, grid);
            assertEquals(bankdetails.getColor(colours[i]), ((TextView) row.findViewById(R.id.tvStaus)).getCurrentTextColor());
            assertEquals(checkStatus[i], row.findViewById(R.id.tvcheckstatus).getVisibility());
            assertEquals(upload[i], row.findViewById(R.id.bttnUpload).getVisibility());
        }
    }

    @Test
    public void checkStatusOnAReusedRowChecksThatRowsAccountAndReloadsEachAccountOnce() throws Exception {
        // Row 0's view is passed back as the convertView for position 1, as a scrolling list would
        // reuse it. A click handler left over from binding row 0 would then check account 0
        // instead of account 1.
        View reused = grid.getAdapter().getView(0, null, grid);
        grid.getAdapter().getView(1, reused, grid).findViewById(R.id.tvcheckstatus).performClick();
        waitFor(() -> "Account status: Success".equals(dialogText()));
        // After the check, the list is reloaded and row 1 carries the new status.
        waitFor(() -> "Success".equals(((GridItem3) grid.getAdapter().getItem(1)).getStatus()));
        // Both counts stay at 4, so the reload replaced the items rather than appending a second
        // copy.
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals(4, grid.getCount());
        assertEquals("HDFC Bank", ((GridItem3) grid.getAdapter().getItem(1)).getBank());
    }

    @Test
    public void uploadOpensTheDocumentScreenForThatAccount() {
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.bttnUpload).performClick();
        Intent intent = shadowOf(bankdetails).getNextStartedActivity();
        assertEquals(ActivityAepsCustDoc.class.getName(), intent.getComponent().getClassName());
        // Both ids belong to row 1's account, HDFC Bank, as the server lists it.
        assertEquals("B12", intent.getStringExtra("BeneId"));
        assertEquals("12", intent.getStringExtra("PayoutId"));
    }
}
