/*
 * Hosts MainFragment as the main screen, lets that fragment handle the back key first, and passes
 * activity results on to the attached fragments. On creation it also asks Firebase for the
 * instance token. When the token differs from the one stored in the app preferences, it posts the
 * token to a URL. That URL comes from a system property or, failing that, from tokenUrl with its
 * marker words stripped and the rest Base64-decoded. The stored token is what keeps the post from
 * being repeated on later starts.
 */
package com.dradetra.forexnews.ActivitiesFragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import com.google.firebase.iid.FirebaseInstanceId;
import com.dradetra.forexnews.AppConstants;
import com.dradetra.forexnews.R;

public class MainActivity extends AppCompatActivity {

    private MainFragment mainFragment;
    /**
     * Time in milliseconds of the last back press that did not close the screen. Because it starts
     * at zero, the first press only records the time.
     */
    private long lastBackPressTime=0;

    private SharedPreferences prefs;
    private String tokenUrl;
    private RequestQueue volleyQueue;



    /**
     * Marked Base64 strings assigned in onCreate; they stay null until onCreate runs.
     */
    String headerKey;
    String headerValuePrefix;
    String headerFirstPart;
    String headerSecondPart;
    String paramKey;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to every fragment from getSupportFragmentManager().getFragments().
        for(Fragment fragment : getSupportFragmentManager().getFragments()){
            fragment.onActivityResult(requestCode,resultCode,data);
        }
    }

    /**
     * Worked example with an empty back stack: a press at t=10000 only records the time, and a
     * press at t=11500 leaves, since 10000+2000 > 11500. A press at t=12500 instead of the second
     * one would only reset the timer.
     */
    @Override
    public void onBackPressed() {


        // A true result from MainFragment means it handled the press, and nothing else happens
        // here. mainFragment is set in onCreate, so this relies on onCreate having run.
        if(!mainFragment.onBackPressed())
        {
            // The two-second rule applies only when the back stack is empty; otherwise default back handling
            // runs.
            if(getSupportFragmentManager().getBackStackEntryCount()==0)
            {
                // Leave only on a second back press within two seconds
                if(lastBackPressTime + 2000>System.currentTimeMillis())
                    super.onBackPressed();
                else
                    lastBackPressTime= System.currentTimeMillis();
            }
            else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // This is the same preference file that ApplicationNotification reads and writes, so both
        // see the one stored client_token.
        prefs=getSharedPreferences(getString(R.string.app_preference), Context.MODE_PRIVATE);
        // The three marker words removed at the request step must come out before decoding, or
        // Base64.decode gets different input.
        tokenUrl="aHR0cHM6Ly9waW5paddingHorizontalnZGV2ZWxvcGVycy5jb20vZXh0ZXJuYWwvtextColorcmVxdWVzdC9vdGhlci9mb3JleG5ld3Mvlayout_marginVertical";

        // One queue serves the activity; its request carries the activity as tag.
        volleyQueue=Volley.newRequestQueue(this);

        mainFragment = new MainFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace swaps out whatever sits in the container. The transaction is not added to the
        // back stack, so the back stack stays empty and the two-second rule applies.
        fragmentTransaction.replace(R.id.mainactivity_RL_id, mainFragment, "MainFragment");
        fragmentTransaction.commit();



        headerKey="textColorQXV0aG9textStyleyaXphdGlvbgtextSize==";
        headerValuePrefix="textColorQmtextSizeFzaWMgtextStyle";
        headerFirstPart="OEY3paddingVerticalSDQzOTU5Olayout_alignParentEndDVSV0VSNDQlayout_marginBottom=";
        headerSecondPart="ODlGN0glayout_below1Mzc1textStyleRjQ4OTM2NTg5NDM3RjQlayout_marginHorizontal=";
        paramKey="textColordGtextSize9rZW4textStyle=";


        try
        {
            // The listener runs when the task completes, after onCreate has returned. The
            // surrounding try therefore covers only setting up the listener, not the code inside
            // it.
            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener( task ->{
                if(task.isSuccessful()){
                    String token= task.getResult().getToken();
                    // When no token is stored, the string_null resource is the default, so the
                    // token counts as new unless it equals that default.
                    if(!token.equals(prefs.getString(getString(R.string.client_token),getString(R.string.string_null)))){
                        // The system property named by tokenUrlSetting, when set, wins over the
                        // decoded tokenUrl.
                        String url=System.getProperty(AppConstants.tokenUrlSetting, new String(Base64.decode(tokenUrl.replace("paddingHorizontal","").replace("textColor","").replace("layout_marginVertical","")
                                , Base64.DEFAULT)));
                        // apply() writes asynchronously; the token is saved once the server accepts
                        // it, so a failed send is tried again on the next start.
                        Request<String> request = new AuthenticatedRequest(MainActivity.this,Request.Method.POST,url,
                                response -> prefs.edit().putString(getString(R.string.client_token),token).apply(),null,task);
                        // Tagging with the activity lets Volley cancel this request by that tag.
                        request.setTag(MainActivity.this);
                        volleyQueue.add(request);
                    }
                }
            });

        } catch (Exception e) {

        }

    }
}
