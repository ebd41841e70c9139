/*
 * Splash screen that waits for both a fixed delay and a Firestore read of the service URLs before
 * moving on. The Users/Url document supplies three URLs saved into MyPrefsUrl. Each finished task
 * sets its own flag and calls ReadPhoneStatePermission, which acts only once both flags are true,
 * so whichever finishes second leads on. Users who have no Agree value first see
 * ActivityPermission2; goToNextScreen then opens MainActivity for a remembered login or Login
 * otherwise.
 */
package com.mobile.androidapprecharge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

public class SplashActivity extends AppCompatActivity {
    private ImageView  logo;
    /**
     * Minimum time on screen in milliseconds, used for the delayed runnable.
     */
    private static int splashTimeOut = 2000;
    SharedPreferences SharedPrefs,SharedPrefs2,SharedPrefsUrl;
    boolean isHandlerTime = false ;
    boolean isFirebaseTime = false ;


    private int INTENT_PERMISSION = 1234;
    /**
     * onDestroy uses this handler to drop the pending runnable, so a closed splash never tries to
     * move on.
     */
    private final Handler handler = new Handler();

    private void StartAnimations() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.translate);
        ImageView iv = (ImageView) findViewById(R.id.logo);
        iv.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                if (SharedPrefs.contains("Username") && SharedPrefs.getString("Remember", "").equals("On")){
                    finish();
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                }
                else{
                    finish();
                    startActivity(new Intent(getApplicationContext(), Login.class));
                }
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        SharedPrefs = getSharedPreferences("MyPrefs",Context.MODE_PRIVATE);
        SharedPrefs2 = getSharedPreferences("MyPrefs2",Context.MODE_PRIVATE);
        SharedPrefsUrl = getSharedPreferences("MyPrefsUrl",Context.MODE_PRIVATE);
        DocumentReference user = FirebaseFirestore.getInstance()
                .collection("Users").document("Url");
        user.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(Task<DocumentSnapshot> task) {
                // onComplete also runs on failure; the failure listener below handles that case,
                // so nothing happens here.
                if (task.isSuccessful())
                {
                    try {
                        DocumentSnapshot doc = task.getResult();
                        // If any of the three fields is absent, get returns null and toString
                        // throws; the catch shows the message and closes without moving on.
                        String url = doc.get("newgujratrechargeinUrl").toString();
                        String url2 = doc.get("BillpaymentsUrl").toString();
                        String url3 = doc.get("WpUrl").toString();
                        SharedPreferences.Editor editor = SharedPrefsUrl.edit();
                        editor.putString("Url", url);
                        editor.putString("Url2",url2);
                        editor.putString("Url3",url3);
                        // commit writes synchronously, so the URLs are stored before any later
                        // screen reads them.
                        editor.commit();
                        isFirebaseTime = true ;
                        ReadPhoneStatePermission();
                    }catch (Exception ex)
                    {
                        Toast.makeText(SplashActivity.this, ""+ex.getMessage(), Toast.LENGTH_LONG).show();
                        finish();
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Toast.makeText(SplashActivity.this, ""+e.getMessage(), Toast.LENGTH_LONG).show();
                finish();
            }
        });

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                isHandlerTime = true ;
                ReadPhoneStatePermission();
            }
        }, splashTimeOut);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void ReadPhoneStatePermission() {
        if(isHandlerTime && isFirebaseTime){
            // An empty or missing Agree value in MyPrefsUrl routes through the permission screen
            // first.
            if("".equalsIgnoreCase(SharedPrefsUrl.getString("Agree",""))) {
                startActivityForResult(new  Intent(SplashActivity.this, ActivityPermission2.class), INTENT_PERMISSION);
            }else{
                goToNextScreen();
            }
        }
    }

    public void goToNextScreen(){
        // Requires a stored Username and Remember set exactly to "On"; anything else goes to
        // Login.
        if (SharedPrefs.contains("Username") && SharedPrefs.getString("Remember", "").equals("On")){
            finish();
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
        }
        else{
            finish();
            startActivity(new Intent(getApplicationContext(), Login.class));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any other request code or result, including a cancelled permission screen, closes the
        // app's splash without opening another screen.
        if(requestCode == INTENT_PERMISSION && resultCode == Activity.RESULT_OK){
            goToNextScreen();
        }else{
            finish();
        }
    }

}
