/*
 * Opens a product web page: the intent's poster title, when present, becomes the header title, and
 * the intent's HTML URL is handed to the base web setup.
 */
package com.example.ChargeMody.Shop;

import android.os.Bundle;

public class ProductDetailHtmlActivity extends BaseWebActivity {

    private String posterName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        posterName = getIntent().getStringExtra("flag_product_poster_title");
        if (posterName != null) {
            setHeaderTitle(posterName);
        }
        String htmlUrl = getIntent().getStringExtra("flag_product_html_url");
        initWeb(htmlUrl);
    }
}
