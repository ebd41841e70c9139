/*
 * Shows the server's upgrade packages for the stored user and lets them buy one that is not yet
 * active. onCreate calls getsearch, which requests getupgradepackage.aspx with the saved Username
 * and Password. parseResult turns each Recharge element of the XML reply into a GridItemupgrade in
 * mGridData, and the grid adapter shows that list. Tapping an inactive item opens a confirm dialog
 * whose Submit calls getsearch2, which sends the chosen package to upgradepackage.aspx.
 * parseResult2 then reads status and message from the reply to reload the list or show a result
 * dialog.
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class SelectUpgradeUser extends AppCompatActivity {
    String strstatus="";
    private static final String TAG = SelectUpgradeUser.class.getSimpleName();
    private ProgressBar mProgressBar;
    private GridView gridView;
    private GridViewAdapterUpgradeUser mGridAdapter;
    private ArrayList<GridItemupgrade> mGridData;
    SharedPreferences SharedPrefs;
    TextView tv_name,tv_title,tvAmount,tv_Descritption,tv_current,tv_plan;
    AlertDialog alertDialog;
    Button bttnCancel;
    /**
     * Filled from the tapped grid item so that getsearch2 can still read packageupgrade after the
     * confirm dialog's Submit is pressed.
     */
    String AmountID="",Description="",packageupgrade="";
    /**
     * Overwritten on every row parseResult reads, so after a parse it holds the last row's
     * package.
     */
    String upgradePackage;
    Button bttnSubmit;
    Intent intent;
    CardView tv_header;
    LinearLayout tv_activatedplan;
    ArrayList<GridItemupgrade> griditem;
    @Override
    protected void onStart() {
        super.onStart();
        System.out.println("onStart");



    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_upgrade_user);
        // Custom enter and exit animations for the switch into this screen.
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        SharedPrefs  = getSharedPreferences("MyPrefs",Context.MODE_PRIVATE);
        final androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle("Package Upgrade");
        // getsearch looks up its own grid and progress bar, so it can run before the views below
        // are found, but it needs SharedPrefs set above because the URL reads Username and
        // Password from it.
        getsearch();
        gridView= (GridView) findViewById(R.id.gridView);
        tv_name=(TextView)findViewById(R.id.tv_name);
        tv_title=(TextView)findViewById(R.id.tv_title);
        tvAmount=(TextView)findViewById(R.id.tvAmount);
        tv_Descritption=(TextView)findViewById(R.id.tv_Descritption);
        tv_current=(TextView)findViewById(R.id.tv_current);
        tv_plan=(TextView)findViewById(R.id.tv_plan);
        bttnCancel=(Button)findViewById(R.id.bttnCancel);
        bttnSubmit=(Button)findViewById(R.id.bttnSubmit);
        tv_header=(CardView)findViewById(R.id.tv_header);
        tv_activatedplan=(LinearLayout)findViewById(R.id.tv_activatedplan);
        // Activation equal to "True" in any case shows the activated-plan panel; a missing or
        // different value hides it.
        tv_plan.setText(SharedPrefs.getString("UpgradePack",null));
        if ("True".equalsIgnoreCase(SharedPrefs.getString("Activation",null))){
            tv_activatedplan.setVisibility(View.VISIBLE);
        }else
        {
            tv_activatedplan.setVisibility(View.GONE);
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mGridData, the same list the adapter was built on in
                // getsearch.
                GridItemupgrade item = mGridData.get(position);
                String pac_Act = item.getPacActivation();
                // Only "False" in any case opens the purchase dialog; any other value, including
                // the empty string getValue returns for an empty tag, shows the toast instead.
                if ("False".equalsIgnoreCase(pac_Act)){
                    AmountID = item.getAmount();
                    Description = item.getDescription();
                    packageupgrade = item.getUpgradePackage();
                    showCustomDialogRecharge(AmountID, Description,packageupgrade);
                }else
                {
                    Toast.makeText(SelectUpgradeUser.this, "Plan Already Activated", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Builds the package list request and starts it; the callbacks fill the grid and hide the
     * progress bar.
     */
    private void getsearch() {
        try{
            // URLEncoder.encode throws on a null value, so if Username or Password is missing the
            // catch below prints the error and no request is sent.
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "getupgradepackage.aspx?"
                    +"UserName="  + URLEncoder.encode(SharedPrefs.getString("Username",null),"UTF-8")+
                    "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password",null),"UTF-8");
            mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
            gridView= (GridView) findViewById(R.id.gridView);
            // A new list and adapter on every call mean that a reload after a successful upgrade
            // replaces the old rows rather than adding to them.
            mGridData = new ArrayList<GridItemupgrade>();
            mGridAdapter = new GridViewAdapterUpgradeUser(this, R.layout.grid_item_upgradeuser, mGridData);
            gridView.setAdapter(mGridAdapter);
            WebService webserviceObj=new WebService(this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    Integer flag=0;
                    parseResult(responseData);
                    flag=1;
                    if(flag==1){
                        // By this point parseResult has added every parsed row to mGridData.
                        mGridAdapter.setGridData(mGridData);
                    }
                    else{
                        Toast.makeText(SelectUpgradeUser.this, responseData, Toast.LENGTH_SHORT).show();
                    }
                    mProgressBar.setVisibility(View.GONE);

                }
                @Override
                public void onError() {
                    mProgressBar.setVisibility(View.GONE);
                    Toast.makeText(SelectUpgradeUser.this, "Error", Toast.LENGTH_SHORT).show();
                }
            });
            webserviceObj.execute();


            // The bar is made visible here and hidden again by whichever callback runs.
            mProgressBar.setVisibility(View.VISIBLE);
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    /**
     * Adds one grid item per Recharge element of the XML reply; a reply with none shows "No
     * record(s) found" and leaves the list empty.
     */
    private void parseResult(String result) {
        try{
            System.out.println(result);

            try {
                // convert the response string to xml
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                Document doc = factory.newDocumentBuilder().parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
                // Merging adjacent text nodes lets getValue read a tag's whole text from its first
                // child.
                doc.getDocumentElement().normalize();
                NodeList listOfPersons = doc.getElementsByTagName("Recharge");
                if (listOfPersons.getLength()>0) {
                    for (int s = 0; s < listOfPersons.getLength(); s++) {
                        Node firstPersonNode = listOfPersons.item(s);
                        if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                            Element firstPersonElement = (Element) firstPersonNode;
                            GridItemupgrade item = new GridItemupgrade();
                            // If any of these four tags is absent from an element, getValue
                            // throws, the inner catch ends the loop, and rows added before it stay
                            // in the list.
                            upgradePackage = getValue("upgradePackage", firstPersonElement);
                            String Amount  = getValue("Amount", firstPersonElement);
                            String Description = getValue("Description", firstPersonElement);
                            String Activation = getValue("Activation", firstPersonElement);
                            item.setPacActivation(Activation);
                            item.setUpgradePackage(upgradePackage);
                            item.setAmount(Amount);
                            item.setDescription(Description);
                            mGridData.add(item);
                        }
                    }
                }
                else{
                    Toast.makeText(getApplicationContext(), "No record(s) found",Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Sends the purchase for packageupgrade and keeps a blocking progress dialog up until
     * parseResult2 or onError hides it.
     */
    private void getsearch2() {
        try{
            CustomProgress.customProgress = CustomProgress.getInstance();
            CustomProgress.customProgress.showProgress(SelectUpgradeUser.this, getString(R.string.app_name), false);

            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "upgradepackage.aspx?"
                    +"UserName="  + URLEncoder.encode(SharedPrefs.getString("Username",null),"UTF-8")+
                    "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password",null),"UTF-8") +
                    "&Packagename=" + URLEncoder.encode(packageupgrade,"UTF-8");




            WebService webserviceObj=new WebService(getApplicationContext(), FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    Integer flag=0;
                    parseResult2(responseData);
                    flag=1;
                    if(flag==1){
                        mProgressBar.setVisibility(View.GONE);
                    }
                }
                @Override
                public void onError() {
                    // On failure the progress dialog is hidden here because parseResult2 never
                    // runs.
                    CustomProgress.customProgress.hideProgress();
                    Toast.makeText(SelectUpgradeUser.this, "Error", Toast.LENGTH_SHORT).show();
                }
            });
            webserviceObj.execute();


        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    /**
     * Reads only the first data element of the reply; if there is none, nothing is shown beyond
     * hiding the progress dialog.
     */
    private void parseResult2(String result) {
        try{

            // Hidden before parsing so that it closes even when the reply is not valid XML.
            CustomProgress.customProgress.hideProgress();
            System.out.println(result);

            try {
                // convert the response string to xml
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                Document doc = factory.newDocumentBuilder().parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
                doc.getDocumentElement().normalize();
                NodeList listOfPersons = doc.getElementsByTagName("data");
                if (listOfPersons.getLength()>0) {
                    Node firstPersonNode = listOfPersons.item(0);
                    Element firstPersonElement = (Element) firstPersonNode;
                    strstatus = getValue("status", firstPersonElement);
                    String strmessage = getValue("message", firstPersonElement);
                    // The match is exact and case-sensitive, unlike the Activation checks, which
                    // ignore case.
                    if (strstatus.equals("Success"))
                    {

                        // Reloading from the server lets the newly bought package come back marked
                        // as activated.
                        getsearch();
                        // The field holds the confirm dialog opened by showCustomDialogRecharge.
                        alertDialog.dismiss();
                        showCustomDialog(strmessage);
                    }
                    else
                    {
                        // Only this exact message gets the dialog that leads to adding money; any
                        // other failure text gets the plain dialog.
                        if (strmessage.equals("Insufficient Balance"))
                        {
                            showCustomDialog2(strmessage);
                        }
                        else
                        {
                            showCustomDialog(strmessage);
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Shows a message whose OK button opens Addmoney with request code 2000 and closes the dialog.
     */
    private void showCustomDialog2(String messagetxt) {

        ViewGroup viewGroup = findViewById(android.R.id.content);

        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog2, viewGroup, false);
        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);

        AlertDialog.Builder builder = new AlertDialog.Builder(SelectUpgradeUser.this);

        builder.setView(dialogView);

        // This local variable hides the alertDialog field, so the confirm dialog stored there is
        // not replaced.
        final AlertDialog alertDialog = builder.create();

        alertDialog.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), Addmoney.class);
                startActivityForResult(i, 2000);
                alertDialog.dismiss();
            }
        });
    }
    /**
     * Shows a message with an OK button that only closes it; it uses its own local dialog, like
     * showCustomDialog2.
     */
    private void showCustomDialog(String messagetxt) {

        ViewGroup viewGroup = findViewById(android.R.id.content);

        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);

        AlertDialog.Builder builder = new AlertDialog.Builder(SelectUpgradeUser.this);

        builder.setView(dialogView);

        final AlertDialog alertDialog = builder.create();

        alertDialog.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }
    /**
     * Confirm dialog for the tapped package. Both button listeners read the alertDialog field when
     * clicked, and by then it has been set at the end of this method.
     */
    private void showCustomDialogRecharge(String amount,String description,String pacakge) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.grid_item_popup_upgread, viewGroup, false);
        TextView tv_name = (TextView) dialogView.findViewById(R.id.tv_name);
        // Each value is shown after a leading space, so an Amount of "100" reads " 100".
        tv_name.setText(" "+pacakge);
        TextView tvAmount = (TextView) dialogView.findViewById(R.id.tvAmount);
        tvAmount.setText(" "+amount);
        TextView tv_Descritption = (TextView) dialogView.findViewById(R.id.tv_Descritption);
        tv_Descritption.setText(" "+description);


        Button bttnCancel = (Button) dialogView.findViewById(R.id.bttnCancel);
        Button bttnSubmit = (Button) dialogView.findViewById(R.id.bttnSubmit);
        bttnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        bttnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getsearch2();
                // getsearch2 has already read packageupgrade before this dismiss, so closing the
                // dialog does not affect the request.
                alertDialog.dismiss();
            }
        });
        AlertDialog.Builder builder = new  AlertDialog.Builder(SelectUpgradeUser.this, R.style.NewDialog);
        // With cancelling turned off, Back or a tap outside does not close it; only Cancel or
        // Submit do.
        builder.setCancelable(false);
        builder.setView(dialogView);
        alertDialog = builder.create();
        alertDialog.show();
    }
    /**
     * Returns the text of the first tag element under element, for example "100" for
     * <Amount>100</Amount> and "" for <Amount/>; if the tag is absent, item(0) is null and the
     * call throws NullPointerException.
     */
    private static String getValue(String tag, Element element) {
        final NodeList nodeList  = element.getElementsByTagName(tag).item(0).getChildNodes();

        Node node    = nodeList.item(0);
        String OperatorRef    = "";
        if(node!=null) {
            OperatorRef = (nodeList.item(0)).getNodeValue();
        }
        return OperatorRef;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow turned on in onCreate closes this screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // No items are inflated, so the menu stays empty.
        return true;
    }


}
