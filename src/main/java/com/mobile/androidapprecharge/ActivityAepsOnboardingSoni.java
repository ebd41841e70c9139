/*
 * Collects a shop name, mobile number and email for AePS onboarding, sends them with the stored
 * login credentials to the server, and opens the URL it returns in a browser. Each time the screen
 * starts, it first queries the login endpoint; if that reply's AePSOnboarding1 flag is "true", it
 * saves the flag and moves straight to the next activity, closing this one. The submit reply
 * travels from the web-service callback to the handler through the shared responseMobile field.
 * The handler parses it as XML with a data element whose status, message and url children are read
 * through getValue.
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ActivityAepsOnboardingSoni extends AppCompatActivity {

    Button bttnSubmit;
    EditText etNumber, etEmail, etShopName;
    AlertDialog alertDialog, alertDialog2;
    /**
     * Holds the last submit reply, or an exception message, from the moment mobile_recharge2
     * writes it until the handler reads it after message 0 is sent.
     */
    String responseMobile = "";
    android.content.SharedPreferences SharedPrefs;
    CustomProgress customProgress;

    /**
     * Only message 0 is acted on; it first hides the progress shown at submit, then expects a
     * reply such as <data><status>Success</status><url>…</url></data>.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                customProgress.hideProgress();
                DocumentBuilder dBuilder = null;
                try {
                    dBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                    Document doc = dBuilder.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                    doc.getDocumentElement().normalize();
                    NodeList listOfPersons = doc.getElementsByTagName("data");
                    if (listOfPersons.getLength() > 0) {
                        Node firstPersonNode = listOfPersons.item(0);
                        Element firstPersonElement = (Element) firstPersonNode;
                        String strstatus = getValue("status", firstPersonElement);
                        String strmessage = getValue("message", firstPersonElement);
                        // Any status other than the exact, case-sensitive "Success" shows the
                        // server's message instead of opening the browser.
                        if (strstatus.equals("Success")) {
                            String url = getValue("url", firstPersonElement);
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("" + url));
                            startActivity(browserIntent);
                        } else {
                            showCustomDialog(strmessage);
                        }
                    }
                } catch (Exception ex) {
                    // A malformed reply or a missing child tag ends here, so the user sees the
                    // exception text in a dialog.
                    showCustomDialog(ex.getMessage());
                }
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Running the check in onStart rather than onCreate means returning from the browser
        // re-checks whether onboarding has completed.
        refreshData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aeps_onboarding_soni);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        this.setTitle("KYC");
        // Both requests read Username and Password from this preferences file; they are expected
        // to have been stored before this screen opens.
        SharedPrefs = this.getSharedPreferences(
                "MyPrefs", android.content.Context.MODE_PRIVATE);
        androidx.appcompat.app.ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        customProgress = CustomProgress.getInstance();
        etShopName = findViewById(R.id.etShopName);
        etNumber = findViewById(R.id.etNumber);
        etEmail = findViewById(R.id.etEmail);

        bttnSubmit = findViewById(R.id.bttnSubmit);
        bttnSubmit.setOnClickListener(v -> {
            // Checks run in order and only the first failure is shown. For example, a 9-digit
            // number with an empty email reports "Mobile number not valid". The length test counts
            // characters, not digits.
            if (etNumber.getText().length() == 0) {
                showCustomDialog("Enter Mobile number");
            } else if (etNumber.getText().length() != 10) {
                showCustomDialog("Mobile number not valid");
            } else if (etEmail.getText().length() == 0) {
                showCustomDialog("Enter Email");
            } else if (etShopName.getText().length() == 0) {
                showCustomDialog("Enter Shop Name");
            } else {
                // The progress indicator stays up until the handler or onError hides it.
                customProgress.showProgress(ActivityAepsOnboardingSoni.this, getString(R.string.app_name), false);
                try {
                    // Each value is URL-encoded as UTF-8, so a shop name such as "A&B Store" is
                    // sent as A%26B+Store and cannot split the query string.
                    mobile_recharge2(clsVariables.DomailUrl(getApplicationContext()) + "aepsonboarding1.aspx?UserName="
                            + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8")
                            + "&Password="
                            + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8")
                            + "&ShopeName="
                            + URLEncoder.encode(etShopName.getText().toString(), "UTF-8")
                            + "&Mobile="
                            + URLEncoder.encode(etNumber.getText().toString(), "UTF-8")
                            + "&Email="
                            + URLEncoder.encode(etEmail.getText().toString(), "UTF-8")
                    );
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void refreshData() {
        try {
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "login.aspx?UserName="
                    + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8")
                    + "&Password="
                    + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8")
                    + "&SerialNoUpdate=false";
            // onError is empty, so a failed status check simply leaves the form on screen.
            new WebService(getApplicationContext(), FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    parseResult2(responseData);
                }

                @Override
                public void onError() {
                }
            }).execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void parseResult2(String result) {
        try {
            System.out.println(result);
            DocumentBuilder dBuilder = null;
            try {
                dBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                Document doc = dBuilder.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
                doc.getDocumentElement().normalize();
                NodeList listOfPersons = doc.getElementsByTagName("data");
                if (listOfPersons.getLength() > 0) {
                    Node firstPersonNode = listOfPersons.item(0);
                    Element firstPersonElement = (Element) firstPersonNode;
                    String strstatus = getValue("status", firstPersonElement);
                    getValue("message", firstPersonElement);
                    if (strstatus.equals("Success")) {
                        String AePSOnboarding1 = getValue("AePSOnboarding1", firstPersonElement);

                        // commit writes synchronously before the value is read back, so the
                        // comparison below sees the flag just stored; equalsIgnoreCase also
                        // accepts "TRUE".
                        SharedPreferences.Editor editor = SharedPrefs.edit();
                        editor.putString("AePSOnboarding1", AePSOnboarding1);
                        editor.commit();
                        if (SharedPrefs.getString("AePSOnboarding1", null).equalsIgnoreCase("true")) {
                            Intent mainIntent = new Intent(this, AadhaarATMPaysprint.class);
                            startActivity(mainIntent);
                            // Finishing removes this screen from the back stack, so Back from the
                            // next activity does not return to the form.
                            finish();
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A successful reply goes through the field and handler; onError shows a toast and hides the
     * progress itself without involving the handler.
     */
    private void mobile_recharge2(String myurl) {
        try {
            new WebService(this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    responseMobile = responseData;
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityAepsOnboardingSoni.this, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            }).execute();
        } catch (Exception ex) {
            // The exception text is passed to the same handler path, which fails to parse it as
            // XML and shows that parse error in a dialog.
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Returns the text of the first child of the first descendant with this tag, or "" when that
     * element is empty, for example <url/>. The tag itself must exist; otherwise item(0) is null
     * and the resulting exception reaches the caller's catch block.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodeList.item(0);
        String OperatorRef = "";
        if (node != null) {
            OperatorRef = (nodeList.item(0)).getNodeValue();
        }
        return OperatorRef;
    }

    /**
     * Builds a fresh dialog from my_dialog on each call and stores it in alertDialog; the OK
     * button closes it, and so do Back or a tap outside it.
     */
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        alertDialog = builder.create();
        alertDialog.show();
        buttonOk.setOnClickListener(view -> alertDialog.dismiss());
    }

    /**
     * Unlike showCustomDialog, this dialog cannot be cancelled, and its OK button also finishes
     * the activity.
     */
    private void showCustomDialog2(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setView(dialogView);
        alertDialog2 = builder.create();
        alertDialog2.show();
        buttonOk.setOnClickListener(view -> {
            alertDialog2.dismiss();
            finish();
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar Up arrow closes the screen in the same way as Back.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any menu, so the action bar shows no menu items.
        return true;
    }
}
