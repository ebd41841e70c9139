/*
 * Runs a fingerprint-authenticated banking screen. The user enters a customer's mobile, name and
 * 12-digit ID, picks a bank from a server-fed list, a capture device and one of three modes (cash
 * withdrawal, balance inquiry, mini statement), then submits. Submitting launches an external
 * capture service through an intent, and its PID XML reply comes back in onActivityResult, where
 * it is parsed and posted with the form values by submitdata. Each network callback stores its raw
 * reply in responseMobile and posts a message code to handler, which parses that reply on the UI
 * thread. At start, getsearch fetches merchant credentials and a KYC status that choose the
 * visible panel, and the onboarding link passes those credentials to HostActivity for a result.
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.paysprint.onboardinglib.activities.HostActivity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * The form, the chosen mode and device, and the values parsed from the last capture all live in
 * instance fields. The submit path spans several callbacks, and each callback reads fields that an
 * earlier step wrote.
 */
public class AadhaarATMPaysprint extends AppCompatActivity {

    EditText etMobile, etName, etAadhaar, etIFSC, etAmount, etUrl;
    TextView etIFSCcode, tv_amount_min_max;
    ImageView imgIfsc;
    Button cashWithdrawal, BalanceInquiry, MiniStatement, ScanNow, tv_d_link;
    /**
     * Scratch slots filled from the Resp, DeviceInfo, Skey and Hmac elements of the capture reply
     * in onActivityResult, then read back when the POST map is built. responseMobile holds the
     * latest raw server reply, which handler parses after a callback posts a message.
     */
    String responseMobile = "", type, errCode, errInfo, fCount1, iCount, nmPoints, pCount, pType, qScore, dc, mi, rdsId, rdsVer, srno, ci, SKey, hmac, dpId, mc;
    ProgressBar pBar3;
    String typePayment;
    /**
     * data1 keeps the raw PID XML of the last capture that returned error code 0. It starts as the
     * text null until such a capture arrives.
     */
    String wadh, fType, fCount, format, fingerpos, timeout, env, data1 = "null";
    /**
     * Bank entries from the last bank-list reply, rebuilt by handler case 1 each time the picker
     * opens.
     */
    private ArrayList<Product> mProductArrayList = new ArrayList<Product>();
    ArrayAdapter<String> adapter;
    CustomProgress customProgress;
    ArrayList<String> worldlist;
    ArrayList<GridItem> griditem;
    private MyAdapter adapter1;
    /**
     * Code of the selected device. The text 0 means no device is chosen, and submit refuses to
     * continue while it holds that value.
     */
    String DeviceName = "0";
    Spinner spDevice;
    /**
     * Mode chosen by the three buttons: 0 none, 1 cash withdrawal, 2 balance inquiry, 3 mini
     * statement. Handler case 2 branches on it to decide how to present a reply.
     */
    int btnvalue = 0;
    String CUSTOM_ACTION_INFO_FINGERPRINT = "in.gov.uidai.rdservice.fp.INFO";
    /**
     * Intent action used to request fingerprint data from an installed capture service; the submit
     * button wraps it in a chooser.
     */
    String CUSTOM_ACTION_CAPTURE_FINGERPRINT = "in.gov.uidai.rdservice.fp.CAPTURE";
    String DeviceINFO_KEY = "DEVICE_INFO";
    String RD_SERVICE_INFO = "RD_SERVICE_INFO";
    /**
     * Extra keys: PID_OPTIONS carries the request XML into the capture intent, and the capture
     * reply is read back under PID_DATA, DEVICE_INFO and RD_SERVICE_INFO.
     */
    private String PID_DATA = "PID_DATA";
    private String PID_OPTIONS = "PID_OPTIONS";
    /**
     * Request XML for the capture. It is set from the spinner's device entry, but every submit
     * rebuilds it from the stored fType preference before launching.
     */
    String pidOptionsXML = "", redirecturl = "";
    LinearLayout ll_d_link, matm_deactivate;
    RelativeLayout matm_active;
    Thread thread;
    /**
     * Filled by parseResult from a successful credential reply and sent as extras to the
     * onboarding activity. They stay empty when that reply fails or has not arrived yet.
     */
    String merchantCode = "", pId = "", pApiKey = "";
    SharedPreferences SharedPrefs;

    /**
     * Request code for the onboarding activity, matched in onActivityResult next to the capture
     * request code 12.
     */
    private final int _resultOnboarding = 100;


    /**
     * Created while the activity is constructed on the main thread, so the handler binds to the
     * main looper and every case runs on the UI thread. Each case reads the reply that a network
     * callback stored in responseMobile just before posting its code.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Bank-list reply from mobile_recharge3. Each Recharge element becomes a Product
                // with Id, Bank and IFSCode, and a searchable dialog lists the banks.
                case 1:
                    customProgress.hideProgress();
                    try {
                        // A fresh list per reply, so reopening the picker does not append the same
                        // banks again.
                        mProductArrayList = new ArrayList<>();
                        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                        DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                        Document doc = dBuilder.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                        doc.getDocumentElement().normalize();
                        NodeList listOfPersons = doc.getElementsByTagName("Recharge");
                        if (listOfPersons.getLength() > 0) {
                            for (int s = 0; s < listOfPersons.getLength(); s++) {
                                Node firstPersonNode = listOfPersons.item(s);
                                if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                                    Element firstPersonElement = (Element) firstPersonNode;
                                    // getValue throws when a Recharge element lacks one of these
                                    // children. That sends the whole reply into the catch below,
                                    // and no picker is shown.
                                    String Bank = getValue("Bank", firstPersonElement);
                                    String IFSCode = getValue("IFSCode", firstPersonElement);
                                    String Id = getValue("Id", firstPersonElement);
                                    mProductArrayList.add(new Product(Id, Bank, IFSCode));
                                }
                            }
                        }
                        // The adapter gets the new list as both its original and its displayed
                        // values.
                        adapter1 = new MyAdapter(getApplicationContext(), mProductArrayList);

                        AlertDialog.Builder builder = new AlertDialog.Builder(AadhaarATMPaysprint.this);
                        LayoutInflater inflater1 = getLayoutInflater();
                        View alertLayout = inflater1.inflate(R.layout.list_view3, null);
                        final EditText search = alertLayout.findViewById(R.id.search);

                        ListView listView = (ListView) alertLayout.findViewById(R.id.listView);
                        // tvIfsc and tvBankName point into this dialog's layout. A row click in
                        // MyAdapter writes the chosen bank there and into the form fields.
                        tvIfsc = (TextView) alertLayout.findViewById(R.id.tvIfsc);
                        tvBankName = (TextView) alertLayout.findViewById(R.id.tvBankName);

                        listView.setAdapter(adapter1);
                        search.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                // The filter runs on every keystroke and matches bank names by
                                // lowercase prefix.
                                adapter1.getFilter().filter(s.toString());
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });

                        // Not cancelable, so the picker closes only through Cancel or a row click.
                        builder.setCancelable(false);
                        builder.setView(alertLayout);


                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Goes through the dialogBank field, which is assigned below
                                // before the dialog can be shown.
                                dialogBank.dismiss();
                            }
                        });

                        // dialogBank must be set before show because both the Cancel listener and
                        // the adapter's row click dismiss it through this field.
                        dialogBank = builder.create();

                        dialogBank.setOnShowListener(new DialogInterface.OnShowListener() {

                            @Override
                            public void onShow(DialogInterface arg0) {
                                // The dialog's buttons exist only once it is shown, so the tint is
                                // applied in the show listener.
                                dialogBank.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                            }
                        });
                        dialogBank.show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                // Transaction reply from submitdata. The status of each data element is checked
                // first, and btnvalue then picks how a success is presented.
                case 2:
                    customProgress.hideProgress();
                    try {
                        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                        DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                        Document doc = dBuilder.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                        doc.getDocumentElement().normalize();
                        NodeList listOfPersons = doc.getElementsByTagName("data");
                        if (listOfPersons.getLength() > 0) {
                            for (int s = 0; s < listOfPersons.getLength(); s++) {
                                Node firstPersonNode = listOfPersons.item(s);
                                if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {

                                    Element firstPersonElement = (Element) firstPersonNode;
                                    String message = getValue("message", firstPersonElement);
                                    String status = getValue("status", firstPersonElement);
                                    // Status is compared ignoring case, so SUCCESS and success
                                    // both take this branch.
                                    if (status.equalsIgnoreCase("Success")) {
                                        if (btnvalue == 1) {
                                            String balance = getValue("balance", firstPersonElement);
                                            String aepsbalance = getValue("aepsbalance", firstPersonElement);
                                            // Stored balances are overwritten only when the reply
                                            // carries a non-empty balance. aepsbalance is written
                                            // together with it, even if that value is empty.
                                            if (!balance.equalsIgnoreCase("")) {


                                                SharedPreferences.Editor editor = SharedPrefs.edit();
                                                editor.putString("Balance", balance);
                                                editor.putString("aepsbalance", aepsbalance);
                                                editor.commit();
                                            }
                                            Date dt = new Date();
                                            Calendar c = Calendar.getInstance();
                                            c.setTime(dt);
                                            dt = c.getTime();
                                            // The pattern gives the weekday, day, month and year,
                                            // then the 12-hour time with an AM/PM marker. The text
                                            // goes to the receipt as Date1.
                                            SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy hh:mm:ss a");
                                            String fDate = sdf.format(dt);
                                            String Amount = getValue("Amount", firstPersonElement);
                                            String BankBalance = getValue("BankBalance", firstPersonElement);
                                            String TId = getValue("TId", firstPersonElement);

                                            // A successful withdrawal opens the receipt screen. It
                                            // passes the reply's Amount, BankBalance and TId
                                            // together with the typed mobile and name.
                                            Intent intent2 = new Intent(getApplicationContext(), ReceiptScreen.class);
                                            intent2.putExtra("Amount", Amount);
                                            intent2.putExtra("BankBalance", BankBalance);
                                            intent2.putExtra("TId", TId);
                                            intent2.putExtra("MobileNo", "" + etMobile.getText().toString());
                                            intent2.putExtra("Name", "" + etName.getText().toString());
                                            intent2.putExtra("Date1", "" + fDate);
                                            startActivity(intent2);
                                            // Applies the slide animations to the switch into the
                                            // receipt screen.
                                            overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
                                        } else if (btnvalue == 2) {
                                            // A successful balance inquiry shows only the server
                                            // message in the titled dialog.
                                            showCustomDialogAadharAtm("Balance Inquiry", message);
                                        } else if (btnvalue == 3) {
                                            try {
                                                // Rebuilt per reply. The first item holds the column
                                                // titles, so the statement list shows a header row
                                                // above the entries.
                                                mGridData = new ArrayList<>();
                                                GridItem item = new GridItem();
                                                item.setDate2("Date");
                                                item.setType2("Type");
                                                item.setAmount2("Amount");
                                                mGridData.add(item);
                                                doc.getDocumentElement().normalize();
                                                NodeList listOfPersons1 = doc.getElementsByTagName("Recharge");
                                                // The statement dialog opens only when at least one
                                                // Recharge element exists. With none, a success
                                                // shows nothing.
                                                if (listOfPersons1.getLength() > 0) {
                                                    for (int s1 = 0; s1 < listOfPersons1.getLength(); s1++) {
                                                        Node firstPersonNode1 = listOfPersons1.item(s1);
                                                        if (firstPersonNode1.getNodeType() == Node.ELEMENT_NODE) {
                                                            Element firstPersonElement1 = (Element) firstPersonNode1;
                                                            String Date2 = getValue("Date", firstPersonElement1);
                                                            String Type2 = getValue("Type", firstPersonElement1);
                                                            String Amount2 = getValue("Amount", firstPersonElement1);
                                                            item = new GridItem();
                                                            item.setDate2(Date2);
                                                            item.setType2(Type2);
                                                            item.setAmount2(Amount2);
                                                            mGridData.add(item);
                                                        }
                                                    }

                                                    showCustomDialogMinistatement();
                                                }
                                            } catch (Exception ex) {
                                                // Reached when a statement row lacks Date, Type or
                                                // Amount, because getValue then throws.
                                                Toast.makeText(AadhaarATMPaysprint.this, "Contact to administrator", Toast.LENGTH_SHORT).show();
                                                ex.printStackTrace();
                                            }
                                        }
                                        // Cleared after any success, so the next submission needs
                                        // a new amount and name. Mobile, ID number and bank stay
                                        // filled.
                                        etAmount.getText().clear();
                                        etName.getText().clear();

                                    } else {
                                        // A failure reply shows the server message in a dialog
                                        // titled after the current mode, or in the plain dialog
                                        // when no mode is set.
                                        if (btnvalue == 1) {
                                            showCustomDialogAadharAtm("Cash Withdrawal", message);
                                        } else if (btnvalue == 2) {
                                            showCustomDialogAadharAtm("Balance Inquiry", message);
                                        } else if (btnvalue == 3) {
                                            showCustomDialogAadharAtm("Mini Statement", message);
                                        } else {
                                            showCustomDialog(message);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {
                        // Any parse failure ends here with a short toast, including a reply that
                        // is not XML or an exception text stored by submitdata.
                        System.out.println(ex);
                        Toast.makeText(AadhaarATMPaysprint.this, "Contact to admin", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };


    /**
     * Rows for the mini statement dialog, header first, filled by handler case 2 before
     * showCustomDialogMinistatement reads them.
     */
    private ArrayList<GridItem> mGridData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aadhaar_atm_paysprint);

        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        setTitle("AePS");

        // MyPrefs supplies the login credentials, mobile, email and the fType capture setting, and
        // receives the balances written after a withdrawal.
        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        final androidx.appcompat.app.ActionBar ab = getSupportActionBar();
        if (ab != null) {

            // Shows the Up arrow, which onOptionsItemSelected turns into finish.
            ab.setDisplayHomeAsUpEnabled(true);
        }

        customProgress = CustomProgress.getInstance();
        pBar3 = (ProgressBar) findViewById(R.id.pBar3);
        etIFSC = (EditText) findViewById(R.id.etIFSC);


        // Made non-focusable with no input type, so a tap fires the click listener that opens the
        // bank picker and no keyboard appears.
        etIFSC.setClickable(true);
        etIFSC.setFocusable(false);
        etIFSC.setInputType(InputType.TYPE_NULL);

        etMobile = (EditText) findViewById(R.id.etMobile);
        etName = (EditText) findViewById(R.id.etName);

        matm_deactivate = findViewById(R.id.matm_deactivate);
        ll_d_link = findViewById(R.id.ll_d_link);
        tv_d_link = findViewById(R.id.tv_d_link);
        matm_active = findViewById(R.id.matm_active);
        // getsearch is called after the panel views above are bound, because its reply toggles
        // their visibility.
        getsearch();
        // Opens the onboarding activity with the credentials stored by parseResult and contact
        // data from preferences. Its result returns under _resultOnboarding.
        tv_d_link.setOnClickListener(v -> {

            Intent intent = new Intent(AadhaarATMPaysprint.this, HostActivity.class);
            intent.putExtra("pId", "" + pId);
            intent.putExtra("pApiKey", "" + pApiKey);
            intent.putExtra("mCode", "" + merchantCode);
            intent.putExtra("mobile", "" + SharedPrefs.getString("Mobile", null));
            intent.putExtra("lat", "" + "22.572646");
            intent.putExtra("lng", "" + "88.363895");
            intent.putExtra("firm", "" + "KYC");
            // When no email is stored, a fixed fallback value is sent, so the extra is never
            // empty.
            intent.putExtra("email", "" + (SharedPrefs.getString("Email", "").equalsIgnoreCase("") ? "abc@mail.example" : SharedPrefs.getString("Email", null)));
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivityForResult(intent, _resultOnboarding);

        });


        spDevice = (Spinner) findViewById(R.id.spDevice);
        // griditem and worldlist are filled in the same order below, so spinner position i indexes
        // the matching GridItem.
        spDevice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Choosing a real device requires a mobile of exactly ten characters first.
                // Otherwise the spinner snaps back to the placeholder and DeviceName returns to 0.
                if (!adapterView.getItemAtPosition(i).toString().equalsIgnoreCase(" - Select Device - ")) {
                    System.out.println("device: " + adapterView.getItemAtPosition(i).toString());
                    if (etMobile.getText().toString().length() == 0) {
                        showCustomDialog("Enter Mobile No.");
                        DeviceName = "0";
                        // indexOf finds the placeholder at position 0, since it is added first
                        // below.
                        spDevice.setSelection(worldlist.indexOf(" - Select Device - "));
                    } else if (etMobile.getText().toString().length() != 10) {
                        showCustomDialog("Enter Valid Mobile No.");
                        DeviceName = "0";
                        spDevice.setSelection(worldlist.indexOf(" - Select Device - "));
                    } else {
                        // The entry's opcode becomes DeviceName and its XML becomes the request
                        // options, although submit later rebuilds the options.
                        DeviceName = griditem.get(i).getOpcode();
                        pidOptionsXML = griditem.get(i).getData();

                        System.out.println(DeviceName);
                    }
                } else {
                    // Selecting the placeholder again clears the device choice.
                    DeviceName = "0";
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Position 0 is the placeholder with an empty code and empty data. Its label must match
        // the text the selection listener tests for.
        griditem = new ArrayList<>();
        worldlist = new ArrayList<String>();
        GridItem item = new GridItem();
        item.setTitle(" - Select Device - ");
        item.setOpcode("");
        item.setData("");
        griditem.add(item);
        worldlist.add(" - Select Device - ");


        // Each device entry pairs a title and opcode with its own PidOptions XML. The entries
        // differ only in attributes such as timeout and posh.
        item = new GridItem();
        item.setTitle("MANTRA");
        item.setOpcode("MANTRA");
        item.setData("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?><PidOptions ver=\"1.0\"><Opts env=\"P\" fCount=\"1\" fType=\"0\" iCount=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"15000\" posh=\"UNKNOWN\"  /></PidOptions>");
        griditem.add(item);
        worldlist.add("MANTRA");

        item = new GridItem();
        item.setTitle("MORPHO");
        item.setOpcode("MORPHO");
        item.setData("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?><PidOptions ver=\"1.0\"><Opts fCount=\"1\" fType=\"0\" iCount=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"10000\" posh=\"UNKNOWN\"/></PidOptions>");
        griditem.add(item);
        worldlist.add("MORPHO");

        item = new GridItem();
        item.setTitle("STARTEK");
        item.setOpcode("STARTEK");
        item.setData("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?><PidOptions ver=\"1.0\"><Opts fCount=\"1\" format=\"0\" pidVer=\"2.0\" timeout=\"20000\"  posh=\"LEFT_INDEX\" env=\"P\" /> </PidOptions>");
        griditem.add(item);
        worldlist.add("STARTEK");

        item = new GridItem();
        item.setTitle("COGENT");
        item.setOpcode("COGENT");
        item.setData("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?><PidOptions ver=\"1.0\"><Opts env=\"P\" fCount=\"1\" fType=\"0\" iCount=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"15000\" posh=\"UNKNOWN\"  /></PidOptions>");
        griditem.add(item);
        worldlist.add("COGENT");

        item = new GridItem();
        item.setTitle("TATVIK");
        item.setOpcode("TATVIK");
        item.setData("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?><PidOptions ver=\"1.0\"><Opts env=\"P\" fCount=\"1\" fType=\"0\" iCount=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"15000\" posh=\"UNKNOWN\"  /></PidOptions>");
        griditem.add(item);
        worldlist.add("TATVIK");

        item = new GridItem();
        item.setTitle("SECUGEN");
        item.setOpcode("SECUGEN");
        item.setData("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?><PidOptions ver=\"1.0\"><Opts env=\"P\" fCount=\"1\" fType=\"0\" iCount=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"15000\" posh=\"UNKNOWN\"  /></PidOptions>");
        griditem.add(item);
        worldlist.add("SECUGEN");

        item = new GridItem();
        item.setTitle("PB510");
        item.setOpcode("PB510");
        item.setData("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?><PidOptions ver=\"1.0\"><Opts env=\"P\" fCount=\"1\" fType=\"0\" iCount=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"15000\" posh=\"UNKNOWN\"  /></PidOptions>");
        griditem.add(item);
        worldlist.add("PB510");


        // Setting the adapter makes the spinner report position 0, the placeholder, so DeviceName
        // stays 0 until the user picks a device.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, worldlist);
        adapter.setDropDownViewResource(R.layout.simple_dialog);
        spDevice.setAdapter(adapter);
        etMobile.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {


            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2,
                                      int arg3) {
            }
        });


        etAadhaar = (EditText) findViewById(R.id.etAadhaar);
        imgIfsc = (ImageView) findViewById(R.id.imgIfsc);
        cashWithdrawal = (Button) findViewById(R.id.cashWithdrawal);
        BalanceInquiry = (Button) findViewById(R.id.BalanceInquiry);
        MiniStatement = (Button) findViewById(R.id.MiniStatement);
        ScanNow = (Button) findViewById(R.id.ScanNow);

        etAmount = (EditText) findViewById(R.id.etAmount);
        tv_amount_min_max = (TextView) findViewById(R.id.tv_amount_min_max);
        lblMessage1 = (TextView) findViewById(R.id.lblMessage1);
        bttnSubmit = (TextView) findViewById(R.id.bttnSubmit);


        etIFSCcode = (TextView) findViewById(R.id.etIFSCcode);
        etUrl = (EditText) findViewById(R.id.etUrl);

        // The bank field and the icon next to it start the same bank-list fetch on a worker
        // thread. The reply reaches handler case 1, which hides the progress shown here.
        etIFSC.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                customProgress.showProgress(AadhaarATMPaysprint.this, getString(R.string.title_pleasewait), false);
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            // The stored username and password are URL-encoded into the query
                            // string with Type=Aeps.
                            mobile_recharge3(clsVariables.DomailUrl(getApplicationContext()) + "getifscaepsbankpaysprint.aspx?" + "UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") +
                                    "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&Type=Aeps");

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
                thread.start();
            }
        });
        imgIfsc.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                customProgress.showProgress(AadhaarATMPaysprint.this, getString(R.string.title_pleasewait), false);
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            mobile_recharge3(clsVariables.DomailUrl(getApplicationContext()) + "getifscaepsbankpaysprint.aspx?" + "UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") +
                                    "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&Type=Aeps");

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
                thread.start();
            }
        });

        // Each mode button tints itself primary and the other two light, and sets the type code
        // posted with the capture and btnvalue. Only cash withdrawal shows the amount field.
        cashWithdrawal.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                BalanceInquiry.setBackgroundTintList(getResources().getColorStateList(R.color.bluelight));
                BalanceInquiry.setTextColor(Color.BLACK);
                MiniStatement.setBackgroundTintList(getResources().getColorStateList(R.color.bluelight));
                MiniStatement.setTextColor(Color.BLACK);
                cashWithdrawal.setBackgroundTintList(getResources().getColorStateList(R.color.colorPrimary));
                cashWithdrawal.setTextColor(Color.WHITE);
                etAmount.setVisibility(View.VISIBLE);
                typePayment = "WAP";
                btnvalue = 1;
                tv_amount_min_max.setVisibility(View.GONE);
            }
        });

        BalanceInquiry.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                cashWithdrawal.setBackgroundTintList(getResources().getColorStateList(R.color.bluelight));
                cashWithdrawal.setTextColor(Color.BLACK);
                MiniStatement.setBackgroundTintList(getResources().getColorStateList(R.color.bluelight));
                MiniStatement.setTextColor(Color.BLACK);
                BalanceInquiry.setBackgroundTintList(getResources().getColorStateList(R.color.colorPrimary));
                BalanceInquiry.setTextColor(Color.WHITE);
                // The amount is hidden and cleared, so a balance inquiry posts an empty amount.
                etAmount.setVisibility(View.GONE);
                etAmount.setText("");
                typePayment = "BAP";
                btnvalue = 2;
                tv_amount_min_max.setVisibility(View.GONE);
            }
        });

        MiniStatement.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                cashWithdrawal.setBackgroundTintList(getResources().getColorStateList(R.color.bluelight));
                cashWithdrawal.setTextColor(Color.BLACK);
                BalanceInquiry.setBackgroundTintList(getResources().getColorStateList(R.color.bluelight));
                BalanceInquiry.setTextColor(Color.BLACK);
                MiniStatement.setBackgroundTintList(getResources().getColorStateList(R.color.colorPrimary));
                MiniStatement.setTextColor(Color.WHITE);
                // The mini statement also hides and clears the amount, so an empty amount is
                // posted.
                etAmount.setVisibility(View.GONE);
                etAmount.setText("");
                typePayment = "SAP";
                btnvalue = 3;
                tv_amount_min_max.setVisibility(View.GONE);
            }
        });

        // Shows the range hint while the typed amount is outside 10 to 10000. For example, 5 shows
        // it and 50 hides it.
        etAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String amountequ = String.valueOf(s);

                // Empty or non-numeric text makes parseInt throw, and the empty catch leaves the
                // hint as it was.
                try {
                    if (Integer.parseInt(amountequ) >= 10 && Integer.parseInt(amountequ) <= 10000) {

                        tv_amount_min_max.setVisibility(View.GONE);
                    } else {

                        tv_amount_min_max.setVisibility(View.VISIBLE);
                        tv_amount_min_max.setText(Html.fromHtml("<b>Note : </b>Amount should be ₹10 to ₹10000"));
                    }
                } catch (Exception ex) {

                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Validates in a fixed order and stops at the first failure with a dialog. The order is:
        // mobile present and ten characters, name, device, ID present and twelve characters, bank,
        // mode, then the withdrawal amount.
        bttnSubmit.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (etMobile.getText().length() == 0) {
                    showCustomDialog("Enter Mobile number");
                    return;
                }
                if (etMobile.getText().length() != 10) {
                    showCustomDialog("Mobile number not valid");
                    return;
                }
                if (etName.getText().length() == 0) {
                    showCustomDialog("Enter Customer Name");
                    return;
                }
                // DeviceName stays 0 until a valid device pick, so this also catches a pick that
                // was rejected for a bad mobile.
                if (DeviceName.equalsIgnoreCase("0")) {
                    showCustomDialog("Select Device");
                    return;
                }

                if (etAadhaar.getText().length() == 0) {
                    showCustomDialog("Enter Aadhaar number");
                    return;
                }
                if (etAadhaar.getText().length() != 12) {
                    showCustomDialog("Aadhaar number not valid");
                    return;
                } else if (etIFSC.getText().length() == 0) {
                    showCustomDialog("Bank name required");
                    return;
                } else if (btnvalue == 0) {
                    showCustomDialog("Purpose of Payment required");
                    return;
                } else if (btnvalue == 1) {
                    if (etAmount.getText().length() == 0) {
                        showCustomDialog("Amount required");
                        return;
                    } else if (etAmount.getText().toString().startsWith("0")) {
                        showCustomDialog("Enter valid Amount");
                        return;
                    } else if (Integer.parseInt(etAmount.getText().toString()) < 10 || Integer.parseInt(etAmount.getText().toString()) > 10000) {
                        tv_amount_min_max.setVisibility(View.VISIBLE);
                        tv_amount_min_max.setText(Html.fromHtml("<b>Note : </b>Amount should be ₹10 to ₹10000"));

                        showCustomDialog("Amount should be ₹10 to ₹10000");
                        return;
                    }

                    tv_amount_min_max.setVisibility(View.GONE);
                }

                // Of these values only fType, read from preferences with 0 as the default, is used
                // in the XML built below.
                fCount = "1";
                fType = "" + SharedPrefs.getString("fType", "0");
                format = "0";
                fingerpos = "1";
                timeout = "10000";
                env = "PP";
                wadh = "";

                try {
                    // Replaces any XML the spinner set for the device. fType is spliced in, so a
                    // stored fType of 2 gives fType="2" in the Opts element.
                    pidOptionsXML = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?><PidOptions ver=\"1.0\"><Opts env=\"P\" fCount=\"1\" fType=\"" + fType + "\" iCount=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"15000\" posh=\"UNKNOWN\"  /></PidOptions>";
                    Intent intent2 = new Intent(CUSTOM_ACTION_CAPTURE_FINGERPRINT).putExtra(PID_OPTIONS, pidOptionsXML);
                    // Wrapped in a chooser so the user picks which installed capture service
                    // handles the request. The reply returns with request code 12.
                    Intent intent = Intent.createChooser(intent2, "Completion action with:");
                    startActivityForResult(intent, 12);

                } catch (ActivityNotFoundException ex) {
                    // Raised when no activity can take the capture intent.
                    Toast.makeText(AadhaarATMPaysprint.this, "Machine Error", Toast.LENGTH_SHORT).show();
                }
            }
        });
        pBar3.setVisibility(View.GONE);
    }

    /**
     * Shows a progress dialog and fetches the credential and KYC reply on a new thread. The reply
     * goes to parseResult, and an error shows a toast and hides the progress.
     */
    public void getsearch() {

        customProgress.showProgress(this, getString(R.string.app_name), false);

        new Thread(() -> {
            String FEED_URL = null;
            try {
                FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "jwtgenerate.aspx?" + "UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") +
                        "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");
                // The log masks the password value. For example, Password=abc&x=1 is logged as
                // Password=***&x=1.
                System.out.println(FEED_URL.replaceAll("Password=[^&]*", "Password=***"));
            } catch (UnsupportedEncodingException e) {

                e.printStackTrace();
            }
            // FEED_URL stays null when encoding fails, and WebService is still built with it.
            WebService w1 = new WebService(this, FEED_URL, new OnTaskDoneListener() {
                public void onTaskDone(String responseData) {

                    parseResult(responseData);

                }

                @Override
                public void onError() {
                    Toast.makeText(AadhaarATMPaysprint.this, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();

                }
            });
            w1.execute();

        }).start();
    }

    /**
     * Reads only the first data element. A Success status stores merchantCode, pId and pApiKey and
     * chooses the panels by KYC status; any other status shows the message.
     */
    final void parseResult(String result) {
        // Hides the progress that getsearch showed, before parsing, so a parse failure does not
        // leave it on screen.
        customProgress.hideProgress();
        System.out.println("" + result);

        try {
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            Document doc = dBuilder.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("data");


            // A reply with no data element changes nothing, so both panels keep the visibility set
            // by the layout.
            if (listOfPersons.getLength() > 0) {

                Node firstPersonNode = listOfPersons.item(0);
                Element firstPersonElement = (Element) firstPersonNode;

                String strstatus = getValue("status", firstPersonElement);
                String strmessage = getValue("message", firstPersonElement);

                if (strstatus.equalsIgnoreCase("Success")) {
                    merchantCode = getValue("merchantcode", firstPersonElement);
                    String AePSKycStatus = getValue("AePSKycStatus", firstPersonElement);
                    pId = getValue("pId", firstPersonElement);
                    pApiKey = getValue("pApiKey", firstPersonElement);


                    // Accepted shows the active panel. Rejected shows the inactive panel and the
                    // onboarding link row. The third test matches its text exactly as written
                    // apart from case, and any other value leaves the panels untouched.
                    if (AePSKycStatus.equalsIgnoreCase("Accepted")) {
                        matm_deactivate.setVisibility(View.GONE);
                        matm_active.setVisibility(View.VISIBLE);


                    } else if (AePSKycStatus.equalsIgnoreCase("Rejected")) {
                        matm_deactivate.setVisibility(View.VISIBLE);
                        matm_active.setVisibility(View.GONE);
                        ll_d_link.setVisibility(View.VISIBLE);

                    } else if (AePSKycStatus.equalsIgnoreCase("Pending ")) {
                        matm_deactivate.setVisibility(View.VISIBLE);
                        matm_active.setVisibility(View.GONE);


                    }


                } else {
                    // Shows the server message when status is not Success; the credentials keep
                    // their empty defaults.
                    showCustomDialog(strmessage);

                }
            }

        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    /**
     * Fetches the KYC endpoint on a new thread with the stored credentials and hands the reply to
     * parseResult2. An error shows a toast.
     */
    public void addData() {
        new Thread(() -> {
            String FEED_URL = null;
            try {
                FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "aepskyc.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") +
                        "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");
                // Logs the URL with the password value masked, as in getsearch.
                System.out.println(FEED_URL.replaceAll("Password=[^&]*", "Password=***"));
            } catch (UnsupportedEncodingException e) {

                e.printStackTrace();
            }
            WebService w1 = new WebService(this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    parseResult2(responseData);
                }

                @Override
                public void onError() {
                    Toast.makeText(AadhaarATMPaysprint.this, "Error", Toast.LENGTH_SHORT).show();
                }
            });
            w1.execute();
        }).start();
    }

    /**
     * Logs the reply and reads the status and message of the first data element.
     */
    final void parseResult2(String result1) {

        System.out.println("" + result1);

        try {
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            Document doc = dBuilder.parse(new InputSource(new ByteArrayInputStream(result1.getBytes())));
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("data");

            if (listOfPersons.getLength() > 0) {

                Node firstPersonNode = listOfPersons.item(0);
                Element firstPersonElement = (Element) firstPersonNode;

                String strstatus = getValue("status", firstPersonElement);
                String strmessage = getValue("message", firstPersonElement);

                if (strstatus.equalsIgnoreCase("Success")) {


                } else {


                }

            }
        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    /**
     * Parses an XML string into a DOM document through a StringReader. It returns null after
     * logging when parsing fails.
     */
    private static Document convertStringToDocument(String xmlStr) {

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(new InputSource(new StringReader(xmlStr)));
            return doc;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {


            case 12:
                // A reply without an intent carries no capture data, so nothing is posted and no
                // progress is shown.
                if (data == null) {
                    break;
                }
                try {
                    // The worker waits 2000 ms on its own monitor, then hands all parsing and the
                    // POST to the UI thread. The progress shown after start covers that delay.
                    thread = new Thread() {

                        @Override
                        public void run() {
                            try {
                                // wait needs the monitor of the object it is called on, here the
                                // thread itself, hence the synchronized block.
                                synchronized (this) {
                                    wait(2000);
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            final Bundle bundle = data.getExtras();
                                            String DNR = data.getStringExtra("DNR");
                                            String DeviceINFO = data.getStringExtra(DeviceINFO_KEY);
                                            String RDService = data.getStringExtra(RD_SERVICE_INFO);

                                            DocumentBuilderFactory dbBuilderFactory = DocumentBuilderFactory.newInstance();
                                            DocumentBuilder documentBuilder = null;
                                            try {
                                                documentBuilder = dbBuilderFactory.newDocumentBuilder();
                                            } catch (ParserConfigurationException e) {
                                                e.printStackTrace();
                                            }
                                            // The capture XML is read from the PID_DATA extra of
                                            // the reply bundle.
                                            InputSource inputSource = new InputSource(new StringReader(bundle.getString("PID_DATA")));

                                            Document document = null;
                                            try {
                                                document = documentBuilder.parse(inputSource);
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                                customProgress.hideProgress();
                                                // A parse failure hides the progress and shows the
                                                // parser's message. document then stays null and the
                                                // check below stops.
                                                showCustomDialog(e.getMessage());
                                            } catch (SAXException e) {
                                                e.printStackTrace();
                                                customProgress.hideProgress();
                                                showCustomDialog(e.getMessage());
                                            }
                                            // The error has already been shown above
                                            if (document == null) {
                                                return;
                                            }
                                            document.getDocumentElement().normalize();
                                            // Mirrors the raw capture XML into etUrl.
                                            etUrl.setText(bundle.getString("PID_DATA"));
                                            Element elementResp = (Element) document.getElementsByTagName("Resp").item(0);
                                            // Resp attributes describe the capture result. errCode
                                            // picks the branch below, and the counts and score are
                                            // posted as read.
                                            errCode = elementResp.getAttribute("errCode");
                                            errInfo = elementResp.getAttribute("errInfo");
                                            fCount1 = elementResp.getAttribute("fCount");
                                            iCount = elementResp.getAttribute("iCount");
                                            nmPoints = elementResp.getAttribute("nmPoints");
                                            pCount = elementResp.getAttribute("pCount");
                                            pType = elementResp.getAttribute("pType");
                                            qScore = elementResp.getAttribute("qScore");


                                            // Error code 720 gets a fixed device message and 0
                                            // continues to the POST. Any other code shows errInfo
                                            // from the reply.
                                            if (errCode.equalsIgnoreCase("720")) {
                                                customProgress.hideProgress();
                                                showCustomDialog("device not connected");
                                            } else if (errCode.equalsIgnoreCase("0")) {
                                                Element elementData = (Element) document.getElementsByTagName("Data").item(0);
                                                type = elementData.getAttribute("type");
                                                // Only a capture with error code 0 replaces data1,
                                                // which is the PID XML posted below.
                                                data1 = bundle.getString("PID_DATA");


                                                // DeviceInfo attributes are copied into fields and
                                                // posted unchanged.
                                                Element elementData1 = (Element) document.getElementsByTagName("DeviceInfo").item(0);
                                                dc = elementData1.getAttribute("dc");
                                                dpId = elementData1.getAttribute("dpId");
                                                mc = elementData1.getAttribute("mc");
                                                mi = elementData1.getAttribute("mi");
                                                rdsId = elementData1.getAttribute("rdsId");
                                                rdsVer = elementData1.getAttribute("rdsVer");


                                                // additional_info is optional. With a Param child,
                                                // srno takes its value attribute; without one, srno
                                                // becomes false; without the element, srno keeps
                                                // whatever an earlier capture left.
                                                Element elementAdditionalData = (Element) document.getElementsByTagName("additional_info").item(0);

                                                if (elementAdditionalData != null) {
                                                    Element newEle = (Element) elementAdditionalData.getElementsByTagName("Param").item(0);
                                                    if (newEle != null) {
                                                        srno = newEle.getAttributes().getNamedItem("value").getNodeValue();
                                                    } else {
                                                        srno = "false";
                                                    }

                                                }

                                                // ci is an attribute of Skey and SKey is its text.
                                                // hmac below is the text of Hmac.
                                                Element elementsKey = (Element) document.getElementsByTagName("Skey").item(0);
                                                ci = elementsKey.getAttribute("ci");
                                                System.out.println(ci);
                                                SKey = elementsKey.getTextContent();

                                                Element elementHmac = (Element) document.getElementsByTagName("Hmac").item(0);
                                                hmac = elementHmac.getTextContent();

                                                // Credentials and the PID XML are URL-encoded before
                                                // going into the map, while form values and capture
                                                // attributes go in as read. bankid is the hidden
                                                // IFSC field filled by the bank picker.
                                                try {
                                                    String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "aepsinstantpay1.aspx";
                                                    HashMap<String, String> hashMap = new HashMap<>();
                                                    hashMap.put("UserName", URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8"));
                                                    hashMap.put("Password", URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8"));
                                                    hashMap.put("bankid", etIFSCcode.getText().toString());
                                                    hashMap.put("bank", etIFSC.getText().toString());
                                                    hashMap.put("aadhaarno", etAadhaar.getText().toString());
                                                    hashMap.put("mobile", etMobile.getText().toString());
                                                    hashMap.put("name", etName.getText().toString());
                                                    hashMap.put("piddata", URLEncoder.encode(data1, "UTF-8"));
                                                    // typePayment is the code set by the mode button, so
                                                    // btnvalue and this code always change together.
                                                    hashMap.put("type", typePayment);
                                                    hashMap.put("amount", etAmount.getText().toString());
                                                    hashMap.put("fCount", fCount1);
                                                    hashMap.put("iCount", iCount);
                                                    hashMap.put("nmPoints", nmPoints);
                                                    hashMap.put("pCount", pCount);
                                                    hashMap.put("pType", pType);
                                                    hashMap.put("qScore", qScore);
                                                    hashMap.put("dc", dc);
                                                    hashMap.put("dpId", dpId);
                                                    hashMap.put("mc", mc);
                                                    hashMap.put("mi", mi);
                                                    hashMap.put("rdsId", rdsId);
                                                    hashMap.put("rdsVer", rdsVer);
                                                    hashMap.put("srno", srno);
                                                    hashMap.put("ci", ci);
                                                    hashMap.put("SKey", SKey);
                                                    hashMap.put("hmac", hmac);

                                                    // submitdata posts the map. Its reply reaches
                                                    // handler case 2, which hides the progress.
                                                    submitdata(FEED_URL, hashMap);
                                                } catch (UnsupportedEncodingException e) {

                                                    e.printStackTrace();
                                                }
                                            } else {

                                                customProgress.hideProgress();
                                                showCustomDialog(errInfo);
                                            }
                                        }
                                    });

                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    thread.start();
                    // Progress appears once the thread has started. Paths that end without a POST
                    // hide it themselves.
                    customProgress.showProgress(this, getString(R.string.title_pleasewait), false);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If setting up the capture thread fails, this opens the store page of the
                    // capture service for the chosen device. It tries the market scheme first and
                    // the web URL when no app handles that. Only three device titles have a page,
                    // so the others open nothing.
                    try {
                        if ((DeviceName.trim()).equalsIgnoreCase("MANTRA")) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mantra.rdservice")));
                        } else if ((DeviceName.trim()).equalsIgnoreCase("MORPHO")) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.scl.rdservice")));
                        } else if ((DeviceName.trim()).equalsIgnoreCase("STARTEK")) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.acpl.registersdk")));
                        }

                    } catch (android.content.ActivityNotFoundException anfe) {
                        if (DeviceName.equalsIgnoreCase("MANTRA")) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.mantra.rdservice")));
                        } else if (DeviceName.equalsIgnoreCase("MORPHO")) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.scl.rdservice")));
                        } else if (DeviceName.equalsIgnoreCase("STARTEK")) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.acpl.registersdk")));
                        }
                    }
                }


                break;


            case _resultOnboarding:
                // Only RESULT_OK is handled; a cancelled onboarding leaves the panels as they are.
                if (resultCode != RESULT_OK) {
                    break;
                }
                try {
                    Boolean status = false;
                    Integer response = null;
                    String message = null;

                    // Each extra is read only when data exists. With no data, response stays null,
                    // and the comparison below unboxes it and throws into the catch.
                    if (data != null)
                        status = data.getBooleanExtra("status", false);

                    if (data != null)
                        response = data.getIntExtra("response", 0);

                    if (data != null)
                        message = data.getStringExtra("message");


                    // Concatenating with an empty string turns a missing message into the text
                    // null.
                    String detailedMessage = "" + message;

                    // Response 1 switches to the active panel. Any other value shows the message.
                    if (response == 1) {

                        matm_deactivate.setVisibility(View.GONE);
                        matm_active.setVisibility(View.VISIBLE);

                        System.out.println("testing---------------" + detailedMessage);

                    } else {
                        showCustomDialog(detailedMessage);
                        System.out.println("demoooo---------------" + detailedMessage);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        // Same store-page fallback as the capture case, keyed on DeviceName.
                        if ((DeviceName.trim()).equalsIgnoreCase("MANTRA")) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mantra.rdservice")));
                        } else if ((DeviceName.trim()).equalsIgnoreCase("MORPHO")) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.scl.rdservice")));
                        } else if ((DeviceName.trim()).equalsIgnoreCase("STARTEK")) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.acpl.registersdk")));
                        }

                    } catch (android.content.ActivityNotFoundException anfe) {
                        if (DeviceName.equalsIgnoreCase("MANTRA")) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.mantra.rdservice")));
                        } else if (DeviceName.equalsIgnoreCase("MORPHO")) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.scl.rdservice")));
                        } else if (DeviceName.equalsIgnoreCase("STARTEK")) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.acpl.registersdk")));
                        }
                    }
                }
                break;
        }
    }

    /**
     * Fetches device options. A reply containing a PidOptions element becomes pidOptionsXML after
     * the XML declaration is added and some attributes are rewritten. Any other reply is shown as
     * a message, and the device resets to the placeholder.
     */
    private void mobile_recharge_device(String myurl) {
        System.out.println(myurl);
        try {
            WebService w1 = new WebService(this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    customProgress.hideProgress();
                    responseMobile = responseData;

                    if (responseData.contains("<PidOptions ver")) {

                        pidOptionsXML = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>" + responseMobile;
                        // The replacements are literal text matches. format 1 becomes 0, the wadh
                        // placeholder attribute is dropped, empty count and type attributes
                        // collapse to iCount 0, and empty otp and posh become posh UNKNOWN. Each
                        // replace does nothing when its exact text is absent.
                        pidOptionsXML = pidOptionsXML.replace("format=\"1\"", "format=\"0\"");
                        pidOptionsXML = pidOptionsXML.replace(" wadh=\"$WADH\"", "");
                        pidOptionsXML = pidOptionsXML.replace("iCount=\"\" iType=\"\" pCount=\"\" pType=\"\"", "iCount=\"0\"");
                        pidOptionsXML = pidOptionsXML.replace("otp=\"\" posh=\"\"", "posh=\"UNKNOWN\"");
                        System.out.println(pidOptionsXML);

                    } else {
                        showCustomDialog(responseMobile);
                        DeviceName = "0";
                        spDevice.setSelection(worldlist.indexOf(" - Select Device - "));
                    }

                }

                @Override
                public void onError() {
                    // On error the device choice resets, so submit refuses until a device is
                    // picked again.
                    DeviceName = "0";
                    spDevice.setSelection(worldlist.indexOf(" - Select Device - "));
                    Toast.makeText(AadhaarATMPaysprint.this, "Server Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();

                }

            });
            w1.execute();
        } catch (Exception ignored) {

            // An exception while starting the request only hides the progress.
            customProgress.hideProgress();

        }
    }

    /**
     * Stores the reply, or the exception text when starting fails, in responseMobile and posts
     * message code 3 to handler.
     */
    private void mobile_recharge2(String myurl) {
        System.out.println(myurl);

        try {
            WebService w1 = new WebService(this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    responseMobile = responseData;
                    handler.sendEmptyMessage(3);
                }

                @Override
                public void onError() {
                    Toast.makeText(AadhaarATMPaysprint.this, "Server Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();

                }
            });
            w1.execute();
        } catch (Exception ex) {
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * Fetches the bank list and logs the URL with the password masked. The reply, or the exception
     * text if starting fails, goes to responseMobile, and handler case 1 parses it; a non-XML text
     * ends in that case's catch.
     */
    private void mobile_recharge3(String myurl) {
        System.out.println(myurl.replaceAll("Password=[^&]*", "Password=***"));

        try {
            WebService w1 = new WebService(this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    responseMobile = responseData;
                    handler.sendEmptyMessage(1);
                }

                @Override
                public void onError() {
                    Toast.makeText(AadhaarATMPaysprint.this, "Server Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();

                }
            });
            w1.execute();
        } catch (Exception ex) {
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Posts the capture parameters through WebServicePost. A reply travels through responseMobile
     * to handler case 2, and a request error shows a toast and hides the progress.
     */
    final void submitdata(String myurl, HashMap<String, String> param) {
        System.out.println(myurl);

        try {
            WebServicePost w1 = new WebServicePost(this, myurl, param, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    System.out.println(responseData);
                    responseMobile = responseData;

                    handler.sendEmptyMessage(2);
                }

                @Override
                public void onError() {
                    Toast.makeText(AadhaarATMPaysprint.this, "Server Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();

                }
            });
            w1.execute();
        } catch (Exception ex) {
            // The exception text takes the reply's place, so handler case 2 fails to parse it and
            // shows its contact toast.
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(2);
        }
    }


    /**
     * Returns the text of the first child node of the first tag element under element, or an empty
     * string when that element has no children. An absent tag makes item(0) null and the call
     * throws, which the callers' catch blocks absorb. For example, with
     * <data><status>Success</status></data>, getValue("status", data) gives Success.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        String OperatorRef = "";
        if (node != null)
            OperatorRef = nodes.item(0).getNodeValue();
        return OperatorRef;
    }

    /**
     * Dialog handles and views shared between builders and listeners. alertDialog is the mini
     * statement dialog, dialogBank the bank picker, and tvIfsc and tvBankName the picker's result
     * views.
     */
    AlertDialog alertDialogFinish;
    TextView bttnSubmit;
    TextView tvIfsc, tvBankName;
    TextView lblMessage1;
    AlertDialog alertDialog, dialogBank;

    /**
     * Non-cancelable message dialog whose OK both dismisses it and finishes the activity.
     */
    private void showCustomDialogFinish(String messagetxt) {
        // Create a custom dialog layout
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);

        // Set dialog content
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);

        // Set click listener for OK button
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(AadhaarATMPaysprint.this);

        builder.setCancelable(false);

        builder.setView(dialogView);
        alertDialogFinish = builder.create();
        alertDialogFinish.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialogFinish.dismiss();
                finish();
            }
        });
    }

    /**
     * Message dialog left at the builder's default cancelable setting, so back or an outside tap
     * also closes it. OK dismisses it.
     */
    final void showCustomDialog(String messagetxt) {
        // Create a custom dialog layout
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);

        // Set dialog content
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);

        // Set click listener for OK button
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(AadhaarATMPaysprint.this);

        builder.setView(dialogView);
        // Each call creates its own local dialog, so several messages can stack and each OK closes
        // only its own.
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Titled, non-cancelable dialog used for mode results, closed only by OK.
     */
    private void showCustomDialogAadharAtm(String title, String messagetxt) {
        // Create a custom dialog layout
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog_aadhaar_atm, viewGroup, false);

        // Set dialog content
        TextView tvTitle = dialogView.findViewById(R.id.title);
        tvTitle.setText(title);

        // Set dialog content
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);

        // Set click listener for OK button
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(AadhaarATMPaysprint.this);

        builder.setCancelable(false);

        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Shows mGridData in a one-column grid inside a non-cancelable dialog. mGridData must already
     * be filled, as handler case 2 does, because the adapter is built from it here.
     */
    private void showCustomDialogMinistatement() {
        // Create a custom dialog layout
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_light_ministatement, viewGroup, false);

        ImageButton bt_close = dialogView.findViewById(R.id.bt_close);
        RecyclerView rvstatement2 = dialogView.findViewById(R.id.rvstatement2);
        GridLayoutManager layoutManager2 = new GridLayoutManager(this, 1);
        rvstatement2.setLayoutManager(layoutManager2);
        rvstatement2.setHasFixedSize(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NewDialog);

        builder.setCancelable(false);

        builder.setView(dialogView);
        // Stored in the field so the close button's listener can dismiss it.
        alertDialog = builder.create();
        alertDialog.show();
        GridViewAdapterStatement mGridAdapter = new GridViewAdapterStatement(this, mGridData);
        rvstatement2.setAdapter(mGridAdapter);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button finishes the activity. Other items fall through to the default handling.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * List adapter for the bank picker with prefix search. mOriginalValues keeps the full list and
     * mDisplayedValues the current matches, and both start as the same list.
     */
    public class MyAdapter extends BaseAdapter implements Filterable {

        private ArrayList<Product> mOriginalValues;  // Original Values
        private ArrayList<Product> mDisplayedValues;    // Values to be displayed
        LayoutInflater inflater;

        public MyAdapter(Context context, ArrayList<Product> mProductArrayList) {
            this.mOriginalValues = mProductArrayList;
            this.mDisplayedValues = mProductArrayList;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mDisplayedValues.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns the position, not the Product. Rows read mDisplayedValues directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.ifsc_row, null);

                holder.llContainer = (LinearLayout) convertView.findViewById(R.id.llContainer);
                holder.tvName = (TextView) convertView.findViewById(R.id.tvName);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvName.setText(mDisplayedValues.get(position).Bank);

            holder.llContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position indexes mDisplayedValues, so after filtering a click takes the bank
                    // from the filtered list.
                    tvIfsc.setText(mDisplayedValues.get(position).IFSCode);
                    tvBankName.setText(mDisplayedValues.get(position).Bank);
                    etIFSC.setText(tvBankName.getText().toString());
                    etIFSCcode.setText(tvIfsc.getText().toString());
                    dialogBank.dismiss();


                }
            });

            return convertView;
        }

        private class ViewHolder {
            LinearLayout llContainer;
            TextView tvName, tvPrice;
        }


        @Override
        public Filter getFilter() {
            Filter filter = new Filter() {

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
                    mDisplayedValues = (ArrayList<Product>) results.values; // has the filtered values
                    notifyDataSetChanged();  // notifies the data with new filtered values
                }

                @Override
                protected Filter.FilterResults performFiltering(CharSequence constraint) {
                    Filter.FilterResults results = new Filter.FilterResults();        // Holds the results of a filtering operation in values
                    ArrayList<Product> FilteredArrList = new ArrayList<Product>();

                    // The constructor already sets mOriginalValues, so this copy happens only if
                    // it was null.
                    if (mOriginalValues == null) {
                        mOriginalValues = new ArrayList<Product>(mDisplayedValues); // saves the original data in mOriginalValues
                    }

                    // A null or empty query restores the full original list.
                    if (constraint == null || constraint.length() == 0) {
                        results.count = mOriginalValues.size();
                        results.values = mOriginalValues;
                    } else {
                        constraint = constraint.toString().toLowerCase();
                        for (int i = 0; i < mOriginalValues.size(); i++) {
                            String data = mOriginalValues.get(i).Bank;
                            if (data.toLowerCase().startsWith(constraint.toString())) {
                                // Matches are copied into new Products, so filtering never changes
                                // the original list.
                                FilteredArrList.add(new Product(mOriginalValues.get(i).Id, mOriginalValues.get(i).Bank, mOriginalValues.get(i).IFSCode));
                            }
                        }
                        results.count = FilteredArrList.size();
                        results.values = FilteredArrList;
                    }
                    return results;
                }
            };
            return filter;
        }
    }
}
