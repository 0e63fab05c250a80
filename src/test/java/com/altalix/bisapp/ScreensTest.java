/*
 * Robolectric tests of the screens outside the home launcher: the services grid and its detail
 * page, the learning-resources WebView, the media API client with its adapter, and the
 * advertisement-mode list adapter. The media test runs a JDK HttpServer on a free loopback port.
 * Retrofit therefore makes a real request whose path and query can be checked.
 */
package com.altalix.bisapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void gridTapOpensThatEntry() {
        MainHomeActivity activity = Robolectric.setupActivity(MainHomeActivity.class);
        GridView grid = activity.findViewById(R.id.grid_view);
        // The grid must hold 6 entries; position 3, the fourth, must open GridItemActivity named
        // "Verify" with the complaints drawable.
        assertEquals(6, grid.getAdapter().getCount());
        // performItemClick with a null view and id 0 still calls the grid's item click listener
        // with position 3.
        grid.performItemClick(null, 3, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Building the detail screen from the started Intent also checks the extras
        // GridItemActivity reads, not just the target class.
        GridItemActivity item = Robolectric.buildActivity(GridItemActivity.class, intent).setup().get();
        assertEquals("Verify", ((TextView) item.findViewById(R.id.gridItemName)).getText().toString());
        ImageView image = item.findViewById(R.id.gridItemImage);
        // getCreatedFromResId gives the resource id the ImageView's drawable was loaded from.
        assertEquals(R.drawable.complaints, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void learningResourcesLoadsPageAndKeepsSiteLinksInside() {
        MemesReelsMediaActivity activity = Robolectric.setupActivity(MemesReelsMediaActivity.class);
        assertEquals(activity.getString(R.string.memes_and_reels), ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        WebView webView = activity.findViewById(R.id.webView);
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("learning-resources"));

        // Returning false keeps the first URL, on the www host, loading inside the WebView.
        // Returning true for the bare host means the activity took over and started an ACTION_VIEW
        // Intent carrying the same URL.
        WebViewClient client = shadowOf(webView).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://www.bis.gov.in/standards"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://bis.gov.in/standards"));
        Intent out = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("https://bis.gov.in/standards", out.getDataString());
        // checkActivities(true) makes startActivity throw when no activity resolves the Intent, so
        // a mailto link must still return true without that exception escaping.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:info@bis.gov.in"));

        // onPageFinished must hide the progress bar by setting it to GONE.
        client.onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.indeterminateBar).getVisibility());
    }

    @Test
    public void mediaFromApiFillsAdapterRows() throws Exception {
        // A one-element array lets the server's handler hand the request URI back to the test.
        String[] request = new String[1];
        // Port 0 asks the system for a free port, which is read back below through getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            request[0] = exchange.getRequestURI().toString();
            // A single-item "data" list; media_url maps onto mediaUrl through @SerializedName.
            byte[] body = "{\"data\":[{\"caption\":\"ISI mark\",\"media_url\":\"http://localhost/a.jpg\"}]}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Retrofit requires the base URL to end in a slash.
        InstagramApi api = new Retrofit.Builder().baseUrl("http://localhost:" + server.getAddress().getPort() + "/")
                .addConverterFactory(GsonConverterFactory.create()).build().create(InstagramApi.class);
        // execute() runs synchronously on this thread, so the server has answered before stop(0).
        MemesReelsMediaResponse response = api.getMedia("1784", "caption", "token1").execute().body();
        server.stop(0);
        // InstagramApi must build this path and query from its three arguments.
        assertEquals("/v10.0/1784/media?fields=caption&access_token=token1", request[0]);
        assertEquals("http://localhost/a.jpg", response.getData().get(0).getMediaUrl());

        MemesReelsMediaAdapter adapter = new MemesReelsMediaAdapter(RuntimeEnvironment.getApplication(), response.getData());
        assertEquals(1, adapter.getItemCount());
        // A plain FrameLayout serves as the parent for view type 0.
        MemesReelsMediaAdapter.MediaViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("ISI mark", holder.caption.getText().toString());
    }

    @Test
    public void modeOfAdvAdapterShowsNamesWithImageHidden() {
        ArrayList<ModeOfAdvertisementClass> modes = new ArrayList<>();
        modes.add(new ModeOfAdvertisementClass("Newspaper"));
        modes.add(new ModeOfAdvertisementClass("Television"));
        ModeOfAdvAdapter adapter = new ModeOfAdvAdapter(RuntimeEnvironment.getApplication(), modes);
        ViewGroup parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // A null convertView makes the adapter inflate a new row.
        View row = adapter.getView(1, null, parent);
        TextView text = row.findViewById(R.id.text);
        assertEquals("Television", text.getText().toString());
        // getTextSize() reports pixels, and 16 is the expected value.
        assertEquals(16f, text.getTextSize(), 0.01f);
        assertEquals(View.GONE, row.findViewById(R.id.image).getVisibility());
        // Passing the row back as convertView checks that a recycled view is rebound to the name
        // at position 0.
        assertEquals("Newspaper", ((TextView) adapter.getView(0, row, parent).findViewById(R.id.text)).getText().toString());
    }
}
