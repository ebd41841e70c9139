/*
 * Drives the Aadhaar ATM screen end to end under Robolectric, reached through the real login and
 * AePS onboarding screens. Each test first calls open or openActive, which sets the shared atm
 * field that every other helper acts on. The fingerprint device is simulated: capture clicks
 * Submit, checks the capture request and answers it with XML from pidData, where only errCode
 * varies. Tests then wait for the screen's asynchronous replies and assert on the next started
 * activity, the latest dialog or stored preferences. In these tests retailer1 reaches an active
 * AePS panel, and retailer2 reaches a rejected KYC.
 */
package com.mobile.androidapprecharge;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.paysprint.onboardinglib.activities.HostActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import stubserver.StubServer;

public class AadhaarATMPaysprintTest extends AppTest {
    /**
     * Null until open runs; after that it is the AadhaarATMPaysprint that the onboarding screen
     * started.
     */
    AadhaarATMPaysprint atm;

    /** Signs in and opens AePS, which an onboarded user's onboarding screen forwards to the Aadhaar ATM. */
    private void open(String user, String password) throws InterruptedException {
        MainActivity main = signIn(user, password);
        main.findViewById(R.id.bttnAeps).performClick();
        ActivityAepsOnboardingSoni kyc = next(main, ActivityAepsOnboardingSoni.class);
        // The forward is not immediate, so the test waits until the onboarding screen has started
        // something before taking it.
        waitFor(() -> shadowOf(kyc).peekNextStartedActivity() != null);
        atm = next(kyc, AadhaarATMPaysprint.class);
    }

    private void openActive() throws InterruptedException {
        open("retailer1", "pass1");
        // Form tests need the active panel visible before they type, which only retailer1 reaches.
        waitFor(() -> atm.findViewById(R.id.matm_active).getVisibility() == View.VISIBLE);
    }

    private void type(int field, String text) {
        ((EditText) atm.findViewById(field)).setText(text);
    }

    private void chooseDevice(int position) {
        ((Spinner) atm.findViewById(R.id.spDevice)).setSelection(position);
        // Running the main looper delivers the spinner's selection callback. With no mobile
        // number, that callback shows "Enter Mobile No." and resets to 0, as
        // aDeviceAndAServiceMustBeChosen checks.
        shadowOf(getMainLooper()).idle();
    }

    /** Fills the form as a user does once the bank is chosen, and picks the service. */
    private void fill(String aadhaar, String bank, String ifsc, int service, String amount) {
        // The mobile number goes in before the device is chosen, because the screen refuses a
        // device choice while it is empty.
        type(R.id.etMobile, "9123456789");
        type(R.id.etName, "Asha Devi");
        chooseDevice(1);
        type(R.id.etAadhaar, aadhaar);
        type(R.id.etIFSC, bank);
        ((TextView) atm.findViewById(R.id.etIFSCcode)).setText(ifsc);
        // The chosen service decides whether the amount is checked: an empty amount passes for an
        // inquiry or a statement but not for a withdrawal.
        atm.findViewById(service).performClick();
        type(R.id.etAmount, amount);
    }

    /** The fingerprint device's answer, as an RD service gives it. */
    private static String pidData(String errCode) {
        // Only errCode varies. "0" lets the request go on to the server, and "720" is answered
        // with "device not connected"; the rest is fixed device data.
        return "<PidData><Resp errCode=\"" + errCode + "\" errInfo=\"\" fCount=\"1\" fType=\"0\" iCount=\"0\" pCount=\"0\""
                + " pType=\"\" nmPoints=\"38\" qScore=\"72\"/><DeviceInfo dpId=\"MANTRA.MSIPL\" rdsId=\"MANTRA.AND.001\""
                + " rdsVer=\"1.0.8\" mi=\"MFS100\" mc=\"MIIEGDCCAwCg\" dc=\"d2c4f5a8\"><additional_info>"
                + "<Param name=\"srno\" value=\"2190911\"/></additional_info></DeviceInfo><Skey ci=\"20261231\">c2tleQ==</Skey>"
                + "<Hmac>aG1hYw==</Hmac><Data type=\"X\">cGlkYmxvY2s=</Data></PidData>";
    }

    /** Submits, and hands back the device's answer to the capture request. */
    private void capture(String pidData) {
        atm.findViewById(R.id.bttnSubmit).performClick();
        ShadowActivity.IntentForResult request = shadowOf(atm).getNextStartedActivityForResult();
        assertEquals(request.intent, shadowOf(atm).getNextStartedActivity());
        // The capture intent travels inside the started intent as EXTRA_INTENT, and its action
        // must be the RD service capture action.
        Intent capture = request.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("in.gov.uidai.rdservice.fp.CAPTURE", capture.getAction());
        // The device's reply comes back as the PID_DATA extra with RESULT_OK, the way the screen's
        // onActivityResult receives it.
        shadowOf(atm).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("PID_DATA", pidData));
    }

    private static String dialogTitle() {
        // Reads the title view of the latest AlertDialog, which the screen sets to the service's
        // name.
        return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void aCashWithdrawalOpensTheReceiptAndStoresTheNewBalances() throws Exception {
        openActive();
        fill("123456789012", "State Bank of India", "SBIN0000001", R.id.cashWithdrawal, "500");
        capture(pidData("0"));
        // The receipt starts only after the server replies, so the test waits for it.
        waitFor(() -> shadowOf(atm).peekNextStartedActivity() != null);
        ReceiptScreen receipt = next(atm, ReceiptScreen.class);
        assertEquals("500.00", ((TextView) receipt.findViewById(R.id.tvAmount)).getText().toString());
        assertEquals("4500.00", ((TextView) receipt.findViewById(R.id.tvBankBalance)).getText().toString());
        assertEquals("TXN100001", ((TextView) receipt.findViewById(R.id.tvTId)).getText().toString());
        assertEquals("9123456789", ((TextView) receipt.findViewById(R.id.tvMobileNo)).getText().toString());
        assertEquals("Asha Devi", ((TextView) receipt.findViewById(R.id.tvName)).getText().toString());
        // Besides the receipt, the withdrawal also rewrites both balances kept in "MyPrefs".
        assertEquals("5000.00", prefs("MyPrefs").getString("Balance", null));
        assertEquals("1500.00", prefs("MyPrefs").getString("aepsbalance", null));
    }

    @Test
    public void aWithdrawalLargerThanTheAccountsBalanceShowsTheServersMessage() throws Exception {
        openActive();
        // For this Aadhaar number, a withdrawal of 100 is refused by the server, and the screen
        // shows the refusal under the service's title.
        fill("999988887777", "Bank of Baroda", "BARB0000003", R.id.cashWithdrawal, "100");
        capture(pidData("0"));
        waitFor(() -> dialogText() != null);
        assertEquals("Cash Withdrawal", dialogTitle());
        assertEquals("Insufficient balance in the customer's account", dialogText());
    }

    @Test
    public void aBalanceInquiryWithoutTheDevicesSerialShowsTheServersMessage() throws Exception {
        openActive();
        fill("123456789012", "State Bank of India", "SBIN0000001", R.id.BalanceInquiry, "");
        // The regex removes the additional_info block that holds the srno param; the inquiry still
        // completes and shows the server's answer.
        capture(pidData("0").replaceAll("<additional_info>.*</additional_info>", ""));
        waitFor(() -> dialogText() != null);
        assertEquals("Balance Inquiry", dialogTitle());
        assertEquals("Account balance: Rs. 5000.00", dialogText());
    }

    @Test
    public void aMiniStatementShowsItsRows() throws Exception {
        openActive();
        fill("123456789012", "State Bank of India", "SBIN0000001", R.id.MiniStatement, "");
        capture(pidData("0"));
        // Waits until the latest AlertDialog is the one that holds the statement list, not merely
        // any dialog.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.rvstatement2) != null);
        RecyclerView rows = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.rvstatement2);
        // Four items: a heading row at position 0, then three entries.
        assertEquals(4, rows.getAdapter().getItemCount());
        assertEquals("Date Type Amount", statementRow(rows, 0));
        assertEquals("01/12/2026 Credit 7000.00", statementRow(rows, 1));
        assertEquals("10/12/2026 Debit 500.00", statementRow(rows, 3));
    }

    private static String statementRow(RecyclerView rows, int position) {
        // A fresh holder is created and bound for the position, so the text does not depend on
        // which rows the dialog has laid out.
        RecyclerView.ViewHolder holder = rows.getAdapter().createViewHolder(rows, 0);
        rows.getAdapter().bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.tvDate)).getText() + " "
                + ((TextView) holder.itemView.findViewById(R.id.tvType)).getText() + " "
                + ((TextView) holder.itemView.findViewById(R.id.tvAmount)).getText();
    }

    @Test
    public void aCaptureThatTheUserCancelsLeavesTheFormUsable() throws Exception {
        openActive();
        fill("123456789012", "State Bank of India", "SBIN0000001", R.id.BalanceInquiry, "");
        atm.findViewById(R.id.bttnSubmit).performClick();
        // A cancelled capture returns no data, and the screen must cope with the null intent.
        shadowOf(atm).receiveResult(shadowOf(atm).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // After the pause and a run of the main looper, the latest dialog must no longer be
        // showing, which leaves the form usable.
        Thread.sleep(2500);
        shadowOf(getMainLooper()).idle();
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aDeviceThatIsNotConnectedSaysSo() throws Exception {
        openActive();
        fill("123456789012", "State Bank of India", "SBIN0000001", R.id.BalanceInquiry, "");
        // An errCode of 720 is answered with the screen's "device not connected" text instead of a
        // server message.
        capture(pidData("720"));
        waitFor(() -> dialogText() != null);
        assertEquals("device not connected", dialogText());
    }

    @Test
    public void theSubmitChecksStopWithTheirMessages() throws Exception {
        openActive();
        // Each row holds mobile, name, Aadhaar, bank, amount and the expected message. All fields
        // but one are valid, so each row names the check that fails. Together they require a
        // 10-digit mobile, a 12-digit Aadhaar and an amount from ₹10 to ₹10000 without a leading
        // zero, so "0500" fails.
        String[][] cases = {
                {"", "Asha Devi", "123456789012", "State Bank of India", "500", "Enter Mobile number"},
                {"91234", "Asha Devi", "123456789012", "State Bank of India", "500", "Mobile number not valid"},
                {"9123456789", "", "123456789012", "State Bank of India", "500", "Enter Customer Name"},
                {"9123456789", "Asha Devi", "", "State Bank of India", "500", "Enter Aadhaar number"},
                {"9123456789", "Asha Devi", "1234567890", "State Bank of India", "500", "Aadhaar number not valid"},
                {"9123456789", "Asha Devi", "123456789012", "", "500", "Bank name required"},
                {"9123456789", "Asha Devi", "123456789012", "State Bank of India", "", "Amount required"},
                {"9123456789", "Asha Devi", "123456789012", "State Bank of India", "0500", "Enter valid Amount"},
                {"9123456789", "Asha Devi", "123456789012", "State Bank of India", "9", "Amount should be ₹10 to ₹10000"},
                {"9123456789", "Asha Devi", "123456789012", "State Bank of India", "10001", "Amount should be ₹10 to ₹10000"},
        };
        type(R.id.etMobile, "9123456789");
        // The device is chosen once, after a valid mobile is typed, and Cash Withdrawal is chosen
        // so that the amount checks run.
        chooseDevice(1);
        atm.findViewById(R.id.cashWithdrawal).performClick();
        for (String[] c : cases) {
            // All five fields are rewritten each round, so no value carries over from the previous
            // case.
            type(R.id.etMobile, c[0]);
            type(R.id.etName, c[1]);
            type(R.id.etAadhaar, c[2]);
            type(R.id.etIFSC, c[3]);
            type(R.id.etAmount, c[4]);
            atm.findViewById(R.id.bttnSubmit).performClick();
            assertEquals(c[5], dialogText());
        }
        // Nothing was captured: the latest request is still the one that opened this screen
        assertEquals(-1, shadowOf(atm).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void aDeviceAndAServiceMustBeChosen() throws Exception {
        openActive();
        // With no mobile number, the device choice is refused with a message and the spinner
        // returns to position 0.
        chooseDevice(1);
        assertEquals("Enter Mobile No.", dialogText());
        assertEquals(0, ((Spinner) atm.findViewById(R.id.spDevice)).getSelectedItemPosition());
        type(R.id.etMobile, "9123456789");
        type(R.id.etName, "Asha Devi");
        type(R.id.etAadhaar, "123456789012");
        type(R.id.etIFSC, "State Bank of India");
        // A filled form with no device stops at "Select Device"; neither service nor amount is set
        // yet.
        atm.findViewById(R.id.bttnSubmit).performClick();
        assertEquals("Select Device", dialogText());
        chooseDevice(1);
        // With the device set, the missing service is reported even though the amount is also
        // empty.
        atm.findViewById(R.id.bttnSubmit).performClick();
        assertEquals("Purpose of Payment required", dialogText());
    }

    @Test
    public void theBankListComesFromTheServerAndItsSearchNarrowsIt() throws Exception {
        openActive();
        // Tapping the bank field opens the bank picker dialog, filled from the server.
        atm.findViewById(R.id.etIFSC).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog banks = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = banks.findViewById(R.id.listView);
        // The stub data holds five banks. Typing "bank o" narrows them to two without regard to
        // case; the narrowing happens asynchronously, so it is awaited.
        assertEquals(5, list.getAdapter().getCount());
        ((EditText) banks.findViewById(R.id.search)).setText("bank o");
        waitFor(() -> list.getAdapter().getCount() == 2);
        // In the filtered list, position 1 is Bank of India; clicking its container fills both the
        // bank name and the IFSC code view on the form.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Bank of India", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        row.findViewById(R.id.llContainer).performClick();
        assertEquals("Bank of India", ((EditText) atm.findViewById(R.id.etIFSC)).getText().toString());
        assertEquals("BKID0000004", ((TextView) atm.findViewById(R.id.etIFSCcode)).getText().toString());
    }

    @Test
    public void theScreenAndItsBankListWriteNoPasswordToTheLog() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Everything printed to System.out while the screen opens and loads its bank list is
        // captured; finally restores the stream even if a wait fails.
        System.setOut(new PrintStream(log, true));
        try {
            openActive();
            atm.findViewById(R.id.etIFSC).performClick();
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        } finally {
            System.setOut(out);
        }
        // The logged request URL must carry the user name, and the password "pass1" must not
        // appear anywhere in the log.
        assertEquals(true, log.toString().contains("jwtgenerate.aspx?UserName=retailer1"));
        assertEquals(false, log.toString().contains("pass1"));
    }

    @Test
    public void anEmptyBankListCanStillBeSearched() throws Exception {
        openActive();
        // A second stub server runs on a copy of the stub files that has every bank line removed.
        Path dir = Files.createTempDirectory("stubs");
        Path stubs = Paths.get(System.getProperty("stubs.dir", "stubs"));
        Files.copy(stubs.resolve("terms.html"), dir.resolve("terms.html"));
        // "\nbank\t.*" matches a newline plus one whole line starting with bank and a tab, since .
        // stops at line ends; "a\nbank\tX\nb" becomes "a\nb".
        Files.writeString(dir.resolve("server-data.tsv"), Files.readString(stubs.resolve("server-data.tsv")).replaceAll("\nbank\t.*", ""));
        StubServer noBanks = StubServer.start(dir, 0);
        try {
            // Switching the "Url" preference affects only requests made after it; the next request
            // picks it up because clsVariables.DomailUrl reads it on every call.
            prefs("MyPrefsUrl").edit().putString("Url", noBanks.base()).commit();
            atm.findViewById(R.id.etIFSC).performClick();
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog banks = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) banks.findViewById(R.id.search)).setText("bank");
            shadowOf(getMainLooper()).idle();
            // Searching an empty list must leave zero rows and not fail.
            assertEquals(0, ((ListView) banks.findViewById(R.id.listView)).getCount());
        } finally {
            // Stopped in finally, so a failed assertion does not leave the server running.
            noBanks.stop();
        }
    }

    @Test
    public void aRejectedKycOffersOnboardingWhoseResultActivatesThePanel() throws Exception {
        open("retailer2", "pass2");
        // For this user the screen shows the onboarding link and the inactive panel instead of the
        // active one.
        waitFor(() -> atm.findViewById(R.id.ll_d_link).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, atm.findViewById(R.id.matm_deactivate).getVisibility());
        assertEquals(View.GONE, atm.findViewById(R.id.matm_active).getVisibility());

        atm.findViewById(R.id.tv_d_link).performClick();
        // The link starts the onboarding library for result, with "MC1002" as its mCode extra.
        ShadowActivity.IntentForResult request = shadowOf(atm).getNextStartedActivityForResult();
        assertEquals("MC1002", request.intent.getStringExtra("mCode"));
        HostActivity host = next(atm, HostActivity.class);
        // The host activity's own result code and data are fed back to the screen, which then
        // switches the panels.
        shadowOf(atm).receiveResult(request.intent, shadowOf(host).getResultCode(), shadowOf(host).getResultIntent());
        assertEquals(View.VISIBLE, atm.findViewById(R.id.matm_active).getVisibility());
        assertEquals(View.GONE, atm.findViewById(R.id.matm_deactivate).getVisibility());
    }
}
