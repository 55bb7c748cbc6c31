/*
 * Shows one page of a remote tips site in a WebView, chosen by the "loc" extra of the launching
 * intent. onCreate maps that key to a page name under a fixed base URL and loads it with
 * JavaScript on. Two buttons load the current page or its "old" variant for the same key. Pulling
 * down reloads the page. Links with a market or http-like scheme are handed to other apps instead
 * of opening inside the WebView.
 */
package com.factory.free;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

public class ActivityWeb extends Activity
{
    View v;
    String url;
    Button btnToday;
    Button btnOld;
    WebView wv;
    /**
     * Overwritten in onCreate by the "loc" extra; every later page choice keys off this value, and
     * any value not matched falls back to the privacy policy page.
     */
    public String comeFrom = "Today";
    public int counter = 0;
    LinearLayout ll;
    SwipeRefreshLayout mySwipeRefreshLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_web);
        // The launching intent must carry extras with a "loc" string, since equals is called on it
        // below; "counter" reads as 0 when absent.
        comeFrom = getIntent().getExtras().getString("loc");
        counter = getIntent().getExtras().getInt("counter");
        // Base address; each branch below appends one page name to it.
        url = "http://www.tips.example/";
        ll = findViewById(R.id.ll);
        if(comeFrom.equals("3"))
        {

        }
        // Seven known keys each pick one page, e.g. "Tennis" gives the base plus
        // factorytennis.html.
        if(comeFrom.equals("Today"))
        {
            url = url + "factorytodaysafe.html";
        }
        else if(comeFrom.equals("Football"))
        {
            url = url + "factoryfootball.html";
        }
        else if(comeFrom.equals("UnderOver"))
        {
            url = url + "factorygoal.html";
        }
        else if(comeFrom.equals("Bonus"))
        {
            url = url + "factorysingle.html";
        }
        else if(comeFrom.equals("Surprise"))
        {
            url = url + "bocsurprise.html";
        }else if(comeFrom.equals("Basketball"))
        {
            url = url + "factorybasketball.html";
        }
        else if(comeFrom.equals("Tennis"))
        {
            url = url + "factorytennis.html";
        }
        else
        {
            // Unknown keys get the privacy policy page, and the ll layout is hidden only in this
            // case.
            url = url + "factoryprivacypolicy.html";
            ll.setVisibility(View.GONE);
        }
        // load the selected page in the web view
        wv = findViewById(R.id.wv);
        // Enabled before the first load so scripts on the first page run.
        wv.getSettings().setJavaScriptEnabled(true);
        wv.loadUrl(url);
        wv.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // The checks use contains, so "https" matches as well as "http". Matching links
                // open in an external app and are never loaded in this WebView.
                if (Uri.parse(url).getScheme().contains("market") || Uri.parse(url).getScheme().contains("http"))
                {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        view.getContext().startActivity(intent);
                        // Returning true tells the WebView the URL was handled, so it does not
                        // load it itself.
                        return true;
                    } catch (ActivityNotFoundException anfe) {
                        Uri uri = Uri.parse(url);
                        view.loadUrl("http://play.google.com/store/apps/" + uri.getHost() + "?" + uri.getQuery());
                        return false;
                    }
                }
                // Any other scheme loads in the WebView as usual.
                return false;
            }
        });
        btnToday = findViewById(R.id.btntoday);
        // Loads the current page for comeFrom, using the same key-to-page mapping as onCreate but
        // with full addresses.
        btnToday.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(comeFrom.equals("Today"))
                {
                    url = "http://www.tips.example/factorytodaysafe.html";
                }
                else if(comeFrom.equals("Football"))
                {
                    url = "http://www.tips.example/factoryfootball.html";
                }
                else if(comeFrom.equals("UnderOver"))
                {
                    url = "http://www.tips.example/factorygoal.html";
                }
                else if(comeFrom.equals("Bonus"))
                {
                    url = "http://www.tips.example/factorysingle.html";
                }
                else if(comeFrom.equals("Surprise"))
                {
                    url = "http://www.tips.example/bocsurprise.html";
                }else if(comeFrom.equals("Basketball"))
                {
                    url = "http://www.tips.example/factorybasketball.html";
                }
                else if(comeFrom.equals("Tennis"))
                {
                    url = "http://www.tips.example/factorytennis.html";
                }
                else
                {
                    url = "http://www.tips.example/factoryprivacypolicy.html";
                }
                wv.loadUrl(url);
            }
        });
        btnOld = findViewById(R.id.btnold);
        // Loads the "old" variant of the page, which is the same name with "old" before ".html",
        // e.g. "Football" gives factoryfootballold.html. The fallback stays on the privacy policy
        // page, which has no old variant.
        btnOld.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(comeFrom.equals("Today"))
                {
                    url = "http://www.tips.example/factorytodaysafeold.html";
                }
                else if(comeFrom.equals("Football"))
                {
                    url = "http://www.tips.example/factoryfootballold.html";
                }
                else if(comeFrom.equals("UnderOver"))
                {
                    url = "http://www.tips.example/factorygoalold.html";
                }
                else if(comeFrom.equals("Bonus"))
                {
                    url = "http://www.tips.example/factorysingleold.html";
                }
                else if(comeFrom.equals("Surprise"))
                {
                    url = "http://www.tips.example/bocsurpriseold.html";
                }else if(comeFrom.equals("Basketball"))
                {
                    url = "http://www.tips.example/factorybasketballold.html";
                }
                else if(comeFrom.equals("Tennis"))
                {
                    url = "http://www.tips.example/factorytennisold.html";
                }
                else
                {
                    url = "http://www.tips.example/factoryprivacypolicy.html";
                }
                wv.loadUrl(url);
            }
        });

        mySwipeRefreshLayout = findViewById(R.id.swipeContainer);
        mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
                                {
                                    @Override
                                    public void onRefresh()
                                    {
                                            wv.reload();
                                            // The spinner is cleared as soon as the reload starts,
                                            // without waiting for the page to finish loading.
                                            mySwipeRefreshLayout.setRefreshing(false);
                                    }
                                }
        );
    }
}
