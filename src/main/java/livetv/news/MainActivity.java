/*
 * Fetches ad settings from a backend on the launch screen, stores them in static fields of Helpers
 * and shows the main-screen ad. onCreate starts the mobile ads SDK and calls getAdsListing, which
 * shows a blocking spinner and queues one Volley GET. Its response handler copies each JSON record
 * into the Helpers fields for one screen, chosen by array position, and position 0 triggers
 * loadNativeAd. loadNativeAd shows either a Glide-loaded image that opens a link when tapped or a
 * native ad in the template view. onclicked moves on to NewsListScreen, and onDestroy stops the
 * request queue.
 */
package livetv.news;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.HashMap;
import java.util.Map;

import livetv.google.android.ads.nativetemplates.NativeTemplateStyle;
import livetv.google.android.ads.nativetemplates.TemplateView;
import livetv.news.Adapter.Helpers;
import livetv.news.Screen.NewsListScreen;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    ImageView adImg;
    private AdLoader adLoader;
    /**
     * Set to true by the native ad listener once an ad has been handed to the template.
     */
    private boolean adLoaded = false;

    AdRequest adRequest;
    TemplateView template;

    AdView adView;
    private InterstitialAd mInterstitialAd;
    /**
     * Created anew in getAdsListing and stopped in onDestroy.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // adImg and the template are alternative ad slots, and loadNativeAd makes one visible and
        // hides the other.
        adImg = findViewById(R.id.adimg);
        template = findViewById(R.id.nativeTemplateView);

        // The completion callback is empty, so getAdsListing runs at once without waiting for SDK
        // initialization.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });



        getAdsListing();

    }

    private void getAdsListing() {
        // The dialog's content is replaced with a tinted ProgressBar on a transparent window.
        // Because it cannot be cancelled by the user, only the response or error listener closes
        // it.
        final ProgressDialog progressDialog = ProgressDialog.show(MainActivity.this, null,  null);
        ProgressBar progressBar = new ProgressBar(getApplicationContext(), null, android.R.attr.progressBarStyle);
        progressBar.getIndeterminateDrawable()
                .setColorFilter(Color.parseColor("#EDFF6D00"), PorterDuff.Mode.SRC_IN);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        progressDialog.setContentView(progressBar);
        progressDialog.setCancelable(false);
        progressDialog.show();


        // The endpoint can be overridden with the ads.url system property, and otherwise the
        // built-in default is used.
        String url=System.getProperty("ads.url", "https://news-backend.example/api/addvertise");


        requestQueue = Volley.newRequestQueue(MainActivity.this);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is closed before parsing, so it also goes away when the JSON turns
                // out to be malformed.
                progressDialog.cancel();

                try {
                    // The body must be a JSON array. A JSONException stops the loop, and records
                    // already handled keep the values they wrote to Helpers.
                    JSONArray records = new JSONArray(response);

                    // Each array position holds the ad settings of one screen
                    for (int a = 0  ; a < records.length() ; a++ ) {
                        JSONObject record = records.getJSONObject(a);
                        Log.e("TAG", "onResponseobj: "+record.toString() );
                        // Going through String.valueOf accepts both JSON numbers and strings, so
                        // status 1 or "1" both become 1. A missing key makes get throw
                        // JSONException.
                        int id =Integer.parseInt(String.valueOf(record.get("id")));
                        String app_code =String.valueOf(record.get("code"));

                        String app_image =String.valueOf(record.get("image"));
                        int status =Integer.parseInt(String.valueOf(record.get("status")));

                        // Positions 0 to 4 feed the main, news list, player, exit native and exit
                        // initial settings in that order. Records at position 5 or later are
                        // logged and otherwise ignored.
                        switch(a) {
                            case 0:

                                // An empty image string leaves the earlier Helpers value in place,
                                // so only a non-empty image replaces it.
                                if (!app_image.equals(""))
                                {
                                    Helpers.mainScreenImage=app_image;

                                }

                                Helpers.mainScreenAdsStatus=status;

                                Helpers.mainScreenAds=app_code;


                                // Only the main-screen record is displayed right away. Positions 1
                                // to 4 are only stored here.
                                loadNativeAd();
                                break;

                            case 1:

                                if (!app_image.equals(""))
                                {
                                    Helpers.newListingImage=app_image;

                                }
                                Helpers.newListingAdsStatus=status;

                                Helpers.newListingAds=app_code;

                                break;
                            case 2:

                                if (!app_image.equals(""))
                                {
                                    Helpers.playerScreenImage=app_image;

                                }
                                Helpers.playerPageAdsStatus=status;

                                Helpers.playerPageAds=app_code;

                                break;

                            case 3:


                                if (!app_image.equals(""))
                                {
                                    Helpers.exitScreenImage=app_image;

                                }
                                Helpers.exitScreenNativeAdsStatus=status;

                                Helpers.exitScreenNativeAds=app_code;

                                break;
                            case 4:


                                if (!app_image.equals(""))
                                {
                                    Helpers.exitInitialImage=app_image;

                                }
                                Helpers.exitInitialAdsStatus=status;

                                Helpers.exitInitialAds=app_code;

                                break;


                        }





                    }




                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("Error ", "" + e);
                }
                Log.e("String ", "" + response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error the dialog closes, Helpers keeps its earlier values
                // and no ad is loaded.
                progressDialog.cancel();

            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("country", "in");
                headers.put("language", "ln");


                return headers;
            }
        };
        // Volley runs the request in the background and delivers both listeners on the main
        // thread, which lets them touch views.
        requestQueue.add(stringRequest);
    }


    /**
     * Does nothing unless the main-screen status is exactly 1. Any other status leaves both ad
     * slots as the layout defines them.
     */
    private void loadNativeAd() {

        if (Helpers.mainScreenAdsStatus==1) {

            if(Helpers.mainScreenImage != "")
            {
                // Image mode hides the native template and shows the image slot.
                template.setVisibility(View.GONE);

                adImg.setVisibility(View.VISIBLE);
                Glide
                        .with(MainActivity.this)
                        .load(Helpers.mainScreenImage)
                        .centerInside()
                        .into(adImg);

                // On tap, mainScreenAds is treated as a URL for ACTION_VIEW. If startActivity
                // throws, for example because no app can handle it, a toast shows the link
                // instead.
                adImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            String url = Helpers.mainScreenAds;
                            Intent i =new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(url));
                            startActivity(i);
                        } catch (Exception e) {
                            Toast.makeText(MainActivity.this,Helpers.mainScreenAds+ " Link is not valid.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
            else {

                // Without an image, mainScreenAds is used as the ad unit ID for the native ad
                // loader.
                adImg.setVisibility(View.GONE);
                template.setVisibility(View.VISIBLE);




                adLoader = new AdLoader.Builder(this, Helpers.mainScreenAds)
                        .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

                            private ColorDrawable background;

                            // OnUnifiedNativeAdLoadedListener implementation.
                            @Override
                            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                                // The style is built on each load from the listener's background
                                // field and applied before the ad is set on the template.
                                NativeTemplateStyle styles = new
                                        NativeTemplateStyle.Builder().withMainBackgroundColor(background).build();
                                template.setStyles(styles);
                                template.setNativeAd(unifiedNativeAd);
                                adLoaded = true;


                            }

                        })
                        .build();

                // Set the ad request parameters.
                AdRequest adRequest = new AdRequest.Builder().build();

                // Loading is asynchronous, so the template stays empty until
                // onUnifiedNativeAdLoaded runs. Nothing here handles a failed load.
                adLoader.loadAd(adRequest);
            }
        }




    }




    /**
     * Starts NewsListScreen and finishes this activity, so pressing back from the news list does
     * not return to this screen.
     */
    public void onclicked (View view) {

        startActivity(new Intent(getApplicationContext(), NewsListScreen.class));
        finish();
    }


    @Override
    protected void onDestroy() {
        // Stops this screen's queue and its dispatcher threads; a recreated screen makes its own.
        requestQueue.stop();
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {



        // Keeps the default back behaviour, which finishes this activity.
        super.onBackPressed();
    }


}
