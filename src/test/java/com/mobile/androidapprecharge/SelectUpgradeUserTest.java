/*
 * Opens the upgrade package screen from the home screen as retailer1, whose plan is Silver, and
 * waits for the server's four packages. upgradeTo taps a package and confirms in its dialog. The
 * tests cover the current-plan marking and refusal, the wallet-too-small path to Add money, and
 * error handling with the server stopped. They also check that the list reloads after a successful
 * upgrade.
 */
package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SelectUpgradeUserTest extends AppTest {
    SelectUpgradeUser upgrade;
    GridView grid;

    @Before
    public void openUpgrade() throws Exception {
        MainActivity main = signIn("retailer1", "pass1");
        main.findViewById(R.id.bttnUpgrade).performClick();
        upgrade = next(main, SelectUpgradeUser.class);
        grid = upgrade.findViewById(R.id.gridView);
        waitFor(() -> grid.getAdapter().getCount() == 4);
    }

    private GridItemupgrade item(int position) {
        return (GridItemupgrade) grid.getAdapter().getItem(position);
    }

    /** Taps the package and, in its dialog, Upgrade. */
    private void upgradeTo(int position) {
        grid.performItemClick(null, position, position);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.bttnSubmit).performClick();
    }

    @Test
    public void listsThePackagesWithTheCurrentPlan() {
        assertEquals("Silver", ((TextView) upgrade.findViewById(R.id.tv_plan)).getText().toString());
        assertEquals(View.VISIBLE, upgrade.findViewById(R.id.tv_activatedplan).getVisibility());
        assertEquals("Gold", item(2).getUpgradePackage());
        assertEquals("2500.00", item(2).getAmount());
        assertEquals("Adds money transfer and higher commission", item(2).getDescription());
        View row = grid.getAdapter().getView(1, null, grid);
        assertEquals("Silver", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_current).getVisibility());
        // Only the current plan's row (Silver at position 1) shows tv_current; Gold at position 2
        // hides it.
        assertEquals(View.GONE, grid.getAdapter().getView(2, null, grid).findViewById(R.id.tv_current).getVisibility());

        // Tapping the current plan gives a toast instead of the upgrade dialog.
        grid.performItemClick(null, 1, 1);
        assertEquals("Plan Already Activated", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tooSmallAWalletIsSentToAddMoney() throws Exception {
        // The server answers an upgrade to the package at position 3 with "Insufficient Balance",
        // and OK on that dialog opens Add money.
        upgradeTo(3);
        waitFor(() -> "Insufficient Balance".equals(dialogText()));
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.buttonOk).performClick();
        next(upgrade, Addmoney.class);
    }

    @Test
    public void requestsThatCannotReachTheServerEndTheirProgressAndSaySo() throws Exception {
        // With the server stopped before the upgrade, every later request fails to connect.
        server.stop();
        upgradeTo(2);
        waitFor(() -> "Error".equals(ShadowToast.getTextOfLatestToast()));
        // The progress dialog shown for the upgrade request has been dismissed once the error
        // toast is up.
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing());

        // The reset stops the next wait from matching the first "Error" toast. The reopened screen
        // then fails its own list load, which must hide the progress bar.
        ShadowToast.reset();
        SelectUpgradeUser reopened = Robolectric.buildActivity(SelectUpgradeUser.class).setup().get();
        waitFor(() -> "Error".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, reopened.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void anUpgradeActivatesThePackageInTheReloadedList() throws Exception {
        // Gold starts inactive, and after the upgrade the reloaded list must show it active with
        // still four items.
        assertEquals("False", item(2).getPacActivation());
        upgradeTo(2);
        waitFor(() -> "Package upgraded to Gold".equals(dialogText()));
        waitFor(() -> grid.getAdapter().getCount() == 4 && "True".equals(item(2).getPacActivation()));
        // Silver stays "False", so only the upgraded package changes its flag.
        assertEquals("False", item(1).getPacActivation());
    }
}
