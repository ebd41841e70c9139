/*
 * Lists payout bank accounts and lets the user recheck pending ones. getView binds each GridItem3
 * to a recycled row and colours its status. It shows the check-status button only for "In Process"
 * rows and the upload button only when DocVerify is "false". A check-status click starts a thread
 * that calls mobile_recharge3, and parseResult reads the reply; on "Success", getsearch reloads
 * every account so that parseResult3 can rebuild mGridData and redraw. customProgress and
 * SharedPrefs are shared between click handlers and callbacks, and mContext must be an Activity
 * because rows and dialogs are inflated through it.
 */
package com.mobile.androidapprecharge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class GridViewAdapterPayoutBankPaySprint extends ArrayAdapter<GridItem3> {
    private int layoutResourceId;
    private Context mContext;
    /**
     * Backs getCount and getItem. The constructor stores the same list it hands to ArrayAdapter,
     * while setGridData replaces only this field.
     */
    private ArrayList<GridItem3> mGridData = new ArrayList<GridItem3>();
    /**
     * Created on each check-status click and hidden in parseResult or in the request's onError.
     */
    CustomProgress customProgress;
    /**
     * Keeps the raw reply of the last status request, or the exception message if starting that
     * request threw.
     */
    String responseMobile = "";
    /**
     * Assigned when a row is first inflated, then read for the stored Username and Password when
     * request URLs are built.
     */
    SharedPreferences SharedPrefs;

    public GridViewAdapterPayoutBankPaySprint(Context mContext, int layoutResourceId, ArrayList<GridItem3> mGridData) {
        super(mContext, layoutResourceId, mGridData);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.mGridData = mGridData;
    }
    /**
     * Swaps in a new list and redraws; later getsearch refreshes clear and refill this new list.
     */
    public void setGridData(ArrayList<GridItem3> mGridData) {
        this.mGridData = mGridData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mGridData.size();
    }

    @Override
    public GridItem3 getItem(int position) {
        return mGridData.get(position);
    }

    /**
     * Reuses convertView and its ViewHolder when given and inflates only new rows. It then rebinds
     * text, colours, visibility and both listeners for the item at position, because a recycled
     * row may still carry another item's state.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder = null;

        if (row == null) {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();

            holder.tvName = (TextView) row.findViewById(R.id.tvName);
            holder.tvBranch = (TextView) row.findViewById(R.id.tvBranch);
            holder.tvAccountName = (TextView) row.findViewById(R.id.tvAccountName);
            holder.tvAccountNo = (TextView) row.findViewById(R.id.tvAccountNo);
            holder.tvAccountType = (TextView) row.findViewById(R.id.tvAccountType);
            holder.tvMobileNumber = (TextView) row.findViewById(R.id.tvMobileNumber);
            holder.tvStaus = (TextView) row.findViewById(R.id.tvStaus);
            holder.tvaccountstatus = (TextView) row.findViewById(R.id.tvaccountstatus);
            holder.tvIFSC = (TextView) row.findViewById(R.id.tvIFSC);
            holder.bttnUpload = (Button) row.findViewById(R.id.bttnUpload);
            holder.tvcheckstatus = (Button) row.findViewById(R.id.tvcheckstatus);
            SharedPrefs = mContext.getSharedPreferences(
                    "MyPrefs", Context.MODE_PRIVATE);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        GridItem3 item = mGridData.get(position);
        // Final copy of the holder so the anonymous listener can capture it.
        final GridViewAdapterPayoutBankPaySprint.ViewHolder holder1  = holder;
        holder.tvcheckstatus.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                customProgress = CustomProgress.getInstance();
                customProgress.showProgress(mContext, mContext.getString(R.string.title_pleasewait), false);
                // The URL is built and the request started on a new thread. URL-encoding the
                // credentials as UTF-8 keeps characters such as & or spaces from breaking the
                // query string.
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            String myurl = clsVariables.DomailUrl(getContext()) + "getpayoutchkstatus.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password="+ URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8")+ "&BeneId="+item.getBeneId()+"&PayoutId="+item.getId();
                            // Passes this row's item and holder along, so the reply is handled for
                            // the payout that was clicked.
                            mobile_recharge3(item,holder1,myurl);
                        } catch (Exception ex) {
                            ex.printStackTrace();

                        }
                    }
                }).start();
            }
        });
        // Prefixing "" turns a null field into the text "null" instead of passing null to
        // Html.fromHtml.
        holder.tvName.setText(Html.fromHtml(""+item.getBank()));
        holder.tvBranch.setText(Html.fromHtml(""+item.getBranch()));
        holder.tvAccountName.setText(Html.fromHtml(""+item.getAccountName()));
        holder.tvAccountNo.setText(Html.fromHtml(""+item.getAccountNo()));
        holder.tvAccountType.setText(Html.fromHtml(""+item.getAccountType()));
        holder.tvMobileNumber.setText(Html.fromHtml(""+item.getMobileNumber()));
        holder.tvIFSC.setText(Html.fromHtml("" + item.getIFSCode()));
        holder.tvStaus.setText(Html.fromHtml("" + item.getStatus()));
        holder.tvaccountstatus.setText(Html.fromHtml("" + item.getAccounttStatus()));
        // Status is compared case-insensitively: Success, Failure and In Process each get their
        // own colour, and any other value gets the reverse colour.
        if(item.getStatus().equalsIgnoreCase("Success")){

            holder.tvStaus.setTextColor(mContext.getResources().getColor(R.color.jade));
        }
        else if(item.getStatus().equalsIgnoreCase("Failure")){

            holder.tvStaus.setTextColor(mContext.getResources().getColor(R.color.red_non_refundable_color));
        }
        else if(item.getStatus().equalsIgnoreCase("In Process")){

            holder.tvStaus.setTextColor(mContext.getResources().getColor(R.color.pending));
        }
        else{
            holder.tvStaus.setTextColor(mContext.getResources().getColor(R.color.reverse));
        }
        // Only "In Process" rows can be rechecked; hiding the button otherwise stops a recycled
        // row from keeping it.
        if(item.getStatus().equalsIgnoreCase("In Process")){
            holder.tvcheckstatus.setVisibility(View.VISIBLE);
        }
        else{
            holder.tvcheckstatus.setVisibility(View.GONE);
        }
        if(item.getDocVerify().equalsIgnoreCase("false")){
            holder.bttnUpload.setVisibility(View.VISIBLE);
        }
        else{
            holder.bttnUpload.setVisibility(View.GONE);
        }

        // The click repeats the DocVerify test before opening ActivityAepsCustDoc with the row's
        // BeneId and PayoutId as extras.
        holder.bttnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(item.getDocVerify().equalsIgnoreCase("false")){
                    Intent i = new Intent(mContext , ActivityAepsCustDoc.class);
                            i.putExtra("BeneId",item.getBeneId());
                            i.putExtra("PayoutId",item.getId());
                    mContext.startActivity(i);
                }
            }
        });

        return row;

    }
    /**
     * Sends the status request and hands the reply to parseResult with the same item and holder. A
     * request error shows a toast and closes the spinner.
     */
    private void mobile_recharge3(final GridItem3 item, final ViewHolder holder, String myurl ){

        try {
            WebService wb = new WebService(mContext, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    responseMobile = responseData;
               parseResult(item,holder,responseData);
                }

                @Override
                public void onError() {
                    Toast.makeText(mContext, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            });

            wb.execute();
        } catch (Exception ex) {
            responseMobile = ex.getMessage();
        }
    }
    private void parseResult(GridItem3 item, final ViewHolder holder, String result) {
        // Hidden first, so the spinner closes on every path through this method, including a parse
        // failure.
        customProgress.hideProgress();

        try {
            Document doc = DocumentBuilderFactory.newInstance()
                    .newDocumentBuilder()
                    .parse(new InputSource(new ByteArrayInputStream(result
                            .getBytes())));

            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("data");

            // A reply with no data element shows no dialog.
            if (listOfPersons.getLength() > 0) {
                Node firstPersonNode = listOfPersons.item(0);
                Element firstPersonElement = (Element) firstPersonNode;
                String strstatus = getValue("status", firstPersonElement);
                String strmessage = getValue("message", firstPersonElement);
                // A Success status reloads the whole account list before the server message is
                // shown; any other status shows only the message.
                if(strstatus.equalsIgnoreCase("Success")){
                    getsearch();
                    showCustomDialog(strmessage);
                }
                else{
                    showCustomDialog(strmessage);
                }


            }
        }
        catch(Exception ex) {
            // Parse errors and tags that are missing under data end here, and the exception
            // message appears in the dialog.
            showCustomDialog(ex.getMessage());
        }

    }
    /**
     * Requests every payout account for the stored user and passes the reply to parseResult3; a
     * request error only shows a toast.
     */
    void getsearch()
    {
try {
    String FEED_URL = clsVariables.DomailUrl(getContext()) + "getpayoutacdetails.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password="+ URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");
    WebService wb = new WebService(getContext(), FEED_URL, new OnTaskDoneListener() {
        @Override
        public void onTaskDone(String responseData) {
            parseResult3(responseData);
        }

        @Override
        public void onError() {
            Toast.makeText(getContext(), "Error!", Toast.LENGTH_SHORT).show();
        }


    });
    wb.execute();
}
catch(Exception ex){
    ex.printStackTrace();
}
    }

       /**
        * Rebuilds mGridData with one GridItem3 per Recharge element, then redraws the grid.
        */
       private void parseResult3 (String result){
try {

    System.out.println(result);
    Document doc = DocumentBuilderFactory.newInstance()
            .newDocumentBuilder()
            .parse(new InputSource(new ByteArrayInputStream(result
                    .getBytes())));

    doc.getDocumentElement().normalize();
    System.out.println("output--" + result);
    NodeList listOfPersons = doc.getElementsByTagName("Recharge");
    // Cleared after a successful parse but before the length check, so a valid reply without
    // Recharge elements empties the grid, while a reply that fails to parse throws earlier and
    // keeps the old rows.
    mGridData.clear();
    if (listOfPersons.getLength() > 0) {


        for (int s = 0; s < listOfPersons.getLength(); s++) {
            Node firstPersonNode = listOfPersons.item(s);
            if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                Element firstPersonElement = (Element) firstPersonNode;
                GridItem3 item = new GridItem3();

                String Bank = getValue("BankName", firstPersonElement);
                String Branch = getValue("Branch", firstPersonElement);
                String AccountNo = getValue("AccountNo", firstPersonElement);
                String IFSCode = getValue("IFSCode", firstPersonElement);
                String AccountName = getValue("AccountName", firstPersonElement);
                String AccounttStatus = getValue("AccountStatus", firstPersonElement);
                String Status = getValue("Status", firstPersonElement);
                String AccountType = getValue("AccountType", firstPersonElement);
                String MobileNumber = getValue("MobileNumber", firstPersonElement);
                String DocVerify = getValue("DocVerify", firstPersonElement);
                String Id = getValue("Id", firstPersonElement);
                String BeneId = getValue("BeneId", firstPersonElement);

                item.setBank(Bank);
                item.setBranch(Branch);
                item.setAccountNo(AccountNo);
                item.setIFSCode(IFSCode);
                item.setAccountName(AccountName);
                // Only AccountStatus is URL-decoded; for example "In%20Process" or "In+Process"
                // becomes "In Process".
                item.setAccounttStatus(URLDecoder.decode(AccounttStatus));
                item.setAccountType(AccountType);
                item.setMobileNumber(MobileNumber);
                item.setStatus(Status);
                item.setDocVerify(DocVerify);
                item.setId(Id);
                item.setBeneId(BeneId);
                mGridData.add(item);
            }

        }
    }
    notifyDataSetChanged();
}
catch (Exception ex) {
    ex.printStackTrace();
}

    }

    /**
     * Returns the value of the first child of the first descendant named tag:
     * <Status>Success</Status> gives "Success", and an empty <Status/> gives "". An absent tag
     * makes item(0) null, so the call throws into the caller's catch block.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        String OperatorRef ="";

        if(node!=null)
        {
            OperatorRef = nodes.item(0).getNodeValue();
        }
        return OperatorRef;

    }
    /**
     * Shows messagetxt in the my_dialog layout inside an AlertDialog whose OK button dismisses it.
     */
    private void showCustomDialog(String messagetxt) {
        // Inflate the dialog layout
        ViewGroup viewGroup = ((Activity) mContext).findViewById(android.R.id.content);
        // The content view is passed only for layout parameters; with attachToRoot false, the
        // inflated view goes to the dialog instead.
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);

        Button buttonOk = dialogView.findViewById(R.id.buttonOk);

        // Create a new AlertDialog instance
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();

        // Show the dialog
        alertDialog.show();

        // Dismiss the dialog when the OK button is clicked
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }


    /**
     * Caches a row's views and is stored as the row's tag, so recycled rows skip the findViewById
     * lookups.
     */
    static class ViewHolder {

        TextView tvName;
        TextView tvBranch;
        TextView tvAccountNo;
        TextView tvAccountName;
        TextView tvAccountType;
        TextView tvMobileNumber;
        TextView tvStaus;
        TextView tvaccountstatus;
        TextView tvIFSC;
        Button bttnUpload;
        Button tvcheckstatus;

    }
}
