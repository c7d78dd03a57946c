/*
 * Shows one product's name, description, model number and image, all taken from the launching
 * Intent's extras, and offers an enquiry button that opens CustomerSupport. The values read in
 * onCreate are kept in fields so onClick can forward the product id and model number later. The
 * toolbar's back arrow just finishes the activity, and the status bar is recoloured at the end of
 * setup.
 */
package com.raltano.snp.rmscustomerservices.app.viewProductDetails;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltano.snp.rmscustomerservices.R;
import com.raltano.snp.rmscustomerservices.app.customerSupport.CustomerSupport;
import com.squareup.picasso.Picasso;

public class viewProductDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    private Button enquireButton;
    private ImageView productImage;
    private TextView batteryNameText, descriptionText, batteryModelText;

    private Toolbar toolbar;

    Bundle extras;

    /**
     * These empty defaults remain only when the Intent has no extras at all; an individual missing
     * key replaces its default with null.
     */
    String avatarUrl = "", productName = "", description = "", modelNumber = "", productId = "";

    private void setupListeners()
    {
        enquireButton.setOnClickListener( this);
    }


    @Override
    public void onClick(View v)
    {
        // Only the enquire button is registered with this listener, so the switch has a single
        // case.
        switch (v.getId())
        {
            case R.id.enquire_now:
            {
                Intent i = new Intent(this, CustomerSupport.class);

                // Forwarded under _E suffixed keys, which differ from the pro_id and m_number keys
                // read in onCreate.
                i.putExtra("pro_id_E", productId);
                i.putExtra("model_number_E", modelNumber);
                startActivity(i);

                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView( R.layout.activity_view_product_details);

        enquireButton = findViewById( R.id.enquire_now);
        productImage = findViewById( R.id.product_img_details);

        batteryNameText = findViewById( R.id.battery_name_textview);
        descriptionText = findViewById( R.id.product_name_details);
        batteryModelText = findViewById( R.id.battery_model_number_textview);

        // Incoming keys are avatar_url, pro_name, des, m_number and pro_id.
        extras = getIntent().getExtras();

        if (extras != null)
        {
            avatarUrl = extras.getString("avatar_url");
            productName = extras.getString("pro_name");
            description = extras.getString("des");
            modelNumber = extras.getString("m_number");
            productId = extras.getString("pro_id");
        }

        batteryNameText.setText( productName);
        descriptionText.setText( description);
        batteryModelText.setText( modelNumber);

        // The placeholder drawable shows until Picasso finishes loading the image from avatarUrl.
        Picasso.with(productImage.getContext())
                .load( avatarUrl)
                .placeholder( R.drawable.load)
                .into( productImage);

        // Must follow the findViewById calls, since setupListeners dereferences enquireButton.
        setupListeners();

        toolbar = findViewById(R.id.main_page_toolbar);

        // setSupportActionBar must precede getSupportActionBar; otherwise the title call has no
        // action bar to act on.
        setSupportActionBar( toolbar);

        getSupportActionBar().setTitle("View Products Details");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        toolbar.setNavigationIcon(getResources().getDrawable( R.drawable.ic_arrow_back_white_24dp));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Window window = getWindow();

        // draw the system bar backgrounds and clear FLAG_TRANSLUCENT_STATUS flag:
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // finally change the color
        window.setStatusBarColor( ContextCompat.getColor(this, R.color.colorPrimaryDark));
    }
}
