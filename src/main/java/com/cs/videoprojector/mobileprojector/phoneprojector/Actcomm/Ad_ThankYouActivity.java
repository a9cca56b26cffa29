package com.cs.videoprojector.mobileprojector.phoneprojector.Actcomm;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cs.videoprojector.mobileprojector.phoneprojector.R;

/**
 * Last screen after the exit dialog's thanks button: the app icon and a thank-you text.
 */
public class Ad_ThankYouActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_activity_thank_you);
        ((TextView) findViewById(R.id.tvThankYou)).setText(getString(R.string.start_thank_you, getString(R.string.app_name)));
    }
}
