/*
 * Shows one content page whose id comes from the launching intent's "id" extra. onCreate sets up a
 * WebView and a title, then posts that id to the page-detail endpoint. When the reply reports
 * success == 1, data.name fills the title and data.description is shown as HTML in the WebView.
 * Any other reply or a network error leaves both empty. The logo image acts as a back button.
 */
package com.rentevel.Activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.rentevel.R;
import com.rentevel.Utils.AppController;
import com.rentevel.Utils.ConfigApi;
import com.rentevel.Utils.Shared;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AllPageActivity extends AppCompatActivity {

    private Shared shared;
    private ImageView imglogobook;
    private String id  = "";
    private WebView txtDescription;
    private TextView txtTitle;
    /**
     * Format template that places the description between two spaces before the WebView loads it.
     */
    String htmlText = " %s " ;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_page);

        context = AllPageActivity.this;
        shared = new Shared(context);
        // getStringExtra returns null when the extra is missing; getParams sends whatever this
        // field holds when Volley builds the body.
        id = getIntent().getStringExtra("id");

        txtDescription = (WebView) findViewById(R.id.txtDescription);
        txtDescription.setWebChromeClient(new WebChromeClient());
        // JavaScript is enabled so scripts in the page HTML can run, and SINGLE_COLUMN together
        // with the hidden horizontal scroll bar keeps content to the view's width.
        txtDescription.getSettings().setJavaScriptEnabled(true);
        txtDescription.setHorizontalScrollBarEnabled(false);
        txtDescription.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        txtTitle = (TextView) findViewById(R.id.txtTitle);
        imglogobook = (ImageView) findViewById(R.id.imglogobook);
        imglogobook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The request is queued once per creation of the activity, so recreating the activity
        // fetches the page again.
        ALlPAGESAPI();
    }

    void ALlPAGESAPI(){
        StringRequest strReq = new StringRequest(Request.Method.POST,
                ConfigApi.API_PAGE_DETAIL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                VolleyLog.d("Card", "BannerCard: " + response);

                try {
                    JSONObject jObj = new JSONObject(response);
                    int success = jObj.getInt("success");

                    // Only this branch updates the views. A missing description throws
                    // JSONException after the title has already been set from name.
                    if (success == 1){
                        JSONObject data = jObj.getJSONObject("data");
                        String name = data.getString("name");
                        txtTitle.setText(name);
                        String description = data.getString("description");
                        // The description is inserted with %s, so a literal % in it is kept as is;
                        // loadDataWithBaseURL shows the result as text/html in utf-8 without
                        // reading % or # in it as URL escapes.
                        txtDescription.loadDataWithBaseURL(null, String.format(htmlText, description), "text/html", "utf-8", null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());

            }

        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("id", id);
                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(strReq);
    }
}
