/*
 * Builds a role-dependent "more" menu from the session values in the "MyPrefs" preferences.
 * onCreateView reads Usertype, color and news to fill a header and a scrolling news line. It then
 * picks a pair of parallel label and icon arrays for the account type and hands them to a
 * CustomGridViewActivity adapter on a GridView. A click listener matches the tapped label to
 * launch a screen, to open a confirmation dialog that clears the preferences and returns to Login,
 * or to open the commission settings dialog. That dialog method reuses the SharedPrefs field set
 * in onCreateView, so it depends on onCreateView having run.
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

public class MoreFragment extends Fragment {

    /**
     * Menu labels for the current account type. Index i pairs with gridViewImageId[i], and the
     * click handler reads the label at the tapped position, so both arrays must keep the same
     * length and order.
     */
    String[] gridViewString;
    /**
     * Drawable ids shown beside the label at the same index in gridViewString.
     */
    int[] gridViewImageId;
    CustomGridViewActivity adapterViewAndroid;
    CardView bttnAcstmt;
    TextView panel, tvNews;
    CustomProgress customProgress;
    /**
     * Assigned in onCreateView and read again by the Set Commission click in
     * showCustomDialogCommSetting, so that dialog relies on onCreateView having run first.
     */
    SharedPreferences SharedPrefs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.more_fragment, container, false);

        bttnAcstmt = (CardView) rootView.findViewById(R.id.bttnAcstmt);

        // Private app preferences holding the session values read below: Usertype, color and news.
        // The logout confirmation later clears every key in this file.
        SharedPrefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        bttnAcstmt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The statement card opens Acstmt, the same screen the "Daily Report" label maps
                // to in the grid handler.
                Intent intent = new Intent(getActivity(), Acstmt.class);
                startActivity(intent);
            }
        });

        panel = (TextView) rootView.findViewById(R.id.panel);
        // The header is the account type followed by " Panel", e.g. "Retailer" gives "Retailer
        // Panel".
        panel.setText(SharedPrefs.getString("Usertype", null) + " Panel");

        tvNews = (TextView) rootView.findViewById(R.id.tvNews);
        // Color.parseColor accepts strings such as "#RRGGBB" and throws IllegalArgumentException
        // on text it cannot parse.
        tvNews.setTextColor(Color.parseColor(SharedPrefs.getString("color", null)));
        tvNews.setText(SharedPrefs.getString("news", null));
        // A TextView set to marquee ellipsizing scrolls only while selected; selecting it here
        // lets the news line scroll without having focus.
        tvNews.setSelected(true);

        // The account type picks one of seven label and icon sets. The comparisons are exact and
        // case-sensitive.
        if (SharedPrefs.getString("Usertype", null).equals("Distributor")) {
            gridViewString = new String[]{
                    "Add Users",
                    "Upgrade Package Report",
                    "Credit & Debit",
                    "Retailer List",
                    "Commission",
                    "Bank Details",
                    "Recharge History",
                    "DMR History",
                    "Downline Transactions",
                    "Account Report",
                    "Payment Request",
                    "User Payment Request",
                    "Logout",
            };

            gridViewImageId = new int[]{
                    R.drawable.adduser,
                    R.drawable.upgardeuser_report,
                    R.drawable.credit,
                    R.drawable.dislist,
                    R.drawable.comm,
                    R.drawable.bankdetails,
                    R.drawable.rechargetrans,
                    R.drawable.dmrtrans,
                    R.drawable.downline,
                    R.drawable.accountfills,
                    R.drawable.paymentreq,
                    R.drawable.userpaymentreq,
                    R.drawable.logout,
            };
        } else if (SharedPrefs.getString("Usertype", null).equals("Super Distributor")) {
            // Super Distributor, Administrator and Super Admin get the same fourteen entries,
            // which are the distributor set plus "Distributor List".
            gridViewString = new String[]{
                    "Add Users",
                    "Upgrade Package Report",
                    "Credit & Debit",
                    "Distributor List",
                    "Retailer List",
                    "Commission",
                    "Bank Details",
                    "Recharge History",
                    "DMR History",
                    "Downline Transactions",
                    "Account Report",
                    "Payment Request",
                    "User Payment Request",
                    "Logout",
            };

            // R.drawable.dislist appears twice because Distributor List and Retailer List share
            // one icon, keeping this array at fourteen entries to match the labels.
            gridViewImageId = new int[]{
                    R.drawable.adduser,
                    R.drawable.upgardeuser_report,
                    R.drawable.credit,
                    R.drawable.dislist,
                    R.drawable.dislist,
                    R.drawable.comm,
                    R.drawable.bankdetails,
                    R.drawable.rechargetrans,
                    R.drawable.dmrtrans,
                    R.drawable.downline,
                    R.drawable.accountfills,
                    R.drawable.paymentreq,
                    R.drawable.userpaymentreq,
                    R.drawable.logout,
            };
        } else if (SharedPrefs.getString("Usertype", null).equals("Administrator")) {
            gridViewString = new String[]{
                    "Add Users",
                    "Upgrade Package Report",
                    "Credit & Debit",
                    "Distributor List",
                    "Retailer List",
                    "Commission",
                    "Bank Details",
                    "Recharge History",
                    "DMR History",
                    "Downline Transactions",
                    "Account Report",
                    "Payment Request",
                    "User Payment Request",
                    "Logout",
            };

            gridViewImageId = new int[]{
                    R.drawable.adduser,
                    R.drawable.upgardeuser_report,
                    R.drawable.credit,
                    R.drawable.dislist,
                    R.drawable.dislist,
                    R.drawable.comm,
                    R.drawable.bankdetails,
                    R.drawable.rechargetrans,
                    R.drawable.dmrtrans,
                    R.drawable.downline,
                    R.drawable.accountfills,
                    R.drawable.paymentreq,
                    R.drawable.userpaymentreq,
                    R.drawable.logout,
            };
        } else if (SharedPrefs.getString("Usertype", null).equals("Super Admin")) {
            gridViewString = new String[]{
                    "Add Users",
                    "Upgrade Package Report",
                    "Credit & Debit",
                    "Distributor List",
                    "Retailer List",
                    "Commission",
                    "Bank Details",
                    "Recharge History",
                    "DMR History",
                    "Downline Transactions",
                    "Account Report",
                    "Payment Request",
                    "User Payment Request",
                    "Logout",
            };

            gridViewImageId = new int[]{
                    R.drawable.adduser,
                    R.drawable.upgardeuser_report,
                    R.drawable.credit,
                    R.drawable.dislist,
                    R.drawable.dislist,
                    R.drawable.comm,
                    R.drawable.bankdetails,
                    R.drawable.rechargetrans,
                    R.drawable.dmrtrans,
                    R.drawable.downline,
                    R.drawable.accountfills,
                    R.drawable.paymentreq,
                    R.drawable.userpaymentreq,
                    R.drawable.logout,
            };
        } else if (SharedPrefs.getString("Usertype", null).equals("Retailer")) {
            // Retailer menu has seven entries, with no downline management items and no Account
            // Report.
            gridViewString = new String[]{
                    "Commission",
                    "Upgrade Package Report",
                    "Bank Details",
                    "Recharge History",
                    "DMR History",
                    "Payment Request",
                    "Logout",
            };

            gridViewImageId = new int[]{
                    R.drawable.comm,
                    R.drawable.upgardeuser_report,
                    R.drawable.bankdetails,
                    R.drawable.rechargetrans,
                    R.drawable.dmrtrans,
                    R.drawable.paymentreq,
                    R.drawable.logout,
            };
        } else if (SharedPrefs.getString("Usertype", null).equals("User") || SharedPrefs.getString("Usertype", null).equals("API User")) {
            // "User" and "API User" share this eight-entry set, which adds Account Report to the
            // retailer items.
            gridViewString = new String[]{
                    "Commission",
                    "Upgrade Package Report",
                    "Bank Details",
                    "Recharge History",
                    "DMR History",
                    "Account Report",
                    "Payment Request",
                    "Logout",
            };

            gridViewImageId = new int[]{
                    R.drawable.comm,
                    R.drawable.upgardeuser_report,
                    R.drawable.bankdetails,
                    R.drawable.rechargetrans,
                    R.drawable.dmrtrans,
                    R.drawable.accountfills,
                    R.drawable.paymentreq,
                    R.drawable.logout,
            };
        } else if (SharedPrefs.getString("Usertype", null).equals("User2")) {
            // User2 gets the User set without Upgrade Package Report.
            gridViewString = new String[]{
                    "Commission",
                    "Bank Details",
                    "Recharge History",
                    "DMR History",
                    "Account Report",
                    "Payment Request",
                    "Logout",
            };

            gridViewImageId = new int[]{
                    R.drawable.comm,
                    R.drawable.bankdetails,
                    R.drawable.rechargetrans,
                    R.drawable.dmrtrans,
                    R.drawable.accountfills,
                    R.drawable.paymentreq,
                    R.drawable.logout,
            };
        }

        // The adapter is built after the branch so it receives the final label and icon pair for
        // this account type.
        adapterViewAndroid = new CustomGridViewActivity(getActivity(), gridViewString, gridViewImageId);

        GridView androidGridView = (GridView) rootView.findViewById(R.id.grid_view_image_text);
        androidGridView.setAdapter(adapterViewAndroid);

        // Dispatch is by label text rather than position, so entries can be reordered or dropped
        // per account type without touching this handler. A renamed label must be renamed here
        // too.
        androidGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // Example: a Retailer taps position 2. gridViewString[2] is "Bank Details", so the
                // chain falls through to the Bankdetails branch.
                if (gridViewString[i].equals("Recharge History")) {
                    Intent intent = new Intent(getActivity(), Rechargehistory.class);
                    startActivity(intent);
                } else if (gridViewString[i].equals("Comm. Settings")) {

                    showCustomDialogCommSetting();

                } else if (gridViewString[i].equals("DMR History")) {
                    Intent intent = new Intent(getActivity(), Dmrhistory.class);
                    startActivity(intent);
                } else if (gridViewString[i].equals("Daily Report")) {
                    Intent intent = new Intent(getActivity(), Acstmt.class);
                    startActivity(intent);
                }
                else if (gridViewString[i].equals("Add Users")) {
                    Intent intent = new Intent(getActivity(), Adduser.class);
                    startActivity(intent);
                }
                else if (gridViewString[i].equals("Credit & Debit")) {
                    Intent intent = new Intent(getActivity(), CreditBalance.class);
                    startActivity(intent);
                }

                else if (gridViewString[i].equals("Add Money")) {
                    Intent intent = new Intent(getActivity(), Addmoney.class);
                    startActivity(intent);
                } else if (gridViewString[i].equals("Commission")) {
                    Intent intent = new Intent(getActivity(), Comm.class);
                    // The Commission, Payment Request and Bank Details launches pass the same
                    // extra, "rechargetype" = "DTH".
                    intent.putExtra("rechargetype", "DTH");
                    // Every for-result launch in this handler uses request code 2000, so a result
                    // cannot be told apart by its code alone.
                    startActivityForResult(intent, 2000);
                } else if (gridViewString[i].equals("Payment Request")) {
                    Intent intent = new Intent(getActivity(), Paymentreq.class);
                    intent.putExtra("rechargetype", "DTH");
                    startActivityForResult(intent, 2000);
                } else if (gridViewString[i].equals("Upgrade Package Report")) {
                    Intent intent = new Intent(getActivity(), AutoCreditReport.class);
                    startActivityForResult(intent, 2000);
                } else if (gridViewString[i].equals("Bank Details")) {
                    Intent intent = new Intent(getActivity(), Bankdetails.class);
                    intent.putExtra("rechargetype", "DTH");
                    startActivityForResult(intent, 2000);
                } else if (gridViewString[i].equals("Retailer List")) {
                    Intent intent = new Intent(getActivity(), RetailerList.class);
                    startActivityForResult(intent, 2000);
                } else if (gridViewString[i].equals("User")) {
                    Intent intent = new Intent(getActivity(), RetailerList.class);
                    startActivityForResult(intent, 2000);
                } else if (gridViewString[i].equals("Distributor List")) {
                    Intent intent = new Intent(getActivity(), DistributorList.class);
                    startActivityForResult(intent, 2000);
                } else if (gridViewString[i].equals("Downline Transactions")) {
                    Intent intent = new Intent(getActivity(), DownlineReport.class);
                    startActivityForResult(intent, 2000);
                } else if (gridViewString[i].equals("Account Report")) {
                    Intent intent = new Intent(getActivity(), AccountReport.class);
                    startActivityForResult(intent, 2000);
                } else if (gridViewString[i].equals("User Payment Request")) {
                    Intent intent = new Intent(getActivity(), UserPaymentRequest.class);
                    startActivityForResult(intent, 2000);
                }
                else if (gridViewString[i].equals("Logout")) {
                    // Logout asks for confirmation in a dialog built from the logout layout. Only
                    // its Cancel and Submit views get listeners.
                    AlertDialog.Builder builder;
                    builder = new AlertDialog.Builder(getActivity());
                    LayoutInflater inflater = getActivity().getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.logout, null);

                    ImageView imgLogo = (ImageView) dialogView.findViewById(R.id.imgLogo);
                    TextView tvOperator = (TextView) dialogView.findViewById(R.id.tvOperator);
                    TextView tvAmount = (TextView) dialogView.findViewById(R.id.tvAmount);
                    TextView tvMobile = (TextView) dialogView.findViewById(R.id.tvMobile);

                    // The dialog is not cancelable, so Back or an outside touch cannot dismiss it,
                    // and the user must pick Cancel or Submit.
                    builder.setCancelable(false);
                    builder.setView(dialogView);
                    TextView bttnCancel = (TextView) dialogView.findViewById(R.id.bttnCancel);
                    TextView bttnSubmit = (TextView) dialogView.findViewById(R.id.bttnSubmit);

                    // The dialog is created before the listeners so both anonymous handlers can
                    // capture this final reference.
                    final AlertDialog dialog = builder.create();

                    bttnSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The dialog is closed first, before the activity that hosts it is
                            // finished below.
                            dialog.cancel();
                            // This is a fresh local handle to the same "MyPrefs" file, shadowing
                            // the field.
                            SharedPreferences SharedPrefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                            // commit() writes synchronously, so Usertype and the other session
                            // values are gone before Login starts.
                            SharedPrefs.edit().clear().commit();
                            Toast.makeText(getActivity(), "Logout successfully", Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(getActivity(), Login.class);
                            // Login is launched before finish(). Finishing the host activity
                            // removes it from the back stack, so Back from Login cannot return to
                            // this menu.
                            startActivityForResult(intent, 2000);
                            getActivity().finish();
                        }
                    });

                    bttnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancel only closes the dialog and leaves the preferences untouched.
                            dialog.dismiss();
                        }
                    });

                    dialog.show();
                }
            }
        });

        return rootView;
    }

    /**
     * Shows a two-option commission settings dialog. One option creates a package; the other opens
     * a commission screen chosen by account type.
     */
    private void showCustomDialogCommSetting() {

        // The activity's content frame serves only as the parent for inflating, so the dialog
        // layout's root layout parameters are resolved. attachToRoot false keeps the view out of
        // the activity hierarchy.
        ViewGroup viewGroup = (ViewGroup) getActivity().findViewById(android.R.id.content);

        //... Create and show the dialog
        Rect displayRectangle = new Rect();
        Window window = (getActivity()).getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.comm_setting_dialog, viewGroup, false);

        LinearLayout ll_Create_Package = dialogView.findViewById(R.id.ll_Create_Package);
        LinearLayout ll_Set_Commission = dialogView.findViewById(R.id.ll_Set_Commission);
        ImageView dialog_close = dialogView.findViewById(R.id.dialog_close);

        // R.style.NewDialog supplies the dialog theme.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.NewDialog);
        alertDialogBuilder.setView(dialogView);
        AlertDialog alertDialog = alertDialogBuilder.create();

        // The dialog is shown before the listeners are attached. Clicks can only be delivered on
        // the main thread after this method returns, so the listeners are in place in time.
        alertDialog.show();
        dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        ll_Create_Package.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ActivityCreateCommPackage.class);
                startActivity(intent);
                // The dialog is dismissed after the activity starts, so returning lands on this
                // fragment with no dialog open.
                alertDialog.dismiss();
            }
        });

        ll_Set_Commission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the exact type "Administrator" gets ActivitySetCommAdmin. Every other type,
                // Super Admin included, goes to ActivitySetComm.
                if (SharedPrefs.getString("Usertype", null).equals("Administrator")) {
                    Intent intent = new Intent(getActivity(), ActivitySetCommAdmin.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), ActivitySetComm.class);
                    startActivity(intent);
                }
                // The dialog is dismissed whichever screen was launched.
                alertDialog.dismiss();
            }
        });
    }
}
