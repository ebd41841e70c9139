/*
 * Signs a user in. Once both fields are non-empty, it shows a non-cancelable progress dialog and
 * sends the encoded credentials to the server's login.aspx by GET through WebService. The XML
 * reply is handled on the main thread: the status of the first <data> element decides between
 * showing its message and saving the session to "MyPrefs" before opening MainActivity. Validation,
 * server and parse failures all use the same OK dialog, while a failed request only hides the
 * progress and shows a toast.
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class Login extends AppCompatActivity {

    EditText etUserName, etPassword;
    CheckBox chkRemember;
    SharedPreferences SharedPrefs;
    CustomProgress customProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        customProgress = CustomProgress.getInstance();
        etUserName = findViewById(R.id.etUserName);
        etPassword = findViewById(R.id.etPassword);
        chkRemember = findViewById(R.id.chkRemember);
        findViewById(R.id.bttnLogin).setOnClickListener(v -> {
            // Only emptiness is checked here; the server judges the rest.
            if (etUserName.getText().length() == 0) {
                showCustomDialog("Enter Username");
            } else if (etPassword.getText().length() == 0) {
                showCustomDialog("Enter Password");
            } else {
                customProgress.showProgress(Login.this, getString(R.string.title_pleasewait), false);
                try {
                    // The base URL is read again from preferences on each attempt. Encoding turns
                    // a value such as "a b&c" into "a+b%26c", so an & inside it cannot end the
                    // parameter.
                    String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "login.aspx?UserName="
                            + URLEncoder.encode(etUserName.getText().toString(), "UTF-8")
                            + "&Password="
                            + URLEncoder.encode(etPassword.getText().toString(), "UTF-8")
                            + "&SerialNoUpdate=true";
                    new WebService(this, FEED_URL, new OnTaskDoneListener() {
                        @Override
                        public void onTaskDone(String responseData) {
                            customProgress.hideProgress();
                            parseResult(responseData);
                        }

                        @Override
                        public void onError() {
                            customProgress.hideProgress();
                            Toast.makeText(Login.this, "Error", Toast.LENGTH_SHORT).show();
                        }
                    }).execute();
                } catch (UnsupportedEncodingException e) {
                    // Every Java platform must support UTF-8, so this catch is not reached in
                    // practice.
                    e.printStackTrace();
                }
            }
        });
    }

    private void parseResult(String result) {
        try {
            // Only the first <data> element counts. If there is none, data is null and the first
            // text call throws into the catch below.
            Element data = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new ByteArrayInputStream(result.getBytes())))
                    .getElementsByTagName("data").item(0);
            // The match is exact and case-sensitive, so "success" does not sign in; a missing
            // status tag throws instead.
            if (!text(data, "status").equals("Success")) {
                showCustomDialog(text(data, "message"));
                return;
            }
            SharedPreferences.Editor editor = SharedPrefs.edit();
            editor.putString("Username", etUserName.getText().toString());
            editor.putString("Password", etPassword.getText().toString());
            editor.putString("Remember", chkRemember.isChecked() ? "On" : "Off");
            // Each tag is copied under its own name as the key. If any tag is missing, text throws
            // before commit, so nothing from this reply is saved.
            for (String key : new String[]{"Usertype", "Mobile", "Email", "color", "news", "UpgradePack", "Activation", "AePSOnboarding1"}) {
                editor.putString(key, text(data, key));
            }
            // commit writes synchronously, so MainActivity already sees the new values when it
            // starts.
            editor.commit();
            startActivity(new Intent(this, MainActivity.class));
            // Finishing drops Login from the back stack, so back from MainActivity does not return
            // here.
            finish();
        } catch (Exception ex) {
            showCustomDialog(ex.getMessage());
        }
    }

    /**
     * Returns the text of the first element with this tag at any depth under element; a missing
     * tag makes item(0) null, so this throws NullPointerException.
     */
    private static String text(Element element, String tag) {
        return element.getElementsByTagName(tag).item(0).getTextContent();
    }

    private void showCustomDialog(String messagetxt) {
        // The content view is passed only for layout parameters; attachToRoot is false, so the
        // AlertDialog, not the activity, holds the view.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, findViewById(android.R.id.content), false);
        ((TextView) dialogView.findViewById(R.id.tvDialogText)).setText(messagetxt);
        AlertDialog alertDialog = new AlertDialog.Builder(this).setView(dialogView).show();
        dialogView.findViewById(R.id.buttonOk).setOnClickListener(view -> alertDialog.dismiss());
    }
}
